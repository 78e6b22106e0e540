/*
 * Shows one procedure in a tabbed pager, loaded from the local database by the "id" and "domaine"
 * intent extras, and lets the user step to the previous or next procedure of the same domain and
 * mark it as a favorite. onCreate wires the views and listeners, then runs the refresh sequence
 * that the navigation listeners repeat: set the title, show or hide the arrows, draw the favorite
 * icon and rebuild the tabs. The shared state is the current ModelProcedure in datas plus
 * isFavoris, which has to be re-read from the database every time datas changes. Stepping goes
 * through checkAccess, which blocks it while the stored user's access level is 0 and offers a way
 * to Settings; the user record is reloaded when Settings returns.
 */
package com.brivenix.urgpediatrie.ui.Procedures;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.brivenix.urgpediatrie.Adapter.SectionsPagerProceduresAdapter;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.Models.ModelProcedure;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Settings.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AffichageProcedure extends AppCompatActivity {

    // Data
    private DataBaseRequest db;
    /**
     * Current procedure; every refresh method reads it, so it must be assigned before any of them
     * runs.
     */
    private ModelProcedure datas;
    /**
     * Domain of the opened procedure, kept so previous/next lookups stay within the same domain.
     */
    private int idDomaine;
    /**
     * Whether the current procedure is stored as a favorite of type "P"; it mirrors the database
     * and drives the icon drawn by setFavoris.
     */
    private boolean isFavoris = true;

    // Views
    private TextView name;
    private ImageButton favoris;

    private ImageButton imgPrec;
    private ImageButton imgSuiv;
    private RelativeLayout buttonPrec;
    private RelativeLayout buttonSuiv;

    // Settings
    private static final String DEFINITION = "Définition";
    private static final String CLINIQUE = "Clinique";
    private static final String THERAPEUTIQUE = "Thérapeutique";
    private static final String ASTUCE = "Astuce";
    /**
     * Stored user record; checkAccess reads its access level, and onActivityResult reloads it so a
     * change made in Settings applies without reopening this screen.
     */
    private UserModel user;

    // OnClickEvent
    private View.OnClickListener eventPrec = new View.OnClickListener() {

        public void onClick(View view) {

            // When access is denied nothing changes here; checkAccess has already shown its
            // dialog.
            if (checkAccess()) {
                // On recupere la procedure precedente
                datas = db.getProcedure(datas.getIdPrec(), idDomaine);
                // On met a jour le statut de la procedure dans les Favoris
                isFavoris = db.isFavoris(datas.getId(), "P");

                // Runs only after isFavoris has been re-queried for the new id, otherwise the icon
                // and the next toggle would use the previous procedure's state.
                setFavoris();

                // On met à jour les layouts
                setTitre(datas.getNom());

                // Both arrows are rechecked because the new procedure may sit at either end of the
                // chain, where the neighbour id is -1.
                checkButtonPrec();
                checkButtonSuiv();

                // On recupere la navigation
                setNav();

                // On met a jours les fragments
                refreshFragmentData();
            }
        }
    };

    private View.OnClickListener eventSuiv = new View.OnClickListener() {

        public void onClick(View view) {
            // Mirrors eventPrec but follows getIdSuiv; the two button checks run in the opposite
            // order, which changes nothing since each touches only its own views.
            if (checkAccess()) {
                // On recupere la procedure suivante
                datas = db.getProcedure(datas.getIdSuiv(), idDomaine);
                // On met a jour le statut de la procedure dans les Favoris
                isFavoris = db.isFavoris(datas.getId(), "P");

                setFavoris();

                // On met à jour les layouts
                setTitre(datas.getNom());
                checkButtonSuiv();
                checkButtonPrec();

                // On recupere la navigation
                setNav();

                // On met a jours les fragments
                refreshFragmentData();
            }
        }
    };

    /**
     * Flips the flag before writing so the database call matches the new state: true adds a
     * ModelFavoris with the current id and name, false deletes the "P" entry for that id.
     */
    private final View.OnClickListener eventFavoris = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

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
        setContentView(R.layout.affichagewithpager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // On va chercher les donnees enregistrées
        db = new DataBaseRequest(this);
        // Loaded before any click can reach checkAccess, which dereferences it.
        user = db.getUser();

        // On recupere la procedure choisie dans la liste
        int id = Objects.requireNonNull(getIntent().getExtras()).getInt("id");
        idDomaine = getIntent().getExtras().getInt("domaine");
        // The action bar shows the domain name, while the procedure name goes to the separate name
        // view through setTitre.
        getSupportActionBar().setTitle(db.getDomaineName(idDomaine));
        datas = db.getProcedure(id, idDomaine);
        // Read once here and then kept in isFavoris; it is re-read only when navigation replaces
        // datas.
        isFavoris = db.isFavoris(id, "P");

        // Must be found before setNav, which sets its adapter.
        viewPager = findViewById(R.id.view_pager);

        // Views --------------------
        buttonPrec = findViewById(R.id.prec);
        buttonSuiv = findViewById(R.id.suiv);

        imgPrec = findViewById(R.id.imgprec);
        imgSuiv = findViewById(R.id.imgsuiv);

        name = findViewById(R.id.name);
        favoris = findViewById(R.id.favoris);

        Typeface lato = Typeface.createFromAsset(this.getAssets(),
                "fonts/Lato-Regular.ttf");

        name.setTypeface(lato);

        // Events --------------------
        buttonPrec.setOnClickListener(eventPrec);
        buttonSuiv.setOnClickListener(eventSuiv);

        // The arrow images and their surrounding layouts share the same listeners, so a tap on
        // either one steps the procedure.
        imgPrec.setOnClickListener(eventPrec);
        imgSuiv.setOnClickListener(eventSuiv);

        favoris.setOnClickListener(eventFavoris);

        // Init --------------------
        setTitre(datas.getNom());

        checkButtonPrec();
        checkButtonSuiv();

        setFavoris();
        // Built last; it needs viewPager found above and datas loaded.
        setNav();

    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The toolbar's up arrow acts like the back button; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds two index-aligned lists from the non-null sections in the fixed order Definition,
     * Clinique, Therapeutique, Astuce: tab labels stay local and contents go to datasToDisplay.
     * With only definition and astuce set, the tabs are "Définition" and "Astuce", and
     * datasToDisplay holds those two texts at positions 0 and 1. Each call creates a new adapter
     * and rebinds the tab bar to the pager.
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

        sectionsPagerAdapter = new SectionsPagerProceduresAdapter(this, getSupportFragmentManager(), 0, listItem);
        viewPager.setAdapter(sectionsPagerAdapter);
        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * Picks a smaller text size for longer names: over 60 characters gives 14, 46 to 60 gives 16,
     * 31 to 45 gives 18, and 30 or fewer gives 20, so a 50-character name gets 16. A null title
     * throws at length().
     */
    public void setTitre(String titre) {
        if (titre.length() > 60) {
            name.setTextSize(14);
        } else if (titre.length() > 45) {
            name.setTextSize(16);
        } else if (titre.length() > 30) {
            name.setTextSize(18);
        } else {
            name.setTextSize(20);
        }
        name.setText(titre);
    }

    /**
     * An idPrec of -1 marks the first procedure; the layout and arrow become invisible, keeping
     * their space in the layout, and the layout is made unclickable.
     */
    public void checkButtonPrec() {
        if (datas.getIdPrec() == -1) {
            buttonPrec.setClickable(false);
            imgPrec.setVisibility(View.INVISIBLE);
            buttonPrec.setVisibility(View.INVISIBLE);
        } else {
            buttonPrec.setClickable(true);
            imgPrec.setVisibility(View.VISIBLE);
            buttonPrec.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for the next button, with an idSuiv of -1 marking the last procedure.
     */
    public void checkButtonSuiv() {
        if (datas.getIdSuiv() == -1) {
            buttonSuiv.setClickable(false);
            imgSuiv.setVisibility(View.INVISIBLE);
            buttonSuiv.setVisibility(View.INVISIBLE);
        } else {
            buttonSuiv.setClickable(true);
            imgSuiv.setVisibility(View.VISIBLE);
            buttonSuiv.setVisibility(View.VISIBLE);
        }
    }

    // VIEW PAGER
    ViewPager viewPager;
    SectionsPagerProceduresAdapter sectionsPagerAdapter;
    TabLayout tabs;
    /**
     * Section contents, rebuilt on each setNav call in the same order as the tab labels.
     */
    public List<String> datasToDisplay;
    /**
     * Fragment slots that start as null; refreshFragmentData passes refreshDataOne to
     * checkFragment, which ignores null.
     */
    FragmentNavProcedures refreshDataOne = null;
    FragmentNavProcedures refreshDataTwo = null;
    FragmentNavProcedures refreshDataThree = null;

    // Refresh fragment
    private void refreshFragmentData() {
        checkFragment(refreshDataOne);

    }

    private void checkFragment(FragmentNavProcedures fragment) {
        if (fragment != null) {
            fragment.refreshProcedureNavigation();
        }
    }

    /**
     * Only the icon changes here; the database is written by eventFavoris.
     */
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
        // Retour des Paramètres : on recharge l'utilisateur (accès éventuellement débloqué)
        if (requestCode == 0) {
            // Reloaded whatever the result code, since request code 0 is the one checkAccess uses
            // to open Settings.
            user = db.getUser();
        }
    }

    /**
     * Returns true for any nonzero access level. At 0 it shows the dialog and returns false at
     * once, so the caller's step is skipped even if the user then goes to Settings.
     */
    private boolean checkAccess() {
        if (user.getAppAccess() == 0) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle("Accès limité");
            builder.setMessage("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.");

            builder.setNeutralButton("Paramètres", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    Intent intent = new Intent(AffichageProcedure.this, Settings.class);
                    // Started for result with request code 0 and a "shouldClose" extra;
                    // onActivityResult matches the same code to reload the user.
                    intent.putExtra("shouldClose", true);
                    startActivityForResult(intent, 0);
                }
            });

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            builder.show();

            return false;
        } else {
            return true;
        }
    }

}
