package com.brivenix.urgpediatrie.Models;

/**
 * Ligne des paramètres ; l'id choisit la vue (0 en-tête, 7 code livre) et l'action au clic.
 */
public class ModelRowSettings extends ModelRow {

    public ModelRowSettings(int id, String title) {
        super(id, title);
    }
}
