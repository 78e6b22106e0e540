package com.brivenix.urgpediatrie.Models;

/**
 * Ligne d'une liste à domaines : type 0 domaine fermé, 1 domaine ouvert, 2 élément, 3 élément
 * verrouillé ; domaine est l'id du domaine de l'élément (-1 pour un domaine).
 */
public class ModelRowProcedures {
    private int id;
    private String title;
    private int type;
    private int domaine;

    public ModelRowProcedures(int id, String title, int type, int domaine) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.domaine = domaine;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getDomaine() {
        return domaine;
    }
}
