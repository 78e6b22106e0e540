/*
 * Exercises the content screens reached from SideMenu: the procedure, prescription, medication,
 * score and tool lists with their search fields and domain rows, and the detail activities with
 * previous and next buttons. It also covers the favourite star and the favourites list, links
 * inside the HTML, and the trial lock. Every test signs in a user with an access level through
 * Hote.connecte, and most then open a menu entry. Titles are then read from the RecyclerView rows
 * and from the detail activity that Hote.ouvrir retrieves. The helpers share no state; the user
 * record and the favourites in DataBaseRequest carry state from one step to the next within a
 * test.
 */
package com.brivenix.urgpediatrie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.ui.Medicaments.AffichageMedicament;
import com.brivenix.urgpediatrie.ui.Medicaments.AffichageMedicamentFavoris;
import com.brivenix.urgpediatrie.ui.Outils.AffichageOutil;
import com.brivenix.urgpediatrie.ui.Outils.AffichageOutilFavoris;
import com.brivenix.urgpediatrie.ui.Prescription.AffichagePrescription;
import com.brivenix.urgpediatrie.ui.Prescription.AffichagePrescriptionFavoris;
import com.brivenix.urgpediatrie.ui.Procedures.AffichageProcedure;
import com.brivenix.urgpediatrie.ui.Procedures.AffichageProcedureFavoris;
import com.brivenix.urgpediatrie.ui.Procedures.AffichageProcedureRecherche;
import com.brivenix.urgpediatrie.ui.Scores.AffichageScore;
import com.brivenix.urgpediatrie.ui.Scores.AffichageScoreFavoris;
import com.brivenix.urgpediatrie.ui.Settings.Settings;
import com.brivenix.urgpediatrie.ui.SideMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6 à 13 : listes de contenus, écrans d'affichage, favoris et liens, depuis le menu principal. */
@RunWith(RobolectricTestRunner.class)
public class ContenusTest {
    /**
     * Trial-lock alert text, compared verbatim in several tests, so any change to the wording in
     * the app must be mirrored here.
     */
    private static final String ACCES_LIMITE = "Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.";

    /** Menu principal d'un utilisateur connecté avec cet accès, sur l'écran d'un bouton du menu. */
    private static SideMenu menu(int acces, int bouton) throws Exception {
        // Sets the signed-in user and access level before the menu is built. In these tests, 0 is
        // the trial and 1 is full access.
        Hote.connecte("contenu@exemple.fr", "motdepasse", acces);
        SideMenu menu = Hote.menu();
        menu.findViewById(bouton).performClick();
        // Hote.idle is called before the screen is read, so that work posted by the click has run.
        Hote.idle();
        return menu;
    }

    private static Fragment ecran(SideMenu menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Page d'un ViewPager d'onglets. */
    private static View page(Fragment parent, int position) {
        // Pages are found by the tag FragmentPagerAdapter gives them, android:switcher:<pager
        // id>:<position>. A page not yet created gives null here, and getView then throws.
        return parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    private static List<String> titres(RecyclerView liste) {
        List<String> titres = new ArrayList<>();
        for (int i = 0; i < liste.getAdapter().getItemCount(); i++) {
            // Every adapter position is read, so the result follows the adapter's current,
            // possibly filtered, contents.
            titres.add(Hote.ligne(liste, i).getText().toString());
        }
        return titres;
    }

    private static String titre(Activity affichage) {
        return ((TextView) affichage.findViewById(R.id.name)).getText().toString();
    }

    private static boolean visible(Activity affichage, int id) {
        return affichage.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static List<String> onglets(Activity affichage) {
        TabLayout tabs = affichage.findViewById(R.id.tabs);
        List<String> titres = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titres.add(tabs.getTabAt(i).getText().toString());
        return titres;
    }

    private static boolean etoile(Activity affichage) {
        ImageButton favoris = affichage.findViewById(R.id.favoris);
        // The button shows the favourite state by swapping its drawable, and the shadow reports
        // which resource that drawable was created from.
        return shadowOf(favoris.getDrawable()).getCreatedFromResId() == R.drawable.bottom_favori_clique;
    }

    @Test
    public void proceduresListeFiltreEtAffichage() throws Exception {
        SideMenu menu = menu(1, R.id.img1);
        RecyclerView liste = ecran(menu).getView().findViewById(R.id.list);
        // Sorting ignores accents and folds Œ into OE. Évaluation therefore sits with E, and Œdème
        // comes before Orientation because oe sorts before or.
        assertEquals(List.of("Accueil exemple", "Bilan exemple (néonatalogie)", "Bilan exemple (orientation diagnostique)",
                "Conduite exemple", "Évaluation exemple", "Œdème exemple", "Orientation exemple", "Surveillance exemple"), titres(liste));
        // Section letters use the same folding, so É and Œ fall under E and O. Only letters that
        // start a title appear.
        assertArrayEquals(new Object[]{"A", "B", "C", "E", "O", "S"}, ((SectionIndexer) liste.getAdapter()).getSections());

        ((SearchView) ecran(menu).getView().findViewById(R.id.search)).setQuery("oed", false);
        // oed finds Œdème, so the search folds the ligature the same way the sort does; the exact
        // spelling below must match as well.
        assertEquals(List.of("Œdème exemple"), titres(liste));
        ((SearchView) ecran(menu).getView().findViewById(R.id.search)).setQuery("Œdème", false);
        assertEquals(List.of("Œdème exemple"), titres(liste));
        Hote.cliquer(liste, "Œdème exemple");
        // Opening from this searchable list starts AffichageProcedureRecherche rather than
        // AffichageProcedure.
        AffichageProcedureRecherche affichage = Hote.ouvrir(menu, AffichageProcedureRecherche.class);
        assertEquals("Œdème exemple", titre(affichage));
        assertEquals(List.of("Définition", "Clinique"), onglets(affichage));

        affichage.findViewById(R.id.imgsuiv).performClick();
        // Next follows the sorted order of the list, so Orientation comes after Œdème.
        assertEquals("Orientation exemple", titre(affichage));
        affichage.findViewById(R.id.favoris).performClick();
        assertTrue(etoile(affichage));
        // The click writes the favourite straight to the database, under this entry's id and the
        // procedure letter P.
        assertTrue(new DataBaseRequest(affichage).isFavoris(142, "P"));
    }

    @Test
    public void rechercheOuvreEtFermeUnDomaine() throws Exception {
        SideMenu menu = menu(1, R.id.nav_3);
        RecyclerView liste = ecran(menu).getView().findViewById(R.id.list);
        assertEquals(List.of("Domaine exemple un", "Domaine exemple deux", "Domaine exemple trois"), titres(liste));
        // A closed domain row expands in place: its entries are inserted right after it, before
        // the next domain.
        Hote.cliquer(liste, "Domaine exemple un");
        liste = ecran(menu).getView().findViewById(R.id.list);
        assertEquals(List.of("Domaine exemple un", "Bilan exemple", "Conduite exemple", "Œdème exemple",
                "Domaine exemple deux", "Domaine exemple trois"), titres(liste));
        Hote.cliquer(liste, "Domaine exemple un");
        // A second click collapses the list back to the three domain rows.
        assertEquals(3, liste.getAdapter().getItemCount());

        Hote.cliquer(liste, "Domaine exemple un");
        Hote.cliquer(liste, "Conduite exemple");
        AffichageProcedure affichage = Hote.ouvrir(menu, AffichageProcedure.class);
        // Conduite has a previous entry, Bilan, within the same domain.
        assertTrue(visible(affichage, R.id.prec));
        affichage.findViewById(R.id.imgsuiv).performClick();
        assertEquals("Œdème exemple", titre(affichage));
        // Œdème is the last entry of its domain, so the next control is hidden instead of crossing
        // into the following domain.
        assertTrue(!visible(affichage, R.id.suiv));
    }

    @Test
    public void prescriptionsParIndicationEtParDCI() throws Exception {
        SideMenu menu = menu(1, R.id.img3);
        TabLayout tabs = ecran(menu).getView().findViewById(R.id.tabs);
        assertEquals("Indication", tabs.getTabAt(0).getText().toString());
        assertEquals("DCI", tabs.getTabAt(1).getText().toString());

        RecyclerView indications = page(ecran(menu), 0).findViewById(R.id.list);
        Hote.cliquer(indications, "Indication exemple un");
        indications = page(ecran(menu), 0).findViewById(R.id.list);
        // Expanding the first indication inserts its prescriptions between it and the second
        // indication.
        assertEquals(List.of("Indication exemple un", "Association exemple", "Composé exemple", "Bêtaméthasone",
                "Indication exemple deux"), titres(indications));
        Hote.cliquer(indications, "Composé exemple");
        AffichagePrescription affichage = Hote.ouvrir(menu, AffichagePrescription.class);
        assertEquals("Composé exemple", titre(affichage));
        affichage.findViewById(R.id.imgprec).performClick();
        assertEquals("Association exemple", titre(affichage));
        // Association is the first prescription under that indication, so after stepping back the
        // previous button is hidden.
        assertTrue(!visible(affichage, R.id.imgprec));

        RecyclerView dci = page(ecran(menu), 1).findViewById(R.id.list);
        // The DCI tab lists prescriptions directly, with no domain rows.
        assertEquals(List.of("Agent exemple", "Composé exemple", "Élément exemple", "Molécule exemple J", "Fenspiride"), titres(dci));
        Hote.cliquer(dci, "Élément exemple");
        affichage = Hote.ouvrir(menu, AffichagePrescription.class);
        // Opened from the DCI list, next follows that list, so Élément leads to Molécule exemple
        // J.
        affichage.findViewById(R.id.imgsuiv).performClick();
        assertEquals("Molécule exemple J", titre(affichage));
    }

    @Test
    public void medicamentsListeOngletsEtFavori() throws Exception {
        SideMenu menu = menu(1, R.id.img4);
        RecyclerView liste = ecran(menu).getView().findViewById(R.id.list);
        assertEquals(List.of("Ampoule exemple", "Exposant exemple 2+", "Flacon exemple", "Indice exemple X2", "Note exemple 1", "Œil exemple"), titres(liste));
        ((SearchView) ecran(menu).getView().findViewById(R.id.search)).setQuery("oe", false);
        // Both oe and œil find Œil, matching the folding used for procedures.
        assertEquals(List.of("Œil exemple"), titres(liste));
        ((SearchView) ecran(menu).getView().findViewById(R.id.search)).setQuery("œil", false);
        assertEquals(List.of("Œil exemple"), titres(liste));
        ((SearchView) ecran(menu).getView().findViewById(R.id.search)).setQuery("", false);

        // The query was cleared just above, so the full list is back before a row is clicked.
        Hote.cliquer(liste, "Ampoule exemple");
        AffichageMedicament affichage = Hote.ouvrir(menu, AffichageMedicament.class);
        // Tabs depend on the entry's content: Ampoule has three, while the next entry has only
        // Voie.
        assertEquals(List.of("Voie", "Reconstitution", "Astuce"), onglets(affichage));
        // Ampoule is first in the list, so there is no previous control.
        assertTrue(!visible(affichage, R.id.prec));
        affichage.findViewById(R.id.favoris).performClick();
        assertTrue(etoile(affichage));
        affichage.findViewById(R.id.imgsuiv).performClick();
        assertEquals("Exposant exemple 2+", titre(affichage).toString());
        // The star reflects the entry being shown, so it resets when moving to one that is not a
        // favourite.
        assertTrue(!etoile(affichage));
        assertEquals(List.of("Voie"), onglets(affichage));
    }

    @Test
    public void scoresContenuEtNavigation() throws Exception {
        SideMenu menu = menu(1, R.id.img5);
        RecyclerView liste = ecran(menu).getView().findViewById(R.id.list);
        Hote.cliquer(liste, "Score exemple B");
        AffichageScore affichage = Hote.ouvrir(menu, AffichageScore.class);
        assertEquals("Score exemple B", titre(affichage));
        WebView web = affichage.findViewById(R.id.web);
        // The score HTML is loaded with loadDataWithBaseURL, and its markup carries the title as
        // an h1.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>Score exemple B</h1>"));
        affichage.findViewById(R.id.imgsuiv).performClick();
        assertEquals("Score exemple C", titre(affichage));
        // C is the last score, so next is hidden.
        assertTrue(!visible(affichage, R.id.imgsuiv));
    }

    @Test
    public void outilsOuvrentLeursContenus() throws Exception {
        SideMenu menu = menu(1, R.id.nav_7);
        RecyclerView liste = ecran(menu).getView().findViewById(R.id.list);
        Hote.cliquer(liste, "Outil exemple un");
        liste = ecran(menu).getView().findViewById(R.id.list);
        // Tool groups expand like domains, and both tables sit under the first group.
        assertEquals(List.of("Outil exemple un", "Tableau exemple A", "Tableau exemple B", "Outil exemple deux"), titres(liste));
        Hote.cliquer(liste, "Tableau exemple A");
        AffichageOutil affichage = Hote.ouvrir(menu, AffichageOutil.class);
        // Navigation stays inside the group: A has no previous and B has no next.
        assertTrue(!visible(affichage, R.id.imgprec));
        affichage.findViewById(R.id.imgsuiv).performClick();
        assertEquals("Tableau exemple B", titre(affichage));
        assertTrue(!visible(affichage, R.id.imgsuiv));
    }

    @Test
    public void favorisDeChaqueSorteEtRetraitAuRetour() throws Exception {
        Hote.connecte("favoris@exemple.fr", "motdepasse", 1);
        DataBaseRequest db = new DataBaseRequest(Hote.contexte());
        // Stores one favourite for each letter P, D, M, S and O before the menu is built, so the
        // favourites list shows all five.
        db.addFavoris(new ModelFavoris(19, "Conduite exemple", "P"));
        db.addFavoris(new ModelFavoris(27, "Composé exemple", "D"));
        db.addFavoris(new ModelFavoris(35, "Ampoule exemple", "M"));
        db.addFavoris(new ModelFavoris(1, "Score exemple A", "S"));
        db.addFavoris(new ModelFavoris(3, "Calcul exemple", "O"));
        SideMenu menu = Hote.menu();
        menu.findViewById(R.id.nav_8).performClick();
        Hote.idle();
        RecyclerView liste = ecran(menu).getView().findViewById(R.id.list);
        // Each favourite opens the favourites variant of its detail screen. Map.of has no fixed
        // order, but each entry is checked on its own.
        Map<String, Class<? extends Activity>> ecrans = Map.of("Conduite exemple", AffichageProcedureFavoris.class,
                "Composé exemple", AffichagePrescriptionFavoris.class, "Ampoule exemple", AffichageMedicamentFavoris.class,
                "Score exemple A", AffichageScoreFavoris.class, "Calcul exemple", AffichageOutilFavoris.class);
        for (Map.Entry<String, Class<? extends Activity>> e : ecrans.entrySet()) {
            Hote.cliquer(liste, e.getKey());
            Activity affichage = Hote.ouvrir(menu, e.getValue());
            assertTrue(etoile(affichage));
            // The prescription favourites layout has no previous button at all, so the lookup
            // returns null rather than a hidden view.
            if (e.getValue() == AffichagePrescriptionFavoris.class) assertNull(affichage.findViewById(R.id.imgprec));
        }

        Hote.cliquer(liste, "Score exemple A");
        AffichageScoreFavoris score = Hote.ouvrir(menu, AffichageScoreFavoris.class);
        // Unstarring removes the favourite, and back then returns to the list.
        score.findViewById(R.id.favoris).performClick();
        score.onBackPressed();
        Hote.idle();
        liste = ecran(menu).getView().findViewById(R.id.list);
        // After returning, the list no longer holds the score, and the four entries left are in
        // title order.
        assertEquals(List.of("Ampoule exemple", "Calcul exemple", "Composé exemple", "Conduite exemple"), titres(liste));
    }

    private static WebResourceRequest lien(String url) {
        // A minimal request describing a user tap on a main-frame GET to the given address.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void lesLiensOuvrentLEntreeOuLeNavigateur() throws Exception {
        Hote.connecte("liens@exemple.fr", "motdepasse", 1);
        // Started directly with an id extra, without going through the menu.
        AffichageProcedureRecherche procedure = Robolectric.buildActivity(AffichageProcedureRecherche.class,
                new Intent(Hote.contexte(), AffichageProcedureRecherche.class).putExtra("id", 19)).setup().get();
        Hote.idle();
        // The WebView lives in the first tab's fragment, which is found by its pager tag.
        WebView web = procedure.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView().findViewById(R.id.web);
        // A link whose path is a type letter and an id, here M and 35, opens the matching
        // favourites screen with that id.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, lien("http://jle.example/M/35"));
        Intent intent = Hote.lancee(procedure);
        assertEquals(AffichageMedicamentFavoris.class.getName(), intent.getComponent().getClassName());
        assertEquals(35, intent.getIntExtra("id", 0));

        // Any other address is handed to an ACTION_VIEW intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, lien("https://autre.example/page"));
        intent = Hote.lancee(procedure);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
    }

    @Test
    public void lEssaiNOuvreQueLesEntreesLibres() throws Exception {
        // With access 0, the trial, only some entries open.
        SideMenu menu = menu(0, R.id.img1);
        RecyclerView liste = ecran(menu).getView().findViewById(R.id.list);
        Hote.cliquer(liste, "Accueil exemple");
        // Accueil is locked and shows the trial alert instead of opening.
        assertEquals(ACCES_LIMITE, Hote.alerte());
        Hote.ok();
        Hote.cliquer(liste, "Œdème exemple");
        AffichageProcedureRecherche procedure = Hote.ouvrir(menu, AffichageProcedureRecherche.class);
        // Stepping next from a free entry to a locked one shows the alert and leaves the current
        // entry in place.
        procedure.findViewById(R.id.imgsuiv).performClick();
        assertEquals(ACCES_LIMITE, Hote.alerte());
        Hote.ok();
        assertEquals("Œdème exemple", titre(procedure));

        // This leads to the score list, where Score exemple B is locked in the trial.
        menu.findViewById(R.id.nav_6).performClick();
        Hote.idle();
        Hote.cliquer(ecran(menu).getView().findViewById(R.id.list), "Score exemple B");
        assertEquals(ACCES_LIMITE, Hote.alerte());
        Hote.ok();
        menu.findViewById(R.id.nav_4).performClick();
        Hote.idle();
        // On the DCI tab of the prescriptions, Agent is locked while Composé opens.
        Hote.cliquer(page(ecran(menu), 1).findViewById(R.id.list), "Agent exemple");
        assertEquals(ACCES_LIMITE, Hote.alerte());
        Hote.ok();
        Hote.cliquer(page(ecran(menu), 1).findViewById(R.id.list), "Composé exemple");
        Hote.ouvrir(menu, AffichagePrescription.class);
    }

    @Test
    public void apresLeDeblocageLaNavigationReprend() throws Exception {
        SideMenu menu = menu(0, R.id.img4);
        RecyclerView liste = ecran(menu).getView().findViewById(R.id.list);
        Hote.cliquer(liste, "Flacon exemple");
        assertEquals(ACCES_LIMITE, Hote.alerte());
        Hote.ok();
        Hote.cliquer(liste, "Ampoule exemple");
        AffichageMedicament medicament = Hote.ouvrir(menu, AffichageMedicament.class);
        // Unlocking from inside the detail screen lets next move on to the following medication.
        debloquer(medicament);
        assertEquals("Exposant exemple 2+", titre(medicament));

        // The user record is set back so that next is locked again, then a prescription is started
        // directly with id 27, the Composé entry.
        Hote.utilisateur(new UserModel("contenu@exemple.fr", "x", 1, 1, 0));
        AffichagePrescription prescription = Robolectric.buildActivity(AffichagePrescription.class,
                new Intent(Hote.contexte(), AffichagePrescription.class).putExtra("id", 27)).setup().get();
        debloquer(prescription);
        // Once unlocked, next leads from Composé to Élément, as in the DCI order.
        assertEquals("Élément exemple", titre(prescription));
    }

    /** Suivant bloqué par l'essai, Paramètres depuis l'alerte, achat ou code, retour : Suivant reprend. */
    private static void debloquer(Activity affichage) {
        // This first click is refused by the trial lock.
        affichage.findViewById(R.id.imgsuiv).performClick();
        assertEquals(ACCES_LIMITE, Hote.alerte());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // After the alert's neutral button is pressed, pending work runs and the activity has
        // started Settings.
        Hote.idle();
        Intent parametres = Hote.lancee(affichage);
        assertEquals(Settings.class.getName(), parametres.getComponent().getClassName());
        // The record gains access before the result arrives, as a purchase or a book code would
        // leave it.
        Hote.utilisateur(new UserModel("contenu@exemple.fr", "x", 1, 1, 1));
        // Delivers the Settings result with request code 1 and no data; the second click on next
        // must then go through.
        shadowOf(affichage).receiveResult(parametres, 1, null);
        affichage.findViewById(R.id.imgsuiv).performClick();
    }
}
