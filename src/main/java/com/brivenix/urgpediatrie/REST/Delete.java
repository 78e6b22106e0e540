/*
 * Posts a delete request off the main thread, using pwd, mail and id from its first three
 * arguments plus os=android and action=delete. onPostExecute passes the result string to the
 * DeleteAccount caller on the main thread. The string is the first line of a 200 reply, a JSON
 * error object built here for any other status or a timeout, or an empty string on other failures.
 */
package com.brivenix.urgpediatrie.REST;

import android.os.AsyncTask;

import com.brivenix.urgpediatrie.ui.Settings.DeleteAccount;
import com.brivenix.urgpediatrie.util.Constantes;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class Delete extends AsyncTask<String, Void, String> {

    private final DeleteAccount caller;

    public Delete(DeleteAccount caller) {
        super();
        this.caller = caller;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            //Connection.
            URL url = new URL("https://service.example/urgPediatrie/users/");

            HttpURLConnection hURLC = (HttpURLConnection) url.openConnection();

            // Both limits are 5000 ms; when either one expires, the network-error JSON is
            // returned.
            hURLC.setReadTimeout(5000);
            hURLC.setConnectTimeout(5000);
            hURLC.setDoInput(true);
            hURLC.setDoOutput(true);
            hURLC.setRequestMethod("POST");

            String post_Data = URLEncoder.encode("pwd", "UTF-8") + "=" + URLEncoder.encode(strings[0], "UTF-8");
            post_Data += "&" + URLEncoder.encode("mail", "UTF-8") + "=" + URLEncoder.encode(strings[1], "UTF-8");
            post_Data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + URLEncoder.encode(strings[2], "UTF-8");
            post_Data += "&" + URLEncoder.encode("os", "UTF-8") + "=" + URLEncoder.encode("android", "UTF-8");
            post_Data += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("delete", "UTF-8");

            OutputStream outputStream = hURLC.getOutputStream();

            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));

            bufferedWriter.write(post_Data);
            bufferedWriter.flush();
            bufferedWriter.close();

            hURLC.connect();

            if (hURLC.getResponseCode()==200) {
                BufferedReader bReader = new BufferedReader(new InputStreamReader(hURLC.getInputStream()));
                // Only the first line of the reply body is returned.
                return bReader.readLine();
            }
            else {
                // Non-200 statuses give a JSON object with state ERREUR, while timeouts give
                // ERREUR_RESEAU; both carry title and text.
                JSONObject object = new JSONObject();
                object.put("state", Constantes.ERREUR);
                object.put("title", "Erreur");
                object.put("text", "Une erreur serveur est survenue, si le problème persiste, veuillez contacter le service client en renseignant le code ERRSV1.");
                return object.toString();
            }
        } catch (SocketTimeoutException ex) {
            try {
                JSONObject object = new JSONObject();
                object.put("state", Constantes.ERREUR_RESEAU);
                object.put("title", "Erreur réseau");
                object.put("text", "Veuillez vérifier que votre téléphone soit bien connecté à internet et que vous n'ayez pas restreint l'utilisation des données de l'application.");
                return object.toString();
            } catch (JSONException exc2) {
                exc2.printStackTrace();
            }
        } catch (IOException | JSONException e) {
            // Other I/O or JSON failures print a trace and end in the empty-string return.
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread once the request finishes.
        super.onPostExecute(result);
        // Pass the result back to the caller
        this.caller.response(result);
    }
}
