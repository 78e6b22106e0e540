/*
 * Holds one read-only record: an id, the ids idPrec and idSuiv, and the strings title, posologie
 * and voie. All are set by the constructor and read through getters.
 */
package com.brivenix.urgpediatrie.Models;

public class ModelPrescription {
    private int id;
    private String title;
    private int idPrec;
    private int idSuiv;
    private String posologie;
    private String voie;

    /**
     * The three ints come first (id, idPrec, idSuiv) and title follows them, unlike the field
     * order where title is second.
     */
    public ModelPrescription(int id, int idPrec, int idSuiv, String title, String posologie, String voie) {
        this.id = id;
        this.idPrec = idPrec;
        this.idSuiv = idSuiv;
        this.title = title;
        this.posologie = posologie;
        this.voie = voie;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIdPrec() {
        return idPrec;
    }

    public int getIdSuiv() {
        return idSuiv;
    }

    public String getPosologie() {
        return posologie;
    }

    public String getVoie() {
        return voie;
    }
}
