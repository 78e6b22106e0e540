/*
 * Holds one read-only record: an id, the ids idPrec and idSuiv, and five strings. All are set once
 * in the constructor, and every field has a matching getter.
 */
package com.brivenix.urgpediatrie.Models;

public class ModelProcedure {
    private int id;
    private int idSuiv;
    private int idPrec;
    private String nom;
    private String definition;
    private String clinique;
    private String therapeutique;
    private String astuce;

    /**
     * The order is id, idPrec, idSuiv, then nom, definition, clinique, therapeutique and astuce.
     * idPrec precedes idSuiv here, although the fields declare idSuiv first.
     */
    public ModelProcedure(int id, int idPrec, int idSuiv, String nom, String definition, String clinique, String therapeutique, String astuce) {
        this.id = id;
        this.idPrec = idPrec;
        this.idSuiv = idSuiv;
        this.nom = nom;
        this.definition = definition;
        this.clinique = clinique;
        this.therapeutique = therapeutique;
        this.astuce = astuce;
    }

    public int getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public String getClinique() {
        return clinique;
    }

    public String getTherapeutique() {
        return therapeutique;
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

    public String getDefinition() {return definition;}
}
