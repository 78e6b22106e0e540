/*
 * Sends one form-encoded POST to the account server for each execute call, off the UI thread, and
 * returns the reply text to the caller on the UI thread. Each subclass fixes the action and the
 * ordered field names, and execute supplies the values in that same order. doInBackground returns
 * one of three things: the raw body of a 200 reply, a JSON error object with state, title and
 * text, or an empty string when any I/O or JSON error other than a timeout occurs. onPostExecute
 * forwards that string unchanged.
 */
package com.brivenix.urgpediatrie.REST;

import android.os.AsyncTask;

import com.brivenix.urgpediatrie.Interfaces.RESTResponse;
import com.brivenix.urgpediatrie.util.Constantes;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requête POST au serveur de comptes, comme Check et Connect : les arguments de execute sont les
 * valeurs des champs, dans l'ordre donné au constructeur, suivies de os=android et de l'action.
 * Les réponses 104 (délai dépassé) et 105 (statut HTTP autre que 200) sont construites ici ; la
 * réponse est passée à l'appelant, s'il y en a un.
 */
abstract class RequeteServeur extends AsyncTask<String, Void, String> {

    private final RESTResponse caller;
    private final String action;
    /**
     * Field names for the POST body. execute must receive at least this many values, because value
     * i is read for name i; a shorter array throws ArrayIndexOutOfBoundsException, which the
     * catches here do not handle.
     */
    private final String[] champs;

    RequeteServeur(RESTResponse caller, String action, String... champs) {
        this.caller = caller;
        this.action = action;
        this.champs = champs;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            URL url = new URL("https://service.example/urgPediatrie/users/");

            HttpURLConnection hURLC = (HttpURLConnection) url.openConnection();

            // Both the connect wait and the read wait are capped at five seconds. Either expiry
            // surfaces as SocketTimeoutException and produces the network error object below.
            hURLC.setReadTimeout(5000);
            hURLC.setConnectTimeout(5000);
            hURLC.setDoInput(true);
            hURLC.setDoOutput(true);
            hURLC.setRequestMethod("POST");

            StringBuilder post_Data = new StringBuilder();
            for (int i = 0; i < champs.length; i++) {
                post_Data.append(champs[i]).append('=').append(URLEncoder.encode(strings[i], "UTF-8")).append('&');
            }
            post_Data.append("os=android&action=").append(action);

            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(hURLC.getOutputStream(), StandardCharsets.UTF_8));
            bufferedWriter.write(post_Data.toString());
            // Closing the writer flushes the body to the connection before getResponseCode asks
            // for the status.
            bufferedWriter.close();

            if (hURLC.getResponseCode() == 200) {
                BufferedReader bReader = new BufferedReader(new InputStreamReader(hURLC.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder buffer = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line reply is joined into a single line.
                while ((line = bReader.readLine()) != null) {
                    buffer.append(line);
                }
                return buffer.toString();
            } else {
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
            // Any other I/O or JSON failure ends in the empty string returned below, and the
            // caller still receives it.
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread. When there is no caller, the result is discarded.
        if (caller != null) caller.response(result);
    }
}
