/*
 * Sends a check request off the main thread. doInBackground posts mail, id, os=android and
 * action=check as a URL-encoded form to the users endpoint. onPostExecute then delivers the
 * resulting string on the main thread to whichever caller was given. That string is the first line
 * of a 200 reply, a JSON error object built here for any other status or a timeout, or an empty
 * string on any other failure.
 */
package com.brivenix.urgpediatrie.REST;

import android.os.AsyncTask;

import com.brivenix.urgpediatrie.ui.Chargement;
import com.brivenix.urgpediatrie.ui.SideMenu;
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

public class Check extends AsyncTask<String, Void, String> {

    private final SideMenu caller;
    private final String mail;
    private final String id;
    /**
     * Each constructor sets exactly one of caller and caller1 and sets the other to null, which
     * onPostExecute relies on to choose where the result goes.
     */
    private final Chargement caller1;

    public Check(SideMenu caller, String mail, String id) {
        this.caller = caller;
        this.mail = mail;
        this.id = id;
        this.caller1 = null;
    }

    public Check(Chargement caller, String mail, String id) {
        this.caller1 = caller;
        this.mail = mail;
        this.id = id;
        this.caller = null;
    }

    /**
     * The varargs are never read; mail and id come from the constructor instead.
     */
    @Override
    protected String doInBackground(String... strings) {
        try {
            //Connection.
            URL url = new URL("https://service.example/urgPediatrie/users/");

            HttpURLConnection hURLC = (HttpURLConnection) url.openConnection();

            // Both limits are 5000 ms; when either expires, the SocketTimeoutException branch
            // returns the network-error JSON.
            hURLC.setReadTimeout(5000);
            hURLC.setConnectTimeout(5000);
            hURLC.setDoInput(true);
            hURLC.setDoOutput(true);
            hURLC.setRequestMethod("POST");

            String post_Data = URLEncoder.encode("mail", "UTF-8") + "=" + URLEncoder.encode(mail, "UTF-8");
            post_Data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8");
            post_Data += "&" + URLEncoder.encode("os", "UTF-8") + "=" + URLEncoder.encode("android", "UTF-8");
            post_Data += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("check", "UTF-8");

            OutputStream outputStream = hURLC.getOutputStream();

            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));

            bufferedWriter.write(post_Data);
            bufferedWriter.flush();
            // Closing the writer ends the request body; the request then completes when
            // getResponseCode reads the status.
            bufferedWriter.close();

            hURLC.connect();

            if (hURLC.getResponseCode()==200) {

                BufferedReader bReader = new BufferedReader(new InputStreamReader(hURLC.getInputStream()));

                // Only the first line of the reply body is returned, and any further lines are
                // dropped.
                return bReader.readLine();

            }
            else {
                // Any status other than 200 yields a JSON object with state, title and text keys,
                // the same shape as the timeout reply, so the caller parses one format.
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
            // Other I/O or JSON failures only print a trace and fall through to the empty-string
            // return, which callers must handle.
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread; the result goes to caller when it is set, and otherwise to
        // caller1.
        super.onPostExecute(result);
        // Pass the result back to the caller
        if (caller!=null) caller.response(result);
        else caller1.response(result);

    }

}
