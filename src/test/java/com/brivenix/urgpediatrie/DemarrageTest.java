/*
 * Starts the Chargement launcher under Robolectric and reads, through Hote.lancee, which screen it
 * opens next. The choice depends on the user saved locally and on what the accounts server answers
 * for that account. Hote.contexte sets the device id and a validated network before each launch.
 */
package com.brivenix.urgpediatrie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.brivenix.urgpediatrie.ui.Chargement;
import com.brivenix.urgpediatrie.ui.Identification.Connexion;
import com.brivenix.urgpediatrie.ui.SideMenu;
import com.brivenix.urgpediatrie.util.Hash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Job 1 : le lanceur Chargement choisit l'écran suivant selon l'utilisateur enregistré. */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

    @Test
    public void installationNeuveOuvreConnexion() {
        // Called only for its device and network setup; no user is saved, so Chargement opens
        // Connexion.
        Hote.contexte();
        Chargement chargement = Robolectric.buildActivity(Chargement.class).setup().get();
        assertEquals(Connexion.class.getName(), Hote.lancee(chargement).getComponent().getClassName());
    }

    @Test
    public void resterConnecteOuvreLeMenuApresLaVerification() throws Exception {
        // Creates the account on the server and saves it locally with access 1, so the server
        // check passes and SideMenu opens.
        Hote.connecte("reste@exemple.fr", "motdepasse", 1);
        Chargement chargement = Robolectric.buildActivity(Chargement.class).setup().get();
        assertEquals(SideMenu.class.getName(), Hote.lancee(chargement).getComponent().getClassName());
    }

    @Test
    public void sansReseauResterConnecteOuvreLeMenuEtFermeLeChargement() throws Exception {
        Hote.connecte("horsligne@exemple.fr", "motdepasse", 1);
        ConnectivityManager cm = Hote.contexte().getSystemService(ConnectivityManager.class);
        // Empty capabilities drop the validated flag, so no network counts as usable. The saved
        // user still reaches SideMenu, and Chargement is finishing.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        Chargement chargement = Robolectric.buildActivity(Chargement.class).setup().get();
        assertEquals(SideMenu.class.getName(), Hote.lancee(chargement).getComponent().getClassName());
        assertTrue(chargement.isFinishing());
    }

    @Test
    public void compteUtiliseAilleursRevientAConnexion() throws Exception {
        Hote.connecte("ailleurs@exemple.fr", "motdepasse", 1);
        // Another device id connects to the same account before the launch, so the check done by
        // Chargement finds the account taken, shows the alert, and goes to Connexion after OK.
        Hote.poster("action=connect&os=android&id=autre-appareil&mail=ailleurs@exemple.fr&pwd=" + Hash.sha256String("motdepasse"));
        Chargement chargement = Robolectric.buildActivity(Chargement.class).setup().get();
        assertEquals("Votre compte est maintenant utilisé sur un autre appareil. Veuillez vous reconnecter.", Hote.alerte());
        Hote.ok();
        assertEquals(Connexion.class.getName(), Hote.lancee(chargement).getComponent().getClassName());
    }
}
