/*
 * Shows one drug record from the local database, chosen by the id passed in the intent. The screen
 * has a title, a favourite toggle, and tabs built from whichever of the record's route,
 * reconstitution and tip texts are present. Previous and next buttons walk through records using
 * their linked ids; each step reloads the record and then refreshes the favourite icon, title,
 * buttons and tabs from it. Navigation is allowed only when the stored user's app access is not 0.
 * Otherwise a dialog offers the Settings screen, and the user is reloaded on return so that any
 * new access applies.
 */
package com.brivenix.urgpediatrie.ui.Medicaments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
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
import com.brivenix.urgpediatrie.Adapter.SectionsPagerMedicamentsAdapter;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.Models.ModelMedicament;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Settings.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AffichageMedicament extends AppCompatActivity {
    private ModelMedicament datas;
    private UserModel user;
    private DataBaseRequest db;
    /**
     * Mirrors the database favourite state of the record on screen. It is reloaded on every
     * navigation and flipped by the star button.
     */
    private boolean isFavoris = true;
    private TextView name;
    private RelativeLayout buttonPrec, buttonSuiv;
    private ImageButton favoris, imgPrec, imgSuiv;
    private static final String VOIE = "Voie", RECONSTITUTION = "Reconstitution", ASTUCE = "Astuce";
    /**
     * Tab texts, kept at the same index as the tab titles built in setNav.
     */
    public List<String> datasToDisplay;
    ViewPager viewPager;
    TabLayout tabs;
    SectionsPagerMedicamentsAdapter sectionsPagerAdapter;

    /*
    Fragments à rafraîchir lors de la navigation
     */
    FragmentNavMedicaments refreshDataOne = null;
    FragmentNavMedicaments refreshDataTwo = null;
    FragmentNavMedicaments refreshDataThree = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichagewithpager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        db = new DataBaseRequest(this);
        user = db.getUser();
        Intent data = getIntent();
        // requireNonNull throws if the intent carries no extras, and Bundle.getInt returns 0 when
        // "id" is absent.
        int id = Objects.requireNonNull(data.getExtras()).getInt("id");
        this.datas = db.getMedicament(id);
        // Favourites are keyed by the record id plus the type "M", the same pair used when adding
        // and deleting below.
        this.isFavoris = db.isFavoris(id, "M");
        getSupportActionBar().setTitle("Médicaments");

        viewPager = findViewById(R.id.view_pager);

        buttonPrec = findViewById(R.id.prec);
        buttonSuiv = findViewById(R.id.suiv);
        imgPrec = findViewById(R.id.imgprec);
        imgSuiv = findViewById(R.id.imgsuiv);
        name = findViewById(R.id.name);
        favoris = findViewById(R.id.favoris);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");

        name.setTypeface(font);

        buttonPrec.setOnClickListener(eventPrec);
        buttonSuiv.setOnClickListener(eventSuiv);
        imgPrec.setOnClickListener(eventPrec);
        imgSuiv.setOnClickListener(eventSuiv);
        favoris.setOnClickListener(eventFavoris);

        // setTitre, both button checks and setFavoris all read datas, so it must be loaded before
        // these calls.
        setTitre(datas.getNom());
        checkButtonPrec();
        checkButtonSuiv();
        setFavoris();
        setNav();
    }

    /*
    Gestion du bouton retour de la toolbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    Creation de la navigation
     */
    public void setNav() {


        List<String> nav = new ArrayList<>();

        // nav and datasToDisplay are filled together in the fixed order Voie, Reconstitution,
        // Astuce, skipping null sections, so one tab position indexes both. For example, a null
        // route with the other two set gives Reconstitution at 0 and Astuce at 1.
        datasToDisplay = new ArrayList<>();

        if (datas.getVoie() != null) {
            nav.add(VOIE);
            datasToDisplay.add(datas.getVoie());
        }
        if (datas.getReconstitution() != null) {
            nav.add(RECONSTITUTION);
            datasToDisplay.add(datas.getReconstitution());

        }
        if (datas.getAstuce() != null) {
            nav.add(ASTUCE);
            datasToDisplay.add(datas.getAstuce());
        }

        // A new adapter is built on every call, so after navigation the tabs match the record just
        // loaded.
        sectionsPagerAdapter = new SectionsPagerMedicamentsAdapter(this, getSupportFragmentManager(), 0, nav);

        //binding a sectionPaderAdapter to a viewpager
        viewPager.setAdapter(sectionsPagerAdapter);

        //setting up the tabs
        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    public void setTitre(String name) {
        // Text size steps down with name length: 30 or fewer characters gives 20, 31–45 gives 18,
        // 46–60 gives 16, and over 60 gives 14. For example, a 50-character name gets 16.
        if (name.length() > 60) {
            this.name.setTextSize(14);
        } else if (name.length() > 45) {
            this.name.setTextSize(16);
        } else if (name.length() > 30) {
            this.name.setTextSize(18);
        } else {
            this.name.setTextSize(20);
        }

        // The displayed text comes from datas, not the parameter; the callers here pass
        // datas.getNom(), so the size and the text refer to the same name.
        SpannableString titre = new SpannableString(datas.getNom());
        // For the listed ids one trailing character is raised and resized. For 39, 40, 41 and 102
        // it is the second-to-last character; for 84 and 100 it is the last. The span end is
        // exclusive, so each span covers exactly one character.
        switch (datas.getId()) {
            case 39:
            case 40:
            case 41:
            case 102:
                titre.setSpan(new SuperscriptSpan(), titre.length() - 2, titre.length() - 1, 0);
                titre.setSpan(new AbsoluteSizeSpan(20), titre.length() - 2, titre.length() - 1, 0);
                this.name.setText(titre);
                break;
            case 84:
            case 100:
                titre.setSpan(new SuperscriptSpan(), titre.length() - 1, titre.length(), 0);
                titre.setSpan(new AbsoluteSizeSpan(20), titre.length() - 1, titre.length(), 0);
                this.name.setText(titre);
                break;
            case 19:
                // Built as HTML from all but the last two characters, followed by the last
                // character inside subscript and two small tags. For example, "ABCD" becomes "AB"
                // followed by a small subscript "D".
                this.name.setText(Html.fromHtml(titre.subSequence(0, titre.length() - 2) + "<sub><small><small>" + titre.subSequence(titre.length() - 1, titre.length()) + "</small></small></sub>"));
                break;
            default:
                this.name.setText(datas.getNom());
                break;
        }
    }

    public void checkButtonPrec() {
        // An id of -1 means there is no previous record, so the button is hidden and made
        // unclickable. INVISIBLE keeps its space so the layout does not shift.
        if (datas.getIdPrec() == -1) {
            this.buttonPrec.setClickable(false);
            this.imgPrec.setVisibility(View.INVISIBLE);
            this.buttonPrec.setVisibility(View.INVISIBLE);
        } else {
            this.buttonPrec.setClickable(true);
            this.imgPrec.setVisibility(View.VISIBLE);
            this.buttonPrec.setVisibility(View.VISIBLE);
        }
    }

    public void checkButtonSuiv() {
        // Same rule as checkButtonPrec, applied to the next-record id.
        if (datas.getIdSuiv() == -1) {
            this.buttonSuiv.setClickable(false);
            this.imgSuiv.setVisibility(View.INVISIBLE);
            this.buttonSuiv.setVisibility(View.INVISIBLE);
        } else {
            this.buttonSuiv.setClickable(true);
            this.imgSuiv.setVisibility(View.VISIBLE);
            this.buttonSuiv.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener eventPrec = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A blocked user gets the access dialog, and the shown record stays unchanged.
            if (checkAccess()) {
                // The record is replaced first because every refresh below reads the new datas,
                // including its own previous and next ids.
                datas = db.getMedicament(datas.getIdPrec());
                isFavoris = db.isFavoris(datas.getId(), "M");
                setFavoris();
                setTitre(datas.getNom());
                checkButtonPrec();
                checkButtonSuiv();
                setNav();
                refreshFragmentData();
            }
        }

    };

    private View.OnClickListener eventSuiv = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (checkAccess()) {
                datas = db.getMedicament(datas.getIdSuiv());
                isFavoris = db.isFavoris(datas.getId(), "M");
                setFavoris();
                setTitre(datas.getNom());
                checkButtonSuiv();
                checkButtonPrec();
                setNav();
                refreshFragmentData();
            }
        }
    };

    private final View.OnClickListener eventFavoris = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The flag is flipped before writing, so it already holds the new state: true adds an
            // entry with the id, name and "M", and false deletes by id and "M".
            isFavoris = !isFavoris;
            if (isFavoris) {
                db.addFavoris(new ModelFavoris(datas.getId(), datas.getNom(), "M"));
            } else {
                db.deleteFavoris(datas.getId(), "M");
            }
            setFavoris();
        }
    };

    private void refreshFragmentData() {
        checkFragment(refreshDataOne);
    }

    private void checkFragment(FragmentNavMedicaments refresh) {
        if (refresh != null) {
            refresh.refreshMedicamentNavigation();
        }
    }

    private void setFavoris() {
        if (isFavoris) {
            this.favoris.setImageResource(R.drawable.bottom_favori_clique);
        } else {
            this.favoris.setImageResource(R.drawable.bottom_favori);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the Settings screen opened from checkAccess. The user is reread whatever
        // the result code, so access gained there applies on the next navigation tap.
        if (requestCode == 0) {
            user = db.getUser();
        }
    }

    private boolean checkAccess() {
        // An access value of 0 blocks navigation and shows the dialog; any other value lets the
        // caller proceed.
        if (user.getAppAccess() == 0) {
            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this);
            alertDialogBuilder.setTitle("Accès limité");
            alertDialogBuilder.setMessage("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.");
            alertDialogBuilder.setNeutralButton("Paramètres", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent myIntent = new Intent(AffichageMedicament.this, Settings.class);
                    myIntent.putExtra("shouldClose", true);
                    startActivityForResult(myIntent, 0);
                }
            });
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();
            return false;
        }
        return true;
    }
}
