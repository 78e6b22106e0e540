package com.brivenix.urgpediatrie.Models;

/**
 * Score : contenu HTML et ids du score précédent et du suivant pour la navigation (-1 aux bouts).
 */
public class ModelScore {
    private int id;
    private int idPrec;
    private int idSuiv;
    private String title;
    private String content;

    public ModelScore(int id, int idPrec, int idSuiv, String title, String content) {
        this.id = id;
        this.idPrec = idPrec;
        this.idSuiv = idSuiv;
        this.title = title;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public int getIdPrec() {
        return idPrec;
    }

    public int getIdSuiv() {
        return idSuiv;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
