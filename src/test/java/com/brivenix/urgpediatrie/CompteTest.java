/*
 * Drives the login, account creation and forgotten-password screens under Robolectric, filling
 * fields and clicking buttons as a user would. Most tests first set up the server side with
 * Hote.poster or Hote.serveur and the local user with Hote.utilisateur. They then check the
 * outcome through the activity that was started, the alert text shown, or the user row read back
 * from DataBaseRequest. Two tests replace the server with a socket that never answers, so that the
 * timeout paths are reached.
 */
package com.brivenix.urgpediatrie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.ui.Identification.Connexion;
import com.brivenix.urgpediatrie.ui.Identification.CreateAccount;
import com.brivenix.urgpediatrie.ui.Identification.PasswordForgoten;
import com.brivenix.urgpediatrie.ui.SideMenu;
import com.brivenix.urgpediatrie.util.Hash;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 à 4 : connexion, création de compte et mot de passe oublié, contre le serveur de stubs/. */
@RunWith(RobolectricTestRunner.class)
public class CompteTest {

    private static void saisir(Activity activite, int id, String texte) {
        ((EditText) activite.findViewById(id)).setText(texte);
    }

    /**
     * setup() takes the activity through create, start and resume, so the fields exist before they
     * are filled. The click then submits them.
     */
    private static Connexion connexion(String mail, String motDePasse) {
        Connexion connexion = Robolectric.buildActivity(Connexion.class).setup().get();
        saisir(connexion, R.id.email, mail);
        saisir(connexion, R.id.pwd, motDePasse);
        connexion.findViewById(R.id.connect).performClick();
        return connexion;
    }

    private static UserModel utilisateurLocal() {
        // Builds a new DataBaseRequest on each call, so the stored user is read afresh rather than
        // cached.
        return new DataBaseRequest(Hote.contexte()).getUser();
    }

    @Test
    public void connexionEnregistreLUtilisateurEtOuvreLeMenu() throws Exception {
        // Creates the account on the server beforehand, with the password hashed by
        // Hash.sha256String. This is the same form the test later expects to find stored locally.
        Hote.poster("action=create&os=android&newsletter=0&id=x&mail=lea@exemple.fr&pwd=" + Hash.sha256String("motdepasse"));
        // Starts with no saved email or password on the device.
        Hote.utilisateur(new UserModel(null, null, 0, 0, 0));
        Connexion connexion = connexion("lea@exemple.fr", "motdepasse");
        // Hote.lancee returns the intent the given activity started, and success is judged by that
        // intent targeting SideMenu.
        assertEquals(SideMenu.class.getName(), Hote.lancee(connexion).getComponent().getClassName());
        assertEquals("lea@exemple.fr", utilisateurLocal().getEmail());
        assertEquals(Hash.sha256String("motdepasse"), utilisateurLocal().getPwd());
        // An account created without a book code ends up stored locally with access 0.
        assertEquals(0, utilisateurLocal().getAppAccess());
    }

    @Test
    public void connexionDUnCompteAvecCodeDonneLAcces1() throws Exception {
        // Same creation but with code LIVRE004, which the login then reflects as access 1 in the
        // local row.
        Hote.poster("action=create&os=android&newsletter=0&code=LIVRE004&id=x&mail=code@exemple.fr&pwd=" + Hash.sha256String("motdepasse"));
        Hote.utilisateur(new UserModel(null, null, 0, 0, 0));
        Hote.lancee(connexion("code@exemple.fr", "motdepasse"));
        assertEquals(1, utilisateurLocal().getAppAccess());
    }

    @Test
    public void mauvaisMotDePasseAfficheLAlerteDuServeur() throws Exception {
        Hote.poster("action=create&os=android&newsletter=0&id=x&mail=paul@exemple.fr&pwd=" + Hash.sha256String("motdepasse"));
        Hote.utilisateur(new UserModel(null, null, 0, 0, 0));
        connexion("paul@exemple.fr", "autremotdepasse");
        // The alert shows the server's refusal text verbatim.
        assertEquals("L'adresse email et le mot de passe renseignés ne correspondent à aucun compte existant.", Hote.alerte());
    }

    @Test
    public void champsInvalidesNEnvoientRien() {
        Hote.utilisateur(new UserModel(null, null, 0, 0, 0));
        Connexion connexion = connexion("pas-un-email", "motdepasse");
        // A malformed email is rejected on the field itself, before any request.
        assertEquals("L'adresse email est invalide", ((TextInputLayout) connexion.findViewById(R.id.textField_email)).getError());
        // A fresh activity is built for the second case: a valid email with a password that is too
        // short.
        connexion = connexion("lea@exemple.fr", "court");
        assertEquals("La taille du mot de passe est incorrecte", ((TextInputLayout) connexion.findViewById(R.id.textField_pwd)).getError());
        // The waiting indicator never appeared, which is how the test sees that no request was
        // started.
        assertEquals(View.GONE, connexion.findViewById(R.id.waiting).getVisibility());
    }

    /** Le port accepte la connexion mais rien ne répond : délai de lecture dépassé (104). */
    private static ServerSocket serveurMuet() throws Exception {
        Hote.serveur();
        Hote.arreterServeur();
        return new ServerSocket(443, 10, InetAddress.getByName("127.0.0.1"));
    }

    @Test
    public void sansReponseDuServeurLesIdentifiantsEnregistresConnectent() throws Exception {
        // The saved user already holds this email and the hash of this password, which is what
        // lets the login succeed with no server reply.
        Hote.utilisateur(new UserModel("hors@exemple.fr", Hash.sha256String("motdepasse"), 1, 0, 0));
        // try-with-resources closes the silent socket, so later tests can bind the port again.
        try (ServerSocket muet = serveurMuet()) {
            Connexion connexion = connexion("hors@exemple.fr", "motdepasse");
            assertEquals(SideMenu.class.getName(), Hote.lancee(connexion).getComponent().getClassName());
        }
    }

    @Test
    public void sansReponseDuServeurUnPremierLancementAfficheLAlerte() throws Exception {
        Hote.utilisateur(new UserModel(null, null, 0, 0, 0));
        try (ServerSocket muet = serveurMuet()) {
            connexion("neuf@exemple.fr", "motdepasse");
            // Only the opening is compared, because the first-launch message goes on past it.
            assertTrue(Hote.alerte().startsWith("L'adresse email et le mot de passe renseignés ne correspondent à aucun compte existant. Veuillez vérifier vos identifiants. Si vous vous connectez pour la première fois"));
        }
    }

    /**
     * Password and confirmation always get the same valid value, and an empty code means no book
     * code.
     */
    private static CreateAccount creation(String mail, String code) {
        CreateAccount creation = Robolectric.buildActivity(CreateAccount.class).setup().get();
        saisir(creation, R.id.email, mail);
        saisir(creation, R.id.pwd, "motdepasse");
        saisir(creation, R.id.confirm, "motdepasse");
        saisir(creation, R.id.code, code);
        creation.findViewById(R.id.create).performClick();
        return creation;
    }

    @Test
    public void creationDeCompteOuvreLeMenu() throws Exception {
        Hote.serveur();
        Hote.utilisateur(new UserModel(null, null, 0, 0, 0));
        CreateAccount creation = creation("nouveau@exemple.fr", "");
        assertEquals("Votre compte a bien été créé.", Hote.alerte());
        // The menu is checked only after the alert has been confirmed with Hote.ok.
        Hote.ok();
        assertEquals(SideMenu.class.getName(), Hote.lancee(creation).getComponent().getClassName());
        assertEquals("nouveau@exemple.fr", utilisateurLocal().getEmail());
        assertEquals(0, utilisateurLocal().getAppAccess());
    }

    @Test
    public void creationAvecCodeLivreDonneLAcces1() throws Exception {
        Hote.serveur();
        Hote.utilisateur(new UserModel(null, null, 0, 0, 0));
        creation("livre@exemple.fr", "LIVRE001");
        assertEquals("Votre compte a bien été créé et votre code livre y est associé.", Hote.alerte());
        // Creating an account with a book code stores access 1 locally.
        assertEquals(1, utilisateurLocal().getAppAccess());
    }

    @Test
    public void creationRefuseeAfficheLAlerte() throws Exception {
        // Occupies the email on the server; the password value plays no part in this test.
        Hote.poster("action=create&os=android&newsletter=0&id=x&mail=pris@exemple.fr&pwd=x");
        Hote.utilisateur(new UserModel(null, null, 0, 0, 0));
        creation("pris@exemple.fr", "");
        assertEquals("Un compte existe déjà avec cette adresse email.", Hote.alerte());
        Hote.ok();
        // A second activity with a free email but an unknown code is refused too.
        creation("libre@exemple.fr", "INCONNU1");
        assertEquals("Ce code livre n'existe pas.", Hote.alerte());
        // After both refusals, the local user is still empty.
        assertEquals(null, utilisateurLocal().getEmail());
    }

    @Test
    public void motDePasseOublieAfficheLeMessageEtFerme() throws Exception {
        // The email must already have an account for the request to be accepted.
        Hote.poster("action=create&os=android&newsletter=0&id=x&mail=oubli@exemple.fr&pwd=x");
        PasswordForgoten oubli = Robolectric.buildActivity(PasswordForgoten.class).setup().get();
        saisir(oubli, R.id.email, "oubli@exemple.fr");
        saisir(oubli, R.id.pwd, "nouveaumdp");
        saisir(oubli, R.id.confirm, "nouveaumdp");
        oubli.findViewById(R.id.update).performClick();
        assertEquals("Un email de confirmation vous a été envoyé pour valider votre nouveau mot de passe.", Hote.alerte());
        Hote.ok();
        // Confirming the alert finishes the activity.
        assertTrue(oubli.isFinishing());
    }

    @Test
    public void retourDansLaConfirmationRetireLeFocus() {
        PasswordForgoten oubli = Robolectric.buildActivity(PasswordForgoten.class).setup().get();
        View confirmation = oubli.findViewById(R.id.confirm);
        confirmation.requestFocus();
        confirmation.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Un appui est notifié une fois, au relâchement.
        assertTrue(confirmation.hasFocus());
        confirmation.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The release removes focus from the confirmation field.
        assertFalse(confirmation.hasFocus());
    }
}
