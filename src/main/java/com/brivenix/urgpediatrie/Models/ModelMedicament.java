/*
 * Holds one read-only record: an id, the ids idPrec and idSuiv, and the four strings nom, voie,
 * reconstitution and astuce. All are set once by the constructor and exposed only through getters.
 */
package com.brivenix.urgpediatrie.Models;

public class ModelMedicament {
    private int id;
    private int idSuiv;
    private int idPrec;
    private String nom;
    private String voie;
    private String reconstitution;
    private String astuce;

    /**
     * Here idPrec comes before idSuiv, the reverse of the field order, so swapping the two
     * arguments at a call site swaps the values with no error.
     */
    public ModelMedicament(int id, int idPrec, int idSuiv, String nom, String voie, String reconstitution, String astuce) {
        this.id = id;
        this.idPrec = idPrec;
        this.idSuiv = idSuiv;
        this.nom = nom;
        this.voie = voie;
        this.reconstitution = reconstitution;
        this.astuce = astuce;
    }

    public int getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public String getVoie() {
        return voie;
    }

    public String getReconstitution() {
        return reconstitution;
    }

    public String getAstuce() {
        return astuce;
    }

    public int getIdPrec() {
        return idPrec;
    }

    public int getIdSuiv() {
        return idSuiv;
    }
}
