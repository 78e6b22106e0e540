/*
 * Sets up what the device and its surroundings give the app, and drives the UI for the tests.
 * contexte sets the device id and a validated network. serveur starts the accounts server once and
 * shares it. poster and connecte create or use accounts on that server. Each UI helper runs the
 * main looper until a started activity or a shown alert appears, and attendre is the real-time
 * polling loop that all the waiting goes through.
 */
package com.brivenix.urgpediatrie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.ui.SideMenu;
import com.brivenix.urgpediatrie.util.Hash;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.ServeurComptes;

/**
 * Ce que fait le téléphone autour de l'application : ANDROID_ID, réseau validé, serveur de comptes
 * (le remplaçant de stubs/, démarré une fois), et l'attente des réponses des tâches de fond.
 */
public final class Hote {
    /**
     * Written as ANDROID_ID by contexte and sent as id by connecte, so the app and the account
     * created for it present the same device.
     */
    public static final String APPAREIL = "appareil-test";
    /**
     * Book codes handed to the server; LIVRE002 is the one ParametresTest expects to be accepted.
     */
    public static final List<String> CODES = List.of("LIVRE001", "LIVRE002", "LIVRE003", "LIVRE004");
    /**
     * One server for the whole JVM, reused by every test until arreterServeur clears it.
     */
    private static ServeurComptes serveur;

    private Hote() {
    }

    public static Context contexte() {
        Context contexte = RuntimeEnvironment.getApplication();
        // Done on every call, so any helper that goes through contexte leaves the same device id
        // and a validated active network.
        Settings.Secure.putString(contexte.getContentResolver(), Settings.Secure.ANDROID_ID, APPAREIL);
        ConnectivityManager cm = contexte.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capacites = ShadowNetworkCapabilities.newInstance();
        shadowOf(capacites).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capacites);
        return contexte;
    }

    public static synchronized ServeurComptes serveur() throws Exception {
        // contexte runs first, so the device setup is in place even when serveur is the first
        // helper a test calls.
        contexte();
        // Created only once; the method is synchronized so that two callers cannot start two
        // servers.
        if (serveur == null) {
            // Built from the file target/serveur.p12, its password and the book codes above.
            serveur = new ServeurComptes("target/serveur.p12", "urgpediatrie", CODES);
        }
        return serveur;
    }

    public static synchronized void arreterServeur() {
        serveur.arreter();
        serveur = null;
    }

    /** Envoie un formulaire au serveur de comptes, comme le ferait un autre appareil. */
    public static String poster(String formulaire) throws Exception {
        // Makes sure the server is running before the request is sent.
        serveur();
        HttpURLConnection c = (HttpURLConnection) new URL("https://service.example/urgPediatrie/users/").openConnection();
        // Writing a body makes HttpURLConnection send the request as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(formulaire.getBytes(StandardCharsets.UTF_8));
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            // Only the first line of the reply is returned; callers look for a code in that line.
            return in.readLine();
        }
    }

    /** Compte créé sur le serveur, puis utilisateur local connecté avec l'accès donné. */
    public static UserModel connecte(String mail, String motDePasse, int acces) throws Exception {
        // The SHA-256 hash is what goes to the server and also what is stored locally, so the two
        // agree on the password.
        String hash = Hash.sha256String(motDePasse);
        poster("action=create&os=android&newsletter=0&id=" + APPAREIL + "&mail=" + mail + "&pwd=" + hash);
        // The third argument is the access level, which the tests read back with getAppAccess.
        return utilisateur(new UserModel(mail, hash, 1, 1, acces));
    }

    public static UserModel utilisateur(UserModel user) {
        // createDatabase runs before setUser so that the tables exist when the user is written.
        DataBaseRequest db = new DataBaseRequest(contexte());
        db.createDatabase();
        db.setUser(user);
        return user;
    }

    public static SideMenu menu() {
        // The static navigation fields are set before building, so the menu always opens on the
        // Accueil entry.
        SideMenu.navItemIndex = 0;
        SideMenu.CURRENT_TAG = "Accueil";
        SideMenu menu = Robolectric.buildActivity(SideMenu.class).setup().get();
        idle();
        return menu;
    }

    public static void idle() {
        // Runs only the tasks already due on the main looper; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fait tourner la boucle principale jusqu'à la condition (réponse d'une tâche de fond). */
    public static void attendre(BooleanSupplier condition) {
        // Checked once before the loop, so a condition that is already met returns without
        // waiting.
        boolean atteinte = condition.getAsBoolean();
        // Thread.sleep est remplacé dans le bac à sable de Robolectric ; parkNanos attend vraiment.
        for (int i = 0; i < 300 && !atteinte; i++) {
            // 300 tries of 50 ms give at most about 15 seconds of real time before the test fails.
            LockSupport.parkNanos(50_000_000L);
            idle();
            atteinte = condition.getAsBoolean();
        }
        if (!atteinte) throw new AssertionError("délai dépassé");
    }

    /** Prochaine activité lancée par celle-ci, une fois lancée (délais de la boucle compris). */
    public static Intent lancee(Activity activite) {
        // A one-slot array lets the lambda hand back the intent it found.
        Intent[] intent = new Intent[1];
        attendre(() -> {
            // Each try also moves the clock 3 seconds, so starts that were posted with a delay
            // fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // getNextStartedActivity removes the intent it returns, so a later call sees the next
            // start instead.
            intent[0] = shadowOf(activite).getNextStartedActivity();
            return intent[0] != null;
        });
        return intent[0];
    }

    /** Message de la dernière alerte affichée, une fois arrivée. */
    public static String alerte() {
        // Waits until the latest dialog exists and is showing, so a dialog that is opened late is
        // not missed.
        attendre(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Bouton OK de la dernière alerte. */
    public static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click handler's posted work run before the test goes on.
        idle();
    }

    public static TextView ligne(RecyclerView liste, int position) {
        // Scrolling binds the row; without it findViewHolderForAdapterPosition can return null.
        liste.scrollToPosition(position);
        idle();
        return liste.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rowText);
    }

    public static void cliquer(RecyclerView liste, String titre) {
        // Looks at rows in adapter order and clicks the first row whose text matches, through the
        // text's parent view; the test fails if no row matches.
        for (int i = 0; i < liste.getAdapter().getItemCount(); i++) {
            TextView texte = ligne(liste, i);
            if (texte != null && texte.getText().toString().equals(titre)) {
                ((View) texte.getParent()).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("ligne absente : " + titre);
    }

    /** L'écran que la ligne cliquée a lancé, ouvert comme le ferait le système. */
    public static <T extends Activity> T ouvrir(Activity depuis, Class<T> classe) {
        // Takes the started intent, checks that it targets the expected class, and builds the
        // activity from that same intent so that its extras arrive.
        Intent intent = lancee(depuis);
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        T activite = Robolectric.buildActivity(classe, intent).setup().get();
        idle();
        return activite;
    }
}
