package com.brivenix.urgpediatrie.Models;

/**
 * Ligne de liste : un id et le titre affiché.
 */
public class ModelRow {
    private int id;
    private String title;

    public ModelRow(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
