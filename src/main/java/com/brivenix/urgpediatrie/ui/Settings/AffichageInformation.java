/*
 * Shows one bundled HTML page in a WebView under a toolbar, with the title taken from the
 * launching intent and the up arrow acting as back.
 */
package com.brivenix.urgpediatrie.ui.Settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivenix.urgpediatrie.R;

import java.util.Objects;

/**
 * Page d'information des lignes 1 à 4 des paramètres (extra "name" : id de la ligne, "title" : son
 * titre), lue dans assets/html.
 */
public class AffichageInformation extends AppCompatActivity {

    /**
     * Indexed by the row id minus one.
     */
    private static final String[] PAGES = {"a_propos", "auteurs", "mentions_legales", "identifiants"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichageinfo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        WebView web = findViewById(R.id.web);
        // For example, name 3 loads PAGES[2], mentions_legales.html. A missing extra defaults to
        // 1, which gives a_propos, and an id outside 1 to 4 throws ArrayIndexOutOfBoundsException.
        web.loadUrl("file:///android_asset/html/" + PAGES[getIntent().getIntExtra("name", 1) - 1] + ".html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back key, and the event is still passed on
            // to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
