/*
 * Drives SideMenu built by Hote.menu for a connected user and reads, after each click, which
 * fragment sits in R.id.frame. It also checks that trial access blocks some entries and stays on
 * the current screen. Moving the main looper clock by five minutes triggers the menu's session
 * check against the accounts server.
 */
package com.brivenix.urgpediatrie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.brivenix.urgpediatrie.ui.Fragments.Favoris;
import com.brivenix.urgpediatrie.ui.Fragments.Home;
import com.brivenix.urgpediatrie.ui.Fragments.Prescriptions;
import com.brivenix.urgpediatrie.ui.Fragments.Procedures;
import com.brivenix.urgpediatrie.ui.Identification.Connexion;
import com.brivenix.urgpediatrie.ui.SideMenu;
import com.brivenix.urgpediatrie.util.Hash;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Jobs 5 et 14 : menu principal, accès d'essai et vérification périodique de la session. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Idles first so that pending fragment transactions commit before the frame is read.
     */
    private static Fragment affiche(SideMenu menu) {
        Hote.idle();
        return menu.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void tableauDeBordEtMenuLateralChangentDEcran() throws Exception {
        Hote.connecte("nav@exemple.fr", "motdepasse", 1);
        SideMenu menu = Hote.menu();
        assertTrue(affiche(menu) instanceof Home);
        menu.findViewById(R.id.img3).performClick();
        assertTrue(affiche(menu) instanceof Prescriptions);
        menu.findViewById(R.id.nav_8).performClick();
        assertTrue(affiche(menu) instanceof Favoris);
        // Back from Favoris returns to Home, not to Prescriptions.
        menu.onBackPressed();
        assertTrue(affiche(menu) instanceof Home);
    }

    @Test
    public void lEssaiArreteRechercheOutilsEtFavoris() throws Exception {
        // Access 0 is the trial level.
        Hote.connecte("essai@exemple.fr", "motdepasse", 0);
        SideMenu menu = Hote.menu();
        menu.findViewById(R.id.img1).performClick();
        assertTrue(affiche(menu) instanceof Procedures);
        // Each of the three entries shows the trial alert, and after OK the menu is still on
        // Procedures.
        for (int nav : new int[]{R.id.nav_3, R.id.nav_7, R.id.nav_8}) {
            menu.findViewById(nav).performClick();
            assertEquals("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.", Hote.alerte());
            Hote.ok();
            assertTrue(affiche(menu) instanceof Procedures);
        }
    }

    @Test
    public void laVerificationPeriodiqueRenvoieAConnexion() throws Exception {
        Hote.connecte("session@exemple.fr", "motdepasse", 1);
        SideMenu menu = Hote.menu();
        // Another device takes the account, and the next five-minute check reports it.
        Hote.poster("action=connect&os=android&id=autre-appareil&mail=session@exemple.fr&pwd=" + Hash.sha256String("motdepasse"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("Votre compte est maintenant utilisé sur un autre appareil. Veuillez vous reconnecter.", Hote.alerte());
        Hote.ok();
        assertEquals(Connexion.class.getName(), Hote.lancee(menu).getComponent().getClassName());
        // Sorti du menu, le minuteur ne vérifie plus ce compte pour le prochain menu ouvert.
        List<Runnable> verifications = new ArrayList<>();
        // From here on, background tasks are collected instead of run, so an empty list after
        // another five minutes means no check was started.
        ShadowPausedAsyncTask.overrideExecutor(verifications::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(verifications.isEmpty());
    }

    @Test
    public void leMenuFermeNeVerifiePlusLaSession() throws Exception {
        Hote.connecte("ferme@exemple.fr", "motdepasse", 1);
        // Goes through the whole lifecycle to destroy before moving the clock.
        Robolectric.buildActivity(SideMenu.class).setup().pause().stop().destroy();
        List<Runnable> verifications = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(verifications::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(verifications.isEmpty());
    }
}
