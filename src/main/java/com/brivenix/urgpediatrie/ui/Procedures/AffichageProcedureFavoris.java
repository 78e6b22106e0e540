/*
 * Shows a single procedure opened from the favorites list in a tabbed pager, with no previous/next
 * navigation and no access check. It loads the procedure by the "id" extra alone, toggles its
 * favorite status with the same add/delete logic as the domain view, and keeps the new state in
 * isFavoris. On leaving, if the procedure was removed from favorites, it asks the SideMenu
 * activity fetched at startup to refresh its favorites, but only when that activity's index is 7.
 */
package com.brivenix.urgpediatrie.ui.Procedures;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivenix.urgpediatrie.Adapter.SectionsPagerProceduresAdapter;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.Models.ModelProcedure;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.SideMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AffichageProcedureFavoris extends AppCompatActivity {

    // Data
    private DataBaseRequest db;
    private ModelProcedure datas;
    private boolean isFavoris = true;

    // Views
    private ImageButton favoris;

    // Settings
    private static final String DEFINITION = "Définition";
    private static final String CLINIQUE = "Clinique";
    private static final String THERAPEUTIQUE = "Thérapeutique";
    private static final String ASTUCE = "Astuce";

    /**
     * SideMenu activity fetched through its static getActivity and cast; onBackPressed calls into
     * it, so it has to be non-null by then.
     */
    private SideMenu caller;

    // OnClickEvent
    private final View.OnClickListener eventFavoris = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Flipped before the write so the database follows the new value; onBackPressed later
            // reads the same flag.
            isFavoris = !isFavoris;

            if (isFavoris) {
                db.addFavoris(new ModelFavoris(datas.getId(), datas.getNom(), "P"));
            } else {
                db.deleteFavoris(datas.getId(), "P");
            }

            setFavoris();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichagewithpagerfavoris);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // On va chercher les donnees enregistrées
        caller = (SideMenu) SideMenu.getActivity();
        db = new DataBaseRequest(this);

        // On recupere la procedure choisie dans la liste
        int id = getIntent().getExtras().getInt("id");
        // Uses the lookup that takes only an id, since no domain is passed to this screen.
        datas = db.getProcedure(id);
        isFavoris = db.isFavoris(id, "P");

        viewPager = findViewById(R.id.view_pager);

        // Views --------------------
        favoris = findViewById(R.id.favoris);

        // Events --------------------
        favoris.setOnClickListener(eventFavoris);

        // Init --------------------
        favoris.setImageResource(R.drawable.bottom_favori_clique);
        // The title goes to the action bar here rather than to a separate view.
        setTitre(datas.getNom());
        // Replaces the icon set just above with the one matching the isFavoris value read from the
        // database.
        setFavoris();
        setNav();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Routes the up arrow through the overridden onBackPressed so the favorites refresh also
        // runs.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only a procedure that is no longer a favorite triggers the refresh, and only when the
        // caller's index is 7; finish runs in every case.
        if (!isFavoris) {
            if (caller.getNevIndex() == 7)
                caller.favorisUpdate();
        }
        finish();
    }

    /**
     * Same section-to-tab mapping as the domain view, but passes 1 instead of 0 as the adapter's
     * third argument.
     */
    public void setNav() {
        List<String> listItem = new ArrayList<>();
        datasToDisplay = new ArrayList<>();

        if (datas.getDefinition() != null) {
            listItem.add(DEFINITION);
            datasToDisplay.add(datas.getDefinition());
        }

        if (datas.getClinique() != null) {
            listItem.add(CLINIQUE);
            datasToDisplay.add(datas.getClinique());
        }

        if (datas.getTherapeutique() != null) {
            listItem.add(THERAPEUTIQUE);
            datasToDisplay.add(datas.getTherapeutique());
        }

        if (datas.getAstuce() != null) {
            listItem.add(ASTUCE);
            datasToDisplay.add(datas.getAstuce());
        }

        sectionsPagerAdapter = new SectionsPagerProceduresAdapter(this, getSupportFragmentManager(), 1, listItem);
        viewPager.setAdapter(sectionsPagerAdapter);
        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    public void setTitre(String titre) {
        Objects.requireNonNull(getSupportActionBar()).setTitle(titre);
    }

    // VIEW PAGER
    ViewPager viewPager;
    SectionsPagerProceduresAdapter sectionsPagerAdapter;
    TabLayout tabs;
    public List<String> datasToDisplay;

    private void setFavoris() {
        if(isFavoris) {
            favoris.setImageResource(R.drawable.bottom_favori_clique);
        } else {
            favoris.setImageResource(R.drawable.bottom_favori);
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result returned for request code 0 closes this screen.
        if (requestCode == 0) {
            finish();
        }
    }
}
