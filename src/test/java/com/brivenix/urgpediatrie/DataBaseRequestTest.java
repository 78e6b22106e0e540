/*
 * Checks the queries of DataBaseRequest against the database that createDatabase prepares on the
 * Robolectric context from Hote.contexte. Each test gets a fresh request object in base(). The
 * tests cover the order of previous and next ids and the -1 returned at either end, the row type
 * that depends on the saved user's access, the replaced display names, and the reopening of a
 * database whose Version row is older.
 */
package com.brivenix.urgpediatrie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.Models.ModelRow;
import com.brivenix.urgpediatrie.Models.ModelRowProcedures;
import com.brivenix.urgpediatrie.Models.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Règles de la base embarquée : navigation précédent/suivant, filtres d'essai et mise à jour. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseRequestTest {
    private Context contexte;
    private DataBaseRequest db;

    @Before
    public void base() {
        contexte = Hote.contexte();
        // The object returned by createDatabase is the one every test queries, so each test starts
        // from a database that is already prepared.
        db = new DataBaseRequest(contexte).createDatabase();
    }

    /**
     * Keeps list order, so a whole listing can be compared with one expected list of ids.
     */
    private static List<Integer> ids(List<ModelRow> lignes) {
        List<Integer> ids = new ArrayList<>();
        for (ModelRow ligne : lignes) ids.add(ligne.getId());
        return ids;
    }

    @Test
    public void precedentEtSuivantSuiventLOrdreAlphabetiqueEtFinissentA1() {
        List<Integer> dci = ids(db.getDCIs());
        // Previous and next follow this order: 27 has 12 before it, 12 has nothing before it and
        // gets -1, and 33 is last so it has no next.
        assertEquals(List.of(12, 27, 45, 10, 33), dci);
        assertEquals(-1, db.getDCIPrec(12));
        assertEquals(12, db.getDCIPrec(27));
        // 90 is not in the full DCI list, so it gets -1 here even though it exists in group 1
        // below.
        assertEquals(-1, db.getDCIPrec(90));
        assertEquals(33, db.getDCISuiv(10));
        assertEquals(-1, db.getDCISuiv(33));

        // Procedures and drugs are checked by position in their listing rather than by fixed ids,
        // so only their order matters.
        List<Integer> procedures = ids(db.getRecherche());
        assertEquals(-1, db.getProcedurePrec(procedures.get(0)));
        assertEquals(procedures.get(0).intValue(), db.getProcedurePrec(procedures.get(1)));
        assertEquals(procedures.get(2).intValue(), db.getProcedureSuiv(procedures.get(1)));
        assertEquals(-1, db.getProcedureSuiv(procedures.get(procedures.size() - 1)));

        List<Integer> medicaments = ids(db.getMedicaments());
        assertEquals(-1, db.getMedicamentPrec(medicaments.get(0)));
        assertEquals(-1, db.getMedicamentSuiv(medicaments.get(medicaments.size() - 1)));
    }

    @Test
    public void navigationDansUnGroupeUnDomaineOuUnOutil() {
        // With the second argument, navigation stays inside one group, domain or tool: 90 comes
        // first in group 1, 27 follows it, and 10 ends the group.
        assertEquals(-1, db.getDCIPrec(90, 1));
        assertEquals(27, db.getDCISuiv(90, 1));
        assertEquals(-1, db.getDCISuiv(10, 1));
        assertEquals(4, db.getProcedurePrec(19, 1));
        assertEquals(66, db.getProcedureSuiv(19, 1));
        assertEquals(-1, db.getProcedureSuiv(66, 1));
        assertEquals(-1, db.getOutilPrec(1, 1));
        assertEquals(2, db.getOutilSuiv(1, 1));
        assertEquals(-1, db.getOutilSuiv(2, 1));
        // Scores carry their own neighbours: score 1 has no previous one and score 3 has no next
        // one.
        assertEquals(-1, db.getScore(1).getIdPrec());
        assertEquals(-1, db.getScore(3).getIdSuiv());
    }

    @Test
    public void lEssaiNOuvreQueLaDCI27() {
        // The fifth UserModel argument is the access level, with 0 for trial. With it, only DCI 27
        // comes back as type 2 and every other DCI is type 3.
        db.setUser(new UserModel("a@exemple.fr", "x", 1, 1, 0));
        for (ModelRowProcedures dci : db.getDCIs(1)) {
            assertEquals(dci.getId() == 27 ? 2 : 3, dci.getType());
        }
        // With access 1, every DCI in group 1 is type 2.
        db.setUser(new UserModel("a@exemple.fr", "x", 1, 1, 1));
        for (ModelRowProcedures dci : db.getDCIs(1)) {
            assertEquals(2, dci.getType());
        }
    }

    @Test
    public void nomsAffichesRemplaces() {
        // The names shown come from the replacement names, in search results as well as in
        // single-row lookups.
        assertTrue(db.getRecherche().stream().anyMatch(r -> r.getTitle().equals("Bilan exemple (néonatalogie)")));
        assertEquals("Bilan exemple (orientation diagnostique)", db.getProcedure(18).getNom());
        assertEquals("Bêtaméthasone", db.getDCI(10, 1).getTitle());
        assertEquals("Fenspiride", db.getDCI(33).getTitle());
    }

    @Test
    public void uneNouvelleVersionGardeLUtilisateurEtLesFavoris() {
        // A user with access 2 and one favourite are saved first. The file is then opened directly
        // to set Version back to 2 and to empty Scores, so the next createDatabase sees an older
        // database.
        db.setUser(new UserModel("garde@exemple.fr", "hash", 1, 1, 2));
        db.addFavoris(new ModelFavoris(35, "Ampoule exemple", "M"));
        SQLiteDatabase fichier = SQLiteDatabase.openDatabase(contexte.getDatabasePath("urgPediatrie.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        fichier.execSQL("UPDATE Version SET id = 2");
        fichier.execSQL("DELETE FROM Scores");
        fichier.close();

        // A new request object reopens the file. The old db object then reads version 3 and the 3
        // restored scores, and the user and the favourite are still there.
        new DataBaseRequest(contexte).createDatabase();
        assertEquals(3, db.getVersion());
        assertEquals(3, db.getScores().size());
        assertEquals("garde@exemple.fr", db.getUser().getEmail());
        assertEquals(2, db.getUser().getAppAccess());
        assertTrue(db.isFavoris(35, "M"));
    }
}
