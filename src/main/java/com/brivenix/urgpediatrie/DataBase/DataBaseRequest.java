/*
 * Supplies the app's screens with data from a SQLite database: lists and detail records for
 * scores, domains and procedures, tools, medicaments, indication groups and DCIs, plus the single
 * user row and the favourites. Each query method calls open(), runs a raw query through mDb,
 * copies the cursor into model objects and then calls close(), so a caller never opens the
 * database itself. Detail getters get their previous and next ids from the matching Prec and Suiv
 * methods, which reopen and close the shared mDbHelper while the outer query is still running.
 * These neighbour lookups walk either ascending id order inside a parent or localized title order.
 * createDatabase() compares the stored version with CURRENT_VERSION and, when they differ,
 * rebuilds the database while carrying over the user row and the favourites.
 */
package com.brivenix.urgpediatrie.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.Models.ModelMedicament;
import com.brivenix.urgpediatrie.Models.ModelOutil;
import com.brivenix.urgpediatrie.Models.ModelPrescription;
import com.brivenix.urgpediatrie.Models.ModelProcedure;
import com.brivenix.urgpediatrie.Models.ModelRow;
import com.brivenix.urgpediatrie.Models.ModelRowProcedures;
import com.brivenix.urgpediatrie.Models.ModelScore;
import com.brivenix.urgpediatrie.Models.UserModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each public query opens and closes the database itself, so one instance can serve any sequence
 * of calls, and the only state it keeps is the helper and the last opened handle.
 */
public class DataBaseRequest {

    /**
     * Tag for the log lines written when database creation or open() fails.
     */
    private static final String TAG = "DataAdapter";

    /**
     * Created once in the constructor and kept for the object's life; open(), close() and
     * createDatabase() all go through this one helper.
     */
    private DataBaseHelper mDbHelper;
    /**
     * Reassigned by every open() from the helper's readable database; every query and write in the
     * class runs on this handle.
     */
    private SQLiteDatabase mDb;

    //  à incrémenter pour réinitialiser la BD après une mise à jour
    private int CURRENT_VERSION = 3;


    public DataBaseRequest(Context context) {
        this.mDbHelper = new DataBaseHelper(context);
    }

    /**
     * Asks the helper to create the database. The version check runs only when that call returns
     * 0; any other return value skips it. On a version mismatch the user row and favourites are
     * read first, the database is deleted and created again, and then both are written back.
     */
    public DataBaseRequest createDatabase() throws SQLException {
        try {
            int check;
            check = mDbHelper.createDataBase();
            if(check == 0) {
                // getVersion() does its own open and close, so nothing has to be open here.
                int version = getVersion();
                if(version != CURRENT_VERSION) {
                    // Both reads must happen before deleteDataBase(), because the rebuilt database
                    // no longer holds them. For example, a stored version 2 against
                    // CURRENT_VERSION 3 takes this branch and restores one user and n favourites
                    // afterwards.
                    UserModel user = getUser();
                    List<ModelFavoris> favoris = getFavoris();
                    // The order delete, then create, then restore matters: setUser and addFavoris
                    // need the new tables to exist, and the new database's return code is not
                    // checked again.
                    mDbHelper.deleteDataBase();
                    mDbHelper.createDataBase();
                    // setUser updates the existing User row and does not insert one, so the
                    // recreated database must already contain a User row for the restore to take
                    // effect.
                    setUser(user);
                    // Each favourite goes through addFavoris, which opens and closes the database
                    // once per item, so n favourites cost n open/close cycles.
                    for(int i=0;i<favoris.size();i++) {
                        addFavoris(favoris.get(i));
                    }
                } else {
                    // Calls getVersion() a second time just to log the value, which means a second
                    // open/close cycle.
                    Log.i("db version", String.valueOf(getVersion()));
                }
            }

        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            // The IOException is rethrown as an Error, which is unchecked, so callers are not
            // forced to handle it and the declared SQLException does not cover it.
            throw new Error("UnableToCreateDatabase");

        }
        return this;
    }


    /**
     * Opens through the helper, closes the helper, and only then takes the readable database. mDb
     * is therefore the handle returned last, not one opened by openDataBase(). An SQLException is
     * logged and rethrown unchanged.
     */
    public DataBaseRequest open() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.i(TAG, "open >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    /**
     * Only the helper is closed; mDb keeps its old reference until the next open() replaces it.
     */
    public void close() {
        mDbHelper.close();
    }


    /**
     * Return the database version number.
     *
     * @return int
     */
    public int getVersion() {

        // getVersion() is also called from createDatabase(), before and after the version
        // decision.
        open();

        // Stays -1 when the Version table has no rows, and -1 never matches CURRENT_VERSION.
        int version = -1;
        Cursor cursor = mDb.rawQuery("SELECT id FROM Version", null);
        cursor.moveToFirst();
        // Each row overwrites version, so when the table holds several rows the last one returned
        // wins.
        while (!cursor.isAfterLast()) {
            version = cursor.getInt(cursor.getColumnIndex("id"));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return version;
    }

    /**
     * User
     */

    /**
     * Return the user details.
     *
     * @return UserModel
     */
    public UserModel getUser() {
        // Reads only the first row of User. The table is expected to hold at least one row: on an
        // empty cursor moveToFirst() fails and the column reads throw.
        open();

        Cursor cursor = mDb.rawQuery("SELECT * FROM User", null);
            cursor.moveToFirst();
            // The three flags are stored as integers and passed straight to UserModel, with no
            // conversion to boolean.
            UserModel userModel = new UserModel(cursor.getString(cursor.getColumnIndex("email")),
                    cursor.getString(cursor.getColumnIndex("pwd")),
                    cursor.getInt(cursor.getColumnIndex("saveEmail")),
                    cursor.getInt(cursor.getColumnIndex("stayConnected")),
                    cursor.getInt(cursor.getColumnIndex("appAccess")));

        cursor.close();
        close();

        return userModel;
    }

    /**
     * Set the user parameters that could have been changed in the settings
     *
     */
    public void setUser(UserModel userModel) {
        // Writes every field of the model back, including the ones that did not change in the
        // settings.
        open();

        ContentValues initialValues = new ContentValues();
        initialValues.put("email", userModel.getEmail());
        initialValues.put("pwd", userModel.getPwd());
        initialValues.put("saveEmail", userModel.getSaveEmail());
        initialValues.put("stayConnected", userModel.getStayConnected());
        initialValues.put("appAccess", userModel.getAppAccess());

        // With a null where-clause, update() rewrites every row of User. If the table is empty
        // nothing is inserted, so this method can only change a row that already exists.
        mDb.update("User", initialValues, null, null);

        close();
    }

    /**
     * Delete user informations
     *
     */
    public void deleteUser() {
        // Clears the user's fields but keeps the row itself, so a later setUser() still has a row
        // to update.
        open();

        // The UPDATE is run through rawQuery, and moving the returned cursor is what makes SQLite
        // execute the statement. The cursor is used for nothing else.
        Cursor cursor = mDb.rawQuery("UPDATE User SET email = null, pwd = null, saveEmail = null, " +
                "stayConnected = null, appAccess = null", null);
        cursor.moveToFirst();
        cursor.close();

        close();
    }


    /**
     * Scores
     */

    /**
     * Return a List<ModelRow> of all the scores (titles).
     *
     * @return List
     */
    public List<ModelRow> getScores() {
        // Returns the rows in whatever order the Scores table yields them, since the query has no
        // ORDER BY.
        List<ModelRow> scoresList = new ArrayList<ModelRow>();

        open();

        Cursor cursor = mDb.rawQuery("SELECT * FROM Scores", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ModelRow model = new ModelRow(cursor.getInt(cursor.getColumnIndex("idScore")), cursor.getString(cursor.getColumnIndex("title")));
            scoresList.add(model);
            cursor.moveToNext();
        }
        cursor.close();

        cursor.close();
        close();

        return scoresList;
    }

    /**
     * Return the score.
     *
     * @return ModelScore
     */
    public ModelScore getScore(int idScore) {
        // The id is concatenated into the SQL as an int, so no quoting is involved. The record is
        // read from the first matching row. Previous and next come from getScorePrec and
        // getScoreSuiv, which open and close the database again before title and content are read.
        open();

        String query = "SELECT * FROM Scores WHERE idScore = "+ idScore;

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        int id = idScore;
        int prec = getScorePrec(id);
        int suiv = getScoreSuiv(id);
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        ModelScore modelScore = new ModelScore(id, prec, suiv, title, content);
        cursor.close();

        close();

        return modelScore;
    }


    /**
     * Return the previous score id.
     *
     * @return int
     */
    public int getScorePrec(int idScore) {
        open();

        // Returns -1 when no score id is smaller. The loop keeps the last row the query returns,
        // and the query itself imposes no order.
        int idPrec = -1;
        String query = "SELECT idScore FROM Scores WHERE idScore < "+ idScore;

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            idPrec = cursor.getInt(cursor.getColumnIndex("idScore"));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idPrec;
    }


    /**
     * Return the next score id.
     *
     * @return int
     */
    public int getScoreSuiv(int idScore) {
        open();

        int idSuiv = -1;
        String query = "SELECT idScore FROM Scores WHERE idScore > "+ idScore;

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        // Uses an if rather than a loop, so only the first returned row with a larger id counts;
        // -1 when there is none.
        if(!cursor.isAfterLast()) {
            idSuiv = cursor.getInt(cursor.getColumnIndex("idScore"));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idSuiv;
    }


    /**
     * Domaines
     */

    /**
     * Return a List<ModelRowProcedures> of all the domains.
     *
     * @return List
     */
    public List<ModelRowProcedures> getDomaines() {
        // Domain rows carry 0 and -1 in the last two fields. Procedure rows built in getProcedures
        // carry 2 and their domain id in the same places.
        List<ModelRowProcedures> domainesList = new ArrayList<ModelRowProcedures>();

        open();

        Cursor cursor = mDb.rawQuery("SELECT * FROM Domaines", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ModelRowProcedures model = new ModelRowProcedures
                    (cursor.getInt(cursor.getColumnIndex("idDomaine")),
                            cursor.getString(cursor.getColumnIndex("nomDomaine")), 0, -1);
            domainesList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return domainesList;
    }

    /**
     * Return the domain name.
     *
     * @return string
     */
    public String getDomaineName(int idDomaine) {
        // Reads the first matching row. An unknown id gives an empty cursor, and the column read
        // then fails.
        open();
        String domaineName;

        String query = "SELECT nomDomaine FROM Domaines WHERE idDomaine = "+ idDomaine;

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        domaineName = cursor.getString(cursor.getColumnIndex("nomDomaine"));
        cursor.moveToNext();

        cursor.close();
        close();

        return domaineName;
    }

    /**
     * Procedures
     */

    /**
     * Return a List<ModelRowProcedures> of all the procedures of a domain.
     *
     * @return List
     */
    public List<ModelRowProcedures> getProcedures(int idDomaine) {
        List<ModelRowProcedures> proceduresList = new ArrayList<ModelRowProcedures>();

        open();

        // The join through DomainesProcedures lets one procedure appear under several domains. The
        // order follows the query result, since there is no ORDER BY.
        String query = "SELECT nomProcedure, p.idProcedure FROM Procedures p JOIN " +
                "DomainesProcedures dp ON p.idProcedure = dp.idProcedure WHERE idDomaine = "+ idDomaine;
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Each row keeps the domain it was listed under, which getProcedure(id, domain) needs
            // to navigate within that domain.
            ModelRowProcedures model = new ModelRowProcedures(cursor.getInt(cursor.getColumnIndex("idProcedure")),
                    cursor.getString(cursor.getColumnIndex("nomProcedure")), 2, idDomaine);
            proceduresList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return proceduresList;
    }

    /**
     * Return the procedure.
     *
     * @return ModelProcedure
     */
    public ModelProcedure getProcedure(int idProcedure, int idDomaine) {
        // Navigation here stays inside the given domain (ascending ids from DomainesProcedures).
        // The single-argument overload instead moves through all procedures in alphabetical order.
        open();

        ModelProcedure modelProcedure;
        String query = "SELECT * FROM Procedures WHERE idProcedure = "+ idProcedure;
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        int id = idProcedure;
        // Both neighbour lookups run before the column reads, and each one opens and closes the
        // database itself.
        int prec = getProcedurePrec(id, idDomaine);
        int suiv = getProcedureSuiv(id, idDomaine);
        String nomProcedure = cursor.getString(cursor.getColumnIndex("nomProcedure"));
        String definition = cursor.getString(cursor.getColumnIndex("definition"));
        String clinique = cursor.getString(cursor.getColumnIndex("clinique"));
        String therapeutique = cursor.getString(cursor.getColumnIndex("therapeutique"));
        String astuce = cursor.getString(cursor.getColumnIndex("astuce"));
        modelProcedure = new ModelProcedure(id, prec, suiv, nomProcedure, definition, clinique, therapeutique, astuce);
        cursor.moveToNext();
        cursor.close();
        close();

        return modelProcedure;
    }

    /**
     * Return the procedure.
     *
     * @return ModelProcedure
     */
    public ModelProcedure getProcedure(int idProcedure) {
        // Navigation runs over every procedure in localized title order. Ids 4 and 18 get a fixed
        // suffix on their title, the same suffix getRecherche adds, so the detail title matches
        // the search entry.
        open();

        ModelProcedure modelProcedure;
        String query = "SELECT * FROM Procedures WHERE idProcedure = "+ idProcedure;
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        int id = idProcedure;
        String nomProcedure = cursor.getString(cursor.getColumnIndex("nomProcedure"));
        // All three branches build the model the same way; they differ only in the title suffix.
        if(idProcedure == 4) {
            nomProcedure = cursor.getString(cursor.getColumnIndex("nomProcedure")) + " (néonatalogie)";
            modelProcedure = new ModelProcedure(id, getProcedurePrec(id), getProcedureSuiv(id), nomProcedure, cursor.getString(cursor.getColumnIndex("definition")),
                    cursor.getString(cursor.getColumnIndex("clinique")), cursor.getString(cursor.getColumnIndex("therapeutique")),
                    cursor.getString(cursor.getColumnIndex("astuce")));
        } else if(idProcedure == 18) {
            nomProcedure = cursor.getString(cursor.getColumnIndex("nomProcedure")) + " (orientation diagnostique)";
            modelProcedure = new ModelProcedure(id, getProcedurePrec(id), getProcedureSuiv(id), nomProcedure, cursor.getString(cursor.getColumnIndex("definition")),
                    cursor.getString(cursor.getColumnIndex("clinique")), cursor.getString(cursor.getColumnIndex("therapeutique")),
                    cursor.getString(cursor.getColumnIndex("astuce")));
        } else {
            modelProcedure = new ModelProcedure(id, getProcedurePrec(id), getProcedureSuiv(id), nomProcedure, cursor.getString(cursor.getColumnIndex("definition")),
                    cursor.getString(cursor.getColumnIndex("clinique")), cursor.getString(cursor.getColumnIndex("therapeutique")),
                    cursor.getString(cursor.getColumnIndex("astuce")));
        }
        cursor.moveToNext();
        cursor.close();
        close();

        return modelProcedure;
    }

    /**
     * Return the previous procedure id in the selected domain.
     *
     * @return int
     */
    public int getProcedurePrec(int idProcedure, int idDomaine) {
        // The ids are sorted ascending and the loop keeps the last one, which gives the largest id
        // below idProcedure in that domain. Example with domain ids 3, 7 and 12: 12 gives 7, 7
        // gives 3, and 3 gives -1.
        open();

        int idPrec = -1;
        String query = "SELECT idProcedure FROM DomainesProcedures WHERE idDomaine = "+ idDomaine +
                " AND idProcedure < "+ idProcedure +" ORDER BY idProcedure";

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            idPrec = cursor.getInt(cursor.getColumnIndex("idProcedure"));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idPrec;
    }

    /**
     * Return the previous procedure id in all the procedures.
     *
     * @return int
     */
    public int getProcedurePrec(int idProcedure) {
        // currentID always holds the id of the row just before the cursor. Example with title
        // order X(9), Y(4), Z(6): 4 gives 9, 6 gives 4, 9 gives -1 because nothing came before it,
        // and an id not in the table also gives -1.
        open();

        int idPrec = -1;
        int currentID = idPrec;
        String query = "SELECT idProcedure, nomProcedure FROM Procedures ORDER BY nomProcedure COLLATE LOCALIZED";

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if(cursor.getInt(cursor.getColumnIndex("idProcedure")) == idProcedure) {
                idPrec = currentID;
                break;
            }
            currentID = cursor.getInt(cursor.getColumnIndex("idProcedure"));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idPrec;
    }

    /**
     * Return the next procedure id in the selected domain.
     *
     * @return int
     */
    public int getProcedureSuiv(int idProcedure, int idDomaine) {
        // With ascending order, the first row is the smallest id above idProcedure in the domain.
        // With ids 3, 7 and 12: 3 gives 7, 7 gives 12, and 12 gives -1.
        open();

        int idSuiv = -1;
        String query = "SELECT idProcedure FROM DomainesProcedures WHERE idDomaine = "+ idDomaine +
                " AND idProcedure > "+ idProcedure +" ORDER BY idProcedure";

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        if(!cursor.isAfterLast()) {
            idSuiv = cursor.getInt(cursor.getColumnIndex("idProcedure"));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idSuiv;
    }

    /**
     * Return the next procedure id in all the procedures.
     *
     * @return int
     */
    public int getProcedureSuiv(int idProcedure) {
        // Walks the same localized title order as getProcedurePrec(int) and getRecherche. Example
        // with X(9), Y(4), Z(6): 9 gives 4, 4 gives 6, and 6 gives -1 because it is the last row.
        open();

        int idSuiv = -1;
        String query = "SELECT idProcedure, nomProcedure FROM Procedures ORDER BY nomProcedure COLLATE LOCALIZED";

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The last row is skipped before the match test, so a match there never calls
            // moveToNext() past the end, and its result stays -1.
            if(cursor.isLast()) {
                //do Nothing
            } else if(cursor.getInt(cursor.getColumnIndex("idProcedure")) == idProcedure) {
                // Moves one row forward and reads that row's id as the result; the break keeps the
                // loop from advancing again.
                cursor.moveToNext();
                idSuiv = cursor.getInt(cursor.getColumnIndex("idProcedure"));
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idSuiv;
    }


    /**
     * Recherche
     */

    /**
     * Return a List<ModelRow> of all the elements that can be searched for.
     *
     * @return List
     */
    public List<ModelRow> getRecherche() {
        // The list is sorted by localized title, the same order that getProcedurePrec(int) and
        // getProcedureSuiv(int) walk for navigation.
        List<ModelRow> rechercheList = new ArrayList<ModelRow>();

        open();

        Cursor cursor = mDb.rawQuery("SELECT * FROM Procedures ORDER BY nomProcedure COLLATE LOCALIZED", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int idProcedure = cursor.getInt(cursor.getColumnIndex("idProcedure"));
            // These suffixes must stay the same as the ones in getProcedure(int) so that list and
            // detail titles agree.
            if(idProcedure == 4) {
                ModelRow model = new ModelRow(idProcedure, cursor.getString(cursor.getColumnIndex("nomProcedure")) + " (néonatalogie)");
                rechercheList.add(model);
            } else if(idProcedure == 18) {
                ModelRow model = new ModelRow(idProcedure, cursor.getString(cursor.getColumnIndex("nomProcedure")) + " (orientation diagnostique)");
                rechercheList.add(model);
            } else {
                ModelRow model = new ModelRow(idProcedure, cursor.getString(cursor.getColumnIndex("nomProcedure")));
                rechercheList.add(model);
            }
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return rechercheList;
    }

    /**
     * Outils
     */

    /**
     * Return a List<ModelRowProcedures> of all the outils.
     *
     * @return List
     */
    public List<ModelRowProcedures> getOutils() {
        // Tool rows use the same 0 and -1 trailing values as domain rows. Their content rows from
        // getOutilsContent carry 2 and the tool id.
        List<ModelRowProcedures> outilsList = new ArrayList<ModelRowProcedures>();

        open();

        Cursor cursor = mDb.rawQuery("SELECT * FROM Outils", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ModelRowProcedures model = new ModelRowProcedures
                    (cursor.getInt(cursor.getColumnIndex("idOutil")),
                            cursor.getString(cursor.getColumnIndex("title")), 0, -1);
            outilsList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return outilsList;
    }

    /**
     * Return the outil name.
     *
     * @return String
     */
    public String getOutilName(int idOutil) {
        // The local variable is named domaineName but holds the tool's title. An unknown id leaves
        // the cursor empty, and the read then fails.
        open();
        String domaineName;

        String query = "SELECT title FROM Outils WHERE idOutil = "+ idOutil;

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        domaineName = cursor.getString(cursor.getColumnIndex("title"));
        cursor.moveToNext();

        cursor.close();
        close();

        return domaineName;
    }

    /**
     * Return a List<ModelRowProcedures> of all the contents of an outil.
     *
     * @return List
     */
    public List<ModelRowProcedures> getOutilsContent(int idOutil) {
        List<ModelRowProcedures> outilsContentList = new ArrayList<ModelRowProcedures>();

        open();

        // Content ids are global to OutilsContent; idOutil only filters which of them belong to
        // this tool.
        String query = "SELECT title, idContent FROM OutilsContent WHERE idOutil = "+ idOutil;
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ModelRowProcedures model = new ModelRowProcedures(cursor.getInt(cursor.getColumnIndex("idContent")),
                    cursor.getString(cursor.getColumnIndex("title")), 2, idOutil);
            outilsContentList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return outilsContentList;
    }

    /**
     * Return the outil.
     *
     * @return ModelOutil
     */
    public ModelOutil getOutil(int idContent, int idOutil) {
        // Previous and next are limited to the same tool, in ascending idContent order, and come
        // from getOutilPrec and getOutilSuiv.
        open();

        ModelOutil outil;
        String query = "SELECT * FROM OutilsContent WHERE idContent = "+ idContent;
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        outil = new ModelOutil(idContent, getOutilPrec(idContent, idOutil), getOutilSuiv(idContent, idOutil),
                cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("content")));
        cursor.moveToNext();
        cursor.close();
        close();

        return outil;
    }

    /**
     * Return the outil.
     *
     * @return ModelOutil
     */
    public ModelOutil getOutil(int idContent) {
        // This overload passes 0 for both neighbour ids instead of looking them up, while the
        // lookup methods use -1 to mean there is no neighbour.
        open();

        ModelOutil outil;
        String query = "SELECT * FROM OutilsContent WHERE idContent = "+ idContent;
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        outil = new ModelOutil(idContent, 0, 0,
                cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("content")));
        cursor.moveToNext();
        cursor.close();
        close();

        return outil;
    }

    /**
     * Return the previous outil id in the selected category.
     *
     * @return int
     */
    public int getOutilPrec(int idContent, int idOutil) {
        // The ids are sorted ascending and the last one is kept, which gives the largest idContent
        // below the given one within idOutil, or -1 when there is none.
        open();

        int idPrec = -1;
        String query = "SELECT idContent FROM OutilsContent WHERE idOutil = "+ idOutil +
                " AND idContent < "+ idContent +" ORDER BY idContent";

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            idPrec = cursor.getInt(cursor.getColumnIndex("idContent"));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idPrec;
    }

    /**
     * Return the next outil id in the selected category.
     *
     * @return int
     */
    public int getOutilSuiv(int idContent, int idOutil) {
        // The first row of the ascending list is the smallest idContent above the given one within
        // idOutil, or -1 when there is none.
        open();

        int idSuiv = -1;
        String query = "SELECT idContent FROM OutilsContent WHERE idOutil = "+ idOutil +
                " AND idContent > "+ idContent +" ORDER BY idContent";

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        if(!cursor.isAfterLast()) {
            idSuiv = cursor.getInt(cursor.getColumnIndex("idContent"));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idSuiv;
    }


    /**
     * Médicaments
     */

    /**
     * Return a List<ModelRow> of all the médicaments.
     *
     * @return List
     */
    public List<ModelRow> getMedicaments() {
        // Sorted by localized title, the same order getMedicamentPrec and getMedicamentSuiv walk,
        // so list position and navigation agree.
        List<ModelRow> docList = new ArrayList<ModelRow>();

        open();

        String query = "SELECT idMedicament, title FROM Medicaments ORDER BY title COLLATE LOCALIZED";
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ModelRow model = new ModelRow(cursor.getInt(cursor.getColumnIndex("idMedicament")), cursor.getString(cursor.getColumnIndex("title")));
            docList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return docList;
    }

    /**
     * Return the médicament.
     *
     * @return ModelMedicament
     */
    public ModelMedicament getMedicament(int idMedicament) {
        // Neighbour ids are found with the title-order scans, each of which opens and closes the
        // database before this cursor is read.
        open();
        ModelMedicament modelMedicament;

        String query = "SELECT * FROM Medicaments WHERE idMedicament = "+ idMedicament;
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        modelMedicament = new ModelMedicament(idMedicament, getMedicamentPrec(idMedicament), getMedicamentSuiv(idMedicament),
                cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("voie")),
                cursor.getString(cursor.getColumnIndex("reconstitution")), cursor.getString(cursor.getColumnIndex("astuce")));
        cursor.moveToNext();
        cursor.close();
        close();

        return modelMedicament;
    }

    /**
     * Retourne le médicament précédent pour la navigation.
     *
     * @return int
     */
    public int getMedicamentPrec(int idMedicament) {
        // Same scan as getProcedurePrec(int), over Medicaments. With title order A(12), B(3): 3
        // gives 12, 12 gives -1, and an id not in the table also gives -1.
        open();
        int idPrec;

        int currentID = -1;
        idPrec = -1;
        String query = "SELECT idMedicament, title FROM Medicaments ORDER BY title COLLATE LOCALIZED";

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if(cursor.getInt(cursor.getColumnIndex("idMedicament")) == idMedicament) {
                idPrec = currentID;
                break;
            }
            currentID = cursor.getInt(cursor.getColumnIndex("idMedicament"));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idPrec;
    }

    /**
     * Retourne le médicament suivant pour la navigation.
     *
     * @return int
     */
    public int getMedicamentSuiv(int idMedicament) {
        // With order A(12), B(3), C(8): 12 gives 3, 3 gives 8, and 8 gives -1 because the last row
        // is never matched.
        open();
        int idSuiv;

        idSuiv = -1;
        String query = "SELECT idMedicament, title FROM Medicaments ORDER BY title COLLATE LOCALIZED";

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if(cursor.isLast()) {
                //do Nothing
            } else if(cursor.getInt(cursor.getColumnIndex("idMedicament")) == idMedicament) {
                cursor.moveToNext();
                idSuiv = cursor.getInt(cursor.getColumnIndex("idMedicament"));
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idSuiv;
    }


    /**
     * Indications
     */

    /**
     * Return a List<ModelRowProcedures> of all the names of indications.
     *
     * @return List
     */
    public List<ModelRowProcedures> getIndications() {
        // Indication groups are listed in table order with the same 0 and -1 trailing values as
        // domains and tools.
        List<ModelRowProcedures> indicationList = new ArrayList<ModelRowProcedures>();

        open();

        Cursor cursor = mDb.rawQuery("SELECT * FROM GroupeDCI", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ModelRowProcedures model = new ModelRowProcedures
                    (cursor.getInt(cursor.getColumnIndex("idGroupe")),
                            cursor.getString(cursor.getColumnIndex("title")), 0, -1);
            indicationList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return indicationList;
    }

    /**
     * Return the indication name.
     *
     * @return string
     */
    public String getIndicationName(int idGroupe) {
        // Reads the title of the first matching group. An unknown id leaves the cursor empty, and
        // the read then fails.
        open();
        String groupeName;

        String query = "SELECT title FROM GroupeDCI WHERE idGroupe = "+ idGroupe;

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        groupeName = cursor.getString(cursor.getColumnIndex("title"));
        cursor.moveToNext();

        cursor.close();
        close();

        return groupeName;
    }

    /**
     * DCIs
     */

    /**
     * Return a List<ModelRowProcedures> of all the DCIs of an indication group.
     *
     * @return List
     */
    public List<ModelRowProcedures> getDCIs(int idGroupe) {
        // Lists a group's DCIs in localized title order. The third field depends on the user's
        // appAccess: when it is 0, only id 27 gets 2 and every other row gets 3; for any other
        // value every row gets 2. A row with id 10 shows the fixed title Bêtaméthasone instead of
        // the stored one.
        List<ModelRowProcedures> docList = new ArrayList<ModelRowProcedures>();

        open();

        String query = "SELECT title, d.idDCI FROM LinkGroupeDCI l JOIN DCI d ON l.idDCI = d.idDCI " +
                "WHERE idGroupe = "+ idGroupe+" ORDER BY title COLLATE LOCALIZED";
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // getUser() is called once per row, and each call opens and closes the database again
            // while this cursor is still being read.
            if(getUser().getAppAccess() == 0) {
                if(cursor.getInt(cursor.getColumnIndex("idDCI")) == 27) { // toujours accessible
                    if (cursor.getInt(cursor.getColumnIndex("idDCI")) == 10) {
                        ModelRowProcedures model = new ModelRowProcedures
                                (cursor.getInt(cursor.getColumnIndex("idDCI")), "Bêtaméthasone", 2, idGroupe);
                        docList.add(model);
                    } else {
                        ModelRowProcedures model = new ModelRowProcedures
                                (cursor.getInt(cursor.getColumnIndex("idDCI")), cursor.getString(cursor.getColumnIndex("title")), 2, idGroupe);
                        docList.add(model);
                    }
                } else {
                    if (cursor.getInt(cursor.getColumnIndex("idDCI")) == 10) {
                        ModelRowProcedures model = new ModelRowProcedures
                                (cursor.getInt(cursor.getColumnIndex("idDCI")), "Bêtaméthasone", 3, idGroupe);
                        docList.add(model);
                    } else {
                        ModelRowProcedures model = new ModelRowProcedures
                                (cursor.getInt(cursor.getColumnIndex("idDCI")), cursor.getString(cursor.getColumnIndex("title")), 3, idGroupe);
                        docList.add(model);
                    }
                }
            } else {
                if (cursor.getInt(cursor.getColumnIndex("idDCI")) == 10) {
                    ModelRowProcedures model = new ModelRowProcedures
                            (cursor.getInt(cursor.getColumnIndex("idDCI")), "Bêtaméthasone", 2, idGroupe);
                    docList.add(model);
                } else {
                    ModelRowProcedures model = new ModelRowProcedures
                            (cursor.getInt(cursor.getColumnIndex("idDCI")), cursor.getString(cursor.getColumnIndex("title")), 2, idGroupe);
                    docList.add(model);
                }
            }

            cursor.moveToNext();
        }
        cursor.close();
        close();

        return docList;
    }

    /**
     * Return a List<ModelRow> of all the DCIs.
     *
     * @return List
     */
    public List<ModelRow> getDCIs() {
        // Only DCIs with an id below 85 are listed, in localized title order. getDCIPrec(int) and
        // getDCISuiv(int) use the same filter and order, so navigation follows this list.
        List<ModelRow> docList = new ArrayList<ModelRow>();

        open();

        String query = "SELECT title, idDCI FROM DCI WHERE idDCI < 85 ORDER BY title COLLATE LOCALIZED";
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Id 33 shows the fixed title Fenspiride in place of the stored title. getDCI(int)
            // does the same, so the list and the detail view agree.
            if(cursor.getInt(cursor.getColumnIndex("idDCI")) == 33) {
                ModelRow model = new ModelRow
                        (cursor.getInt(cursor.getColumnIndex("idDCI")), "Fenspiride");
                docList.add(model);
            } else {
                ModelRow model = new ModelRow
                        (cursor.getInt(cursor.getColumnIndex("idDCI")), cursor.getString(cursor.getColumnIndex("title")));
                docList.add(model);
            }
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return docList;
    }

    /**
     * Return the prescription.
     *
     * @return ModelPrescription
     */
    public ModelPrescription getDCI(int idDCI, int idGroupe) {
        // Navigation stays inside the indication group, in the same title order as getDCIs(int).
        // Id 10 gets the same fixed title as in that list.
        open();

        ModelPrescription prescription;
        String query = "SELECT * FROM DCI WHERE idDCI = "+ idDCI;
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        // The id is read back from the row rather than taken from the parameter. Both ids are
        // equal here, because the query filtered on idDCI.
        if(cursor.getInt(cursor.getColumnIndex("idDCI")) == 10) {
            prescription = new ModelPrescription(idDCI, getDCIPrec(idDCI, idGroupe), getDCISuiv(idDCI, idGroupe),
                    "Bêtaméthasone", cursor.getString(cursor.getColumnIndex("posologie")),
                    cursor.getString(cursor.getColumnIndex("voie")));
        } else {
            prescription = new ModelPrescription(idDCI, getDCIPrec(idDCI, idGroupe), getDCISuiv(idDCI, idGroupe),
                    cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("posologie")),
                    cursor.getString(cursor.getColumnIndex("voie")));
        }

        cursor.moveToNext();
        cursor.close();
        close();

        return prescription;
    }

    /**
     * Return the prescription.
     *
     * @return ModelPrescription
     */
    public ModelPrescription getDCI(int idDCI) {
        // Navigation runs over every DCI below 85 in title order. Id 33 gets the same fixed title
        // as in getDCIs().
        open();

        ModelPrescription prescription;
        String query = "SELECT * FROM DCI WHERE idDCI = "+ idDCI;
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        if(cursor.getInt(cursor.getColumnIndex("idDCI")) == 33) {
            prescription = new ModelPrescription(idDCI, getDCIPrec(idDCI), getDCISuiv(idDCI),
                    "Fenspiride", cursor.getString(cursor.getColumnIndex("posologie")),
                    cursor.getString(cursor.getColumnIndex("voie")));
        } else {
            prescription = new ModelPrescription(idDCI, getDCIPrec(idDCI), getDCISuiv(idDCI),
                    cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("posologie")),
                    cursor.getString(cursor.getColumnIndex("voie")));
        }

        cursor.moveToNext();
        cursor.close();
        close();

        return prescription;
    }

    /**
     * Retourne le medicament precedent pour la navigation.
     *
     * @return int
     */
    public int getDCIPrec(int idDCI, int idGroupe) {
        // Uses the same join, filter and order as getDCIs(int), so previous means the entry just
        // above in that list. The first entry, or an id not in the group, gives -1.
        open();
        int idPrec = -1;
        int currentID = -1;

        String query = "SELECT l.idDCI, title FROM LinkGroupeDCI l JOIN DCI d ON l.idDCI = d.idDCI " +
                "WHERE idGroupe = "+ idGroupe+" ORDER BY title COLLATE LOCALIZED";

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if(cursor.getInt(cursor.getColumnIndex("idDCI")) == idDCI) {
                idPrec = currentID;
                break;
            }
            currentID = cursor.getInt(cursor.getColumnIndex("idDCI"));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idPrec;
    }

    /**
     * Retourne le médicament precedent pour la navigation.
     *
     * @return int
     */
    public int getDCIPrec(int idDCI) {
        // The query and the ordering must stay the same as in getDCIs() and getDCISuiv(int),
        // otherwise previous and next would disagree with the displayed list.
        open();
        int idPrec = -1;
        int currentID = -1;

        // Example with order A(5), B(2), C(8): idDCI 2 gives 5 and idDCI 8 gives 2. The first
        // entry or an unknown id gives -1.
        String query = "SELECT idDCI, title FROM DCI WHERE idDCI < 85 ORDER BY title COLLATE LOCALIZED";
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if(cursor.getInt(cursor.getColumnIndex("idDCI")) == idDCI) {
                idPrec = currentID;
                break;
            }
            currentID = cursor.getInt(cursor.getColumnIndex("idDCI"));
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idPrec;
    }

    /**
     * Retourne le médicament suivant pour la navigation.
     *
     * @return int
     */
    public int getDCISuiv(int idDCI, int idGroupe) {
        // Same scan as getProcedureSuiv(int), over the group's DCIs. With order A(5), B(2), C(8):
        // 5 gives 2, 2 gives 8, and 8 gives -1 as the last row.
        open();
        int idSuiv = -1;

        String query = "SELECT l.idDCI, title FROM LinkGroupeDCI l JOIN DCI d ON l.idDCI = d.idDCI " +
                "WHERE idGroupe = "+ idGroupe+" ORDER BY title COLLATE LOCALIZED";

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if(cursor.isLast()) {
                //do Nothing
            } else if(cursor.getInt(cursor.getColumnIndex("idDCI")) == idDCI) {
                cursor.moveToNext();
                idSuiv = cursor.getInt(cursor.getColumnIndex("idDCI"));
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idSuiv;
    }

    /**
     * Retourne le médicament suivant pour la navigation.
     *
     * @return int
     */
    public int getDCISuiv(int idDCI) {
        // Uses the same filter below 85 and the same title order as getDCIs(). The last entry, or
        // an id not in the list, gives -1.
        open();
        int idSuiv = -1;

        String query = "SELECT title, idDCI FROM DCI WHERE idDCI < 85 ORDER BY title COLLATE LOCALIZED";

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if(cursor.isLast()) {
                //do Nothing
            } else if(cursor.getInt(cursor.getColumnIndex("idDCI")) == idDCI) {
                cursor.moveToNext();
                idSuiv = cursor.getInt(cursor.getColumnIndex("idDCI"));
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return idSuiv;
    }


    /**
     * Favoris
     */

    /**
     * Add favoris into BD.
     *
     */
    public void addFavoris(ModelFavoris modelFavoris) {
        // Inserts a row without checking whether the same id and type already exist; isFavoris is
        // the lookup for that. createDatabase also calls this method to restore the favourites
        // after a rebuild.
        open();

        ContentValues initialValues = new ContentValues();
        initialValues.put("id", modelFavoris.getId());
        initialValues.put("title", modelFavoris.getTitle());
        initialValues.put("type", modelFavoris.getType());

        mDb.insert("Favoris", null, initialValues);

        close();
    }

    /**
     * Return a List<ModelFavoris> of all the favoris.
     *
     * @return List
     */
    public List<ModelFavoris> getFavoris() {
        // Sorted by localized title across every type, so favourites of different kinds are mixed
        // in a single list.
        List<ModelFavoris> docList = new ArrayList<ModelFavoris>();

        open();

        String query = "SELECT * FROM Favoris ORDER BY title COLLATE LOCALIZED";
        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ModelFavoris model = new ModelFavoris(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("type")));
            docList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return docList;
    }

    /**
     * Vérifie si le contenu est déjà favori.
     *
     * @return Boolean
     */
    public Boolean isFavoris(int id, String type) {
        // Returns true as soon as at least one row matches both id and type. The loop sets the
        // same flag for every further row, so duplicate rows do not change the result.
        open();
        Boolean isFavoris = false;

        // The int id is concatenated into the SQL, while type is bound through the ? placeholder.
        String query = "SELECT id FROM Favoris WHERE id = "+ id +" AND type = ?";
        Cursor cursor = mDb.rawQuery(query, new String[]{String.valueOf(type)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            isFavoris = true;
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return isFavoris;
    }

    /**
     * Delete the favoris.
     *
     */
    public void deleteFavoris(int id, String type) {

        // Both values are bound as arguments. Every row matching the pair is deleted, duplicates
        // included, and a pair with no match deletes nothing.
        String[] args = new String[]{String.valueOf(id), type};
        open();

        mDb.delete("Favoris", "id = ? AND type = ?", args);

        close();
    }
}
