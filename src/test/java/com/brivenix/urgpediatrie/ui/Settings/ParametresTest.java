/*
 * Opens Settings from the toolbar of a menu built for a fresh account, then clicks its rows by
 * title and follows each screen they start through Hote.ouvrir. Account changes are checked on the
 * accounts server, on the local user read back from the database, and, for logout and deletion, on
 * what the menu does once the result codes are passed back to it with receiveResult.
 */
package com.brivenix.urgpediatrie.ui.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.google.android.material.textfield.TextInputLayout;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Hote;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Fragments.Recherche;
import com.brivenix.urgpediatrie.ui.Identification.Connexion;
import com.brivenix.urgpediatrie.ui.SideMenu;
import com.brivenix.urgpediatrie.util.Hash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 15 à 22 : les paramètres, ouverts depuis le menu de SideMenu. */
@RunWith(RobolectricTestRunner.class)
public class ParametresTest {
    /**
     * Static, while MAIL is set per instance; JUnit builds a new instance for each test, so each
     * test gets a new address.
     */
    private static int comptes;
    /** Un compte par test : le serveur de comptes garde les siens d'un test à l'autre. */
    private final String MAIL = "reglages" + (++comptes) + "@exemple.fr";

    /** Menu principal d'un utilisateur connecté, puis Paramètres depuis la barre d'outils. */
    private SideMenu menu;
    /**
     * Kept so that the result of Settings can be handed back to the menu later.
     */
    private Intent versParametres;

    private Settings parametres(int acces) throws Exception {
        Hote.connecte(MAIL, "motdepasse", acces);
        menu = Hote.menu();
        // The toolbar settings item starts Settings.
        shadowOf(menu).clickMenuItem(R.id.action_settings);
        // peek keeps the intent in the queue, because ouvrir still has to take it.
        versParametres = shadowOf(menu).peekNextStartedActivity();
        return Hote.ouvrir(menu, Settings.class);
    }

    private static RecyclerView liste(Activity parametres) {
        return parametres.findViewById(R.id.list);
    }

    private static void saisir(Activity activite, int id, String texte) {
        ((EditText) activite.findViewById(id)).setText(texte);
    }

    /**
     * A new request object reads the user currently stored in the database.
     */
    private static UserModel utilisateur() {
        return new DataBaseRequest(Hote.contexte()).getUser();
    }

    /**
     * Searches every dialog shown, not only the latest, for one with this exact message.
     */
    private static boolean alerteMontree(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView texte = d.findViewById(android.R.id.message);
            if (texte != null && message.equals(texte.getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void pagesDInformation() throws Exception {
        Settings parametres = parametres(1);
        // Pages and titles are paired by index.
        String[] pages = {"a_propos", "auteurs", "mentions_legales", "identifiants"};
        String[] titres = {"À propos", "Auteurs", "Mentions légales", "Identifiants"};
        for (int i = 0; i < 4; i++) {
            Hote.cliquer(liste(parametres), titres[i]);
            AffichageInformation info = Hote.ouvrir(parametres, AffichageInformation.class);
            assertEquals(titres[i], info.getSupportActionBar().getTitle());
            WebView web = info.findViewById(R.id.web);
            // Each title loads its own HTML page from the app's assets.
            assertEquals("file:///android_asset/html/" + pages[i] + ".html", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void sansBoutiqueLAchatEtLaRestaurationEchouent() throws Exception {
        Settings parametres = parametres(0);
        Hote.cliquer(liste(parametres), "Je souhaite acquérir l'application au prix de 29.99€");
        Hote.attendre(() -> alerteMontree("Veuillez vérifier votre connexion. Si le problème persiste, les services peuvent être indisponibles."));
        // Clears the dialogs recorded so far, so that the second wait cannot be met by the first
        // alert.
        ShadowDialog.reset();
        Hote.cliquer(liste(parametres), "Restaurer mes achats");
        Hote.attendre(() -> alerteMontree("Veuillez vérifier votre connexion. Si le problème persiste, les services peuvent être indisponibles."));
        assertEquals(0, utilisateur().getAppAccess());
    }

    @Test
    public void codeLivre() throws Exception {
        Settings parametres = parametres(0);
        RecyclerView liste = liste(parametres);
        // Row 8 holds the book code field.
        liste.scrollToPosition(8);
        Hote.idle();
        RecyclerView.ViewHolder ligne = liste.findViewHolderForAdapterPosition(8);
        EditText code = ligne.itemView.findViewById(R.id.input);
        // A code that is not 8 characters long is refused on the field itself, with no request or
        // dialog.
        code.setText("COURT");
        ligne.itemView.findViewById(R.id.textButton).performClick();
        assertEquals("Le code ne fait pas 8 caractères", ((TextInputLayout) ligne.itemView.findViewById(R.id.textField)).getError());
        // A code of the right length that the server does not know brings the alert.
        code.setText("INCONNU1");
        ligne.itemView.findViewById(R.id.textButton).performClick();
        assertEquals("Ce code livre n'existe pas.", Hote.alerte());
        Hote.ok();
        // LIVRE002 is one of Hote.CODES, so the server accepts it and the local access becomes 1.
        code.setText("LIVRE002");
        ligne.itemView.findViewById(R.id.textButton).performClick();
        assertEquals("Votre code livre est maintenant associé à votre compte.", Hote.alerte());
        assertEquals(1, utilisateur().getAppAccess());
    }

    @Test
    public void changerDEmail() throws Exception {
        Settings parametres = parametres(1);
        Hote.cliquer(liste(parametres), "Changer mon adresse email");
        UpdateEmail email = Hote.ouvrir(parametres, UpdateEmail.class);
        // Both fields must use the very same Typeface object.
        assertSame(((TextView) email.findViewById(R.id.email)).getTypeface(), ((TextView) email.findViewById(R.id.textView)).getTypeface());
        saisir(email, R.id.email, MAIL);
        saisir(email, R.id.pwd, "motdepasse");
        saisir(email, R.id.newEmail, "nouvelle@exemple.fr");
        email.findViewById(R.id.create).performClick();
        assertEquals("Un email de confirmation vous a été envoyé à votre nouvelle adresse.", Hote.alerte());
        Hote.ok();
        assertTrue(email.isFinishing());
    }

    @Test
    public void changerDeMotDePasse() throws Exception {
        Settings parametres = parametres(1);
        Hote.cliquer(liste(parametres), "Changer mon mot de passe");
        UpdatePassword motDePasse = Hote.ouvrir(parametres, UpdatePassword.class);
        saisir(motDePasse, R.id.email, MAIL);
        saisir(motDePasse, R.id.pwd, "motdepasse");
        saisir(motDePasse, R.id.newpwd, "nouveaumdp");
        saisir(motDePasse, R.id.confirm, "nouveaumdp");
        motDePasse.findViewById(R.id.create).performClick();
        assertEquals("Votre mot de passe a bien été modifié. Veuillez vous reconnecter.", Hote.alerte());
        // The new hash is stored locally before the alert is closed.
        assertEquals(Hash.sha256String("nouveaumdp"), utilisateur().getPwd());
        Hote.ok();
        assertEquals(Connexion.class.getName(), Hote.lancee(motDePasse).getComponent().getClassName());
        // After OK the screen opens Connexion and sets result code 2.
        assertEquals(2, shadowOf(motDePasse).getResultCode());
    }

    @Test
    public void supprimerLeCompte() throws Exception {
        Settings parametres = parametres(1);
        Hote.cliquer(liste(parametres), "Supprimer mon compte");
        // Read before ouvrir, which removes this intent from the queue.
        Intent versSuppression = shadowOf(parametres).peekNextStartedActivity();
        DeleteAccount suppression = Hote.ouvrir(parametres, DeleteAccount.class);
        saisir(suppression, R.id.email, MAIL);
        saisir(suppression, R.id.pwd, "motdepasse");
        suppression.findViewById(R.id.delete).performClick();
        Hote.alerte();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The first alert is answered with its neutral button, and then the success alert appears.
        Hote.idle();
        assertEquals("Votre compte a bien été supprimé.", Hote.alerte());
        Hote.ok();

        // Result codes are passed back along the chain, from deletion to Settings to the menu,
        // which then clears the stored user and opens Connexion.
        shadowOf(parametres).receiveResult(versSuppression, shadowOf(suppression).getResultCode(), null);
        shadowOf(menu).receiveResult(versParametres, shadowOf(parametres).getResultCode(), null);
        assertEquals(null, utilisateur().getEmail());
        assertEquals(Connexion.class.getName(), Hote.lancee(menu).getComponent().getClassName());
    }

    @Test
    public void deconnexion() throws Exception {
        Settings parametres = parametres(1);
        Hote.cliquer(liste(parametres), "Déconnexion");
        // The logout result reaches the menu, which turns stayConnected off and opens Connexion.
        shadowOf(menu).receiveResult(versParametres, shadowOf(parametres).getResultCode(), null);
        assertEquals(0, utilisateur().getStayConnected());
        assertEquals(Connexion.class.getName(), Hote.lancee(menu).getComponent().getClassName());
        // Polls the server's check for this device and address until its reply contains 106.
        Hote.attendre(() -> {
            try {
                return Hote.poster("action=check&os=android&id=" + Hote.APPAREIL + "&mail=" + MAIL).contains("106");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void apresUnAchatLAccesCompletSAppliqueAuRetour() throws Exception {
        Settings parametres = parametres(0);
        // La boutique confirme l'achat : réponse donnée ici par le test seul.
        parametres.acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build());
        assertEquals("Merci d'avoir acheter Urg'Pédiatrie", Hote.alerte());
        Hote.ok();
        // Access 2 is stored once the purchase is confirmed, and the test then waits until the
        // server has recorded it for this address.
        assertEquals(2, utilisateur().getAppAccess());
        Hote.attendre(() -> {
            try {
                return Hote.serveur().aAchete(MAIL);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        shadowOf(menu).receiveResult(versParametres, shadowOf(parametres).getResultCode(), null);
        // With full access, the search entry that the trial blocks now opens Recherche.
        menu.findViewById(R.id.nav_3).performClick();
        Hote.idle();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Recherche);
    }
}
