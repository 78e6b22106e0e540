/*
 * Shows one procedure found by search: it loads the record whose "id" arrives in the launching
 * intent, sets its title and favourite state, and splits its non-null sections into pager tabs.
 * The prev/next buttons replace the current record with its neighbour, but only when checkAccess
 * allows it; each step reloads the favourite flag, title, button visibility and tabs in the same
 * order onCreate uses. The favourite button writes straight to the database with no access check.
 * The tab fragments read their text from the public datasToDisplay list, so setNav must run before
 * they are created.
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

public class AffichageProcedureRecherche extends AppCompatActivity {

    /**
     * Overwritten from the database in onCreate and after every prev/next step, so this starting
     * value is never shown.
     */
    private boolean isFavoris = true;

    private static final String DEFINITION = "Définition";
    private static final String CLINIQUE = "Clinique";
    private static final String THERAPEUTIQUE = "Thérapeutique";
    private static final String ASTUCE = "Astuce";
    private DataBaseRequest db;
    private ModelProcedure datas;
    private UserModel user;

    private RelativeLayout buttonPrec, buttonSuiv;

    private ImageButton imgPrec, imgSuiv, favoris;

    private TextView name;

    /**
     * Read by the tab fragments by index; it must stay in the same order as the tab titles built
     * in setNav.
     */
    public List<String> datasToDisplay;

    SectionsPagerProceduresAdapter sectionsPagerAdapter;
    ViewPager viewPager;
    TabLayout tabs;

    /**
     * Slots that a tab fragment can fill so this activity can ask it to reload; they stay null
     * until a fragment assigns one.
     */
    FragmentNavProcedures refreshDataOne = null, refreshDataTwo = null, refreshDataThree = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.affichagewithpager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        db = new DataBaseRequest(this);
        user = db.getUser();

        //Get the requested data id
        Bundle extra = getIntent().getExtras();
        // The caller must supply an "id" extra: with no extras at all requireNonNull throws, and a
        // missing key reads as 0.
        int id = Objects.requireNonNull(extra).getInt("id");

        getSupportActionBar().setTitle("Procédures");

        datas = db.getProcedure(id);
        // "P" is the type code this class uses for procedures in every favourites call.
        isFavoris = db.isFavoris(id, "P");

        viewPager = findViewById(R.id.view_pager);
        buttonPrec = findViewById(R.id.prec);
        buttonSuiv = findViewById(R.id.suiv);
        imgPrec = findViewById(R.id.imgprec);
        imgSuiv = findViewById(R.id.imgsuiv);
        name = findViewById(R.id.name);
        favoris = findViewById(R.id.favoris);

        Typeface lato_regular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        name.setTypeface(lato_regular);

        buttonPrec.setOnClickListener(eventPrec);
        buttonSuiv.setOnClickListener(eventSuiv);
        imgPrec.setOnClickListener(eventPrec);
        imgSuiv.setOnClickListener(eventSuiv);
        favoris.setOnClickListener(eventFavoris);

        //Set the data title
        setTitre(datas.getNom());

        //Set the button image and triggers
        checkButtonPrec();
        checkButtonSuiv();

        setFavoris();

        setNav();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the titles and the contents as two parallel lists, adding an entry only for a section
     * that is not null. For example, with only a definition and an astuce the titles are
     * [Définition, Astuce], and tab 1 shows the astuce text. A new adapter is made on each call,
     * so moving to another procedure rebuilds every tab.
     */
    public void setNav() {

        List<String> tabTitles = new ArrayList<>();
        datasToDisplay = new ArrayList<>();

        if (datas.getDefinition() != null) {
            tabTitles.add(DEFINITION);
            datasToDisplay.add(datas.getDefinition());
        }
        if (datas.getClinique() != null) {
            tabTitles.add(CLINIQUE);
            datasToDisplay.add(datas.getClinique());
        }
        if (datas.getTherapeutique() != null) {
            tabTitles.add(THERAPEUTIQUE);
            datasToDisplay.add(datas.getTherapeutique());
        }
        if (datas.getAstuce() != null) {
            tabTitles.add(ASTUCE);
            datasToDisplay.add(datas.getAstuce());
        }

        sectionsPagerAdapter = new SectionsPagerProceduresAdapter(this, getSupportFragmentManager(), 2, tabTitles);
        viewPager.setAdapter(sectionsPagerAdapter);
        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);


    }


    /**
     * Shrinks the font for longer titles: a 50-character title passes the > 45 test and gets 16
     * sp, while 30 characters or fewer keeps 20 sp.
     */
    public void setTitre(String titre) {
        if (titre.length() > 60) name.setTextSize(14);
        else if (titre.length() > 45) name.setTextSize(16);
        else if (titre.length() > 30) name.setTextSize(18);
        else name.setTextSize(20);

        name.setText(titre);
    }

    public void checkButtonPrec() {
        // An id of -1 means there is no neighbour. INVISIBLE, rather than GONE, keeps the button's
        // space so the layout does not shift.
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

    private View.OnClickListener eventPrec = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When access is refused, datas is left unchanged and the dialog explains why.
            if (checkAccess()) {
                // The favourite flag is read again for the new id, so the star shows the new
                // record's state and not the previous one's.
                datas = db.getProcedure(datas.getIdPrec());
                isFavoris = db.isFavoris(datas.getId(), "P");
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
        public void onClick(View v) {
            if (checkAccess()) {
                datas = db.getProcedure(datas.getIdSuiv());
                isFavoris = db.isFavoris(datas.getId(), "P");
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
        public void onClick(View v) {
            // The flag is flipped first, so the add or delete below always matches the state the
            // icon is about to show.
            isFavoris = !isFavoris;
            if (isFavoris)
                db.addFavoris(new ModelFavoris(datas.getId(),datas.getNom(),"P"));
            else
                db.deleteFavoris(datas.getId(), "P");
            setFavoris();
        }
    };

    private void refreshFragmentData() {
        // Only the first slot is passed on; it does nothing while that slot is null.
        checkFragment(refreshDataOne);
    }

    private void checkFragment(FragmentNavProcedures fragment) {
        if (fragment != null)
            fragment.refreshProcedureNavigation();
    }

    private void setFavoris() {
        if (isFavoris)
            favoris.setImageResource(R.drawable.bottom_favori_clique);
        else
            favoris.setImageResource(R.drawable.bottom_favori);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used only by the Settings launch in checkAccess, so returning from
        // Settings closes this screen whatever the result code.
        if (requestCode == 0)
            finish();
    }

    private boolean checkAccess() {
        // An appAccess of 0 blocks navigation. The method returns false at once, while the dialog
        // is still open; the dialog's buttons only dismiss it or open Settings.
        if (user.getAppAccess() == 0) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle("Accès limité");
            builder.setMessage("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.");
            builder.setNeutralButton("Paramètres", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(AffichageProcedureRecherche.this, Settings.class);
                    // Extra read by Settings; this code does not show its effect.
                    intent.putExtra("shouldClose", true);
                    startActivityForResult(intent, 0);
                }
            });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return false;
        }
        return true;
    }

}
