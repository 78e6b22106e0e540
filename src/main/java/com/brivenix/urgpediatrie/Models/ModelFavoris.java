package com.brivenix.urgpediatrie.Models;

/**
 * Favori : id de l'élément, titre et lettre de type (P, D, M, S ou O).
 */
public class ModelFavoris {
    private int id;
    private String title;
    private String type;

    public ModelFavoris(int id, String title, String type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
