/*
 * Shows one score, chosen by the int "id" extra, as a sized title and an HTML page in a WebView,
 * with previous and next arrows and a favourites toggle. onCreate loads the user, the score and
 * its favourite state from the local database, wires the views, then runs the refresh steps that
 * both arrow listeners repeat after changing score. Moving to another score follows the current
 * score's previous or next id and needs a user app access other than 0. Otherwise a dialog offers
 * Settings, and the user is reloaded when that screen returns with request code 0.
 */
package com.brivenix.urgpediatrie.ui.Scores;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.Models.ModelScore;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Settings.Settings;

/**
 * Activity qui permet d'afficher le contenu d'un score
 */

public class AffichageScore extends AppCompatActivity {

    private static final String noData = "Aucune information à afficher";

    /**
     * Whether the displayed score is stored as a favourite of type "S". It is reread from the
     * database whenever the score changes and flipped by the favourites button.
     */
    private boolean isFavoris = true;

    /**
     * Score on screen. Navigation replaces it in place, so the refresh helpers read this field
     * instead of taking a parameter.
     */
    private ModelScore score;
    private DataBaseRequest db;
    /**
     * Read in onCreate and again when Settings returns; its app access decides whether the arrows
     * may change score.
     */
    private UserModel user;

    private TextView name;
    private ImageButton buttonPrec, buttonSuiv, favoris;
    private WebView web;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichagecontent);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = new DataBaseRequest(this);
        user = db.getUser();
        // getExtras() is dereferenced directly, so the starting intent must carry extras with an
        // int "id".
        int id = getIntent().getExtras().getInt("id");
        score = db.getScore(id);
        isFavoris = db.isFavoris(id,"S");


        getSupportActionBar().setTitle("Scores");



        name = findViewById(R.id.name);
        buttonPrec = findViewById(R.id.imgprec);
        buttonSuiv = findViewById(R.id.imgsuiv);
        web = findViewById(R.id.web);
        favoris = findViewById(R.id.favoris);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf");
        name.setTypeface(typeface);
        // The listener fields are assigned when the object is constructed, before onCreate runs,
        // so they are already set here.
        buttonPrec.setOnClickListener(eventPrec);
        buttonSuiv.setOnClickListener(eventSuiv);
        favoris.setOnClickListener(eventFavoris);
        web.getSettings().setBuiltInZoomControls(true);

        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        web.getSettings().setDisplayZoomControls(false);
        web.getSettings().setJavaScriptEnabled(true);



        // Refresh order: title, both arrows, HTML, then the favourite icon. The arrow listeners
        // repeat these steps for the new score.
        setTitre(score.getTitle());
        checkButtonPrec();
        checkButtonSuiv();
        loadHTML();
        setFavoris();
    }

    /**
     * Appelé lors du clic sur le bouton de navigation vers le haut
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()== android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener eventPrec = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // On false, checkAccess has already shown its dialog, so the click does nothing else.
            if(checkAccess()){
                // The arrow is only visible and clickable when this id is not -1, so it names an
                // existing score.
                score = db.getScore(score.getIdPrec());
                // The favourite state must be reread for the new id before setFavoris draws the
                // icon.
                isFavoris = db.isFavoris(score.getId(),"S");
                setFavoris();
                setTitre(score.getTitle());
                checkButtonPrec();
                checkButtonSuiv();
                loadHTML();
            }
        }
    };

    private View.OnClickListener eventSuiv = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(checkAccess()){
                score = db.getScore(score.getIdSuiv());
                isFavoris = db.isFavoris(score.getId(),"S");
                setFavoris();
                setTitre(score.getTitle());
                checkButtonSuiv();
                checkButtonPrec();
                loadHTML();
            }
        }
    };


    private final View.OnClickListener eventFavoris = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The flag is flipped first, so the branch acts on the new state: a new favourite
            // inserts the id, title and type "S", otherwise that row is deleted.
            isFavoris = !isFavoris;
            if(isFavoris){
                db.addFavoris(new ModelFavoris(score.getId(), score.getTitle(), "S"));
            }else{
                db.deleteFavoris(score.getId(),"S");
            }
            setFavoris();
        }
    };

    //CHARGE LE CONTENU DU FICHIER HTML DANS LA WEBVIEW
    private void loadHTML(){
        String content= score.getContent();
        web.loadDataWithBaseURL(null, content, "text/html", "utf-8",null);
    }


    //MODIFIE LE TITRE EN FONCTION DE SA TAILLE ET ET MODIFIE LE TEXTVIEW QUI LE CONTIENT
    public void setTitre(String titre){
        // Longer titles get smaller sizes in sp; a 50-character title fails the >60 test, passes
        // >45 and gets 16, while a 30-character one falls through to 20.
        if(titre.length()>60)
            name.setTextSize(14);
        else if(titre.length()>45)
            name.setTextSize(16);
        else if(titre.length()>30)
            name.setTextSize(18);
        else
            name.setTextSize(20);
        name.setText(titre);
    }


    //VERIFIE LA PRESENCE D'UNE FICHE PRECEDENTE
    //SI PAS DE FICHE PRECEDENTE ALORS LE BOUTON DEVIENT NFONCTIONNEL
    public void checkButtonPrec(){
        // -1 means there is no previous score. INVISIBLE rather than GONE keeps the button's space
        // in the layout.
        if(score.getIdPrec() == -1) {
            buttonPrec.setClickable(false);
            buttonPrec.setVisibility(View.INVISIBLE);
        }else {
            buttonPrec.setClickable(true);
            buttonPrec.setVisibility(View.VISIBLE);
        }
    }

    //VERIFIE LA PRESENCE D'UNE FICHE SUIVANTE
    //SI PAS DE FICHE SUIVANTE ALORS LE BOUTON DEVIENT NFONCTIONNEL
    public void checkButtonSuiv(){
        // Same rule as checkButtonPrec, with -1 meaning no next score.
        if(score.getIdSuiv() == -1) {
            buttonSuiv.setClickable(false);
            buttonSuiv.setVisibility(View.INVISIBLE);
        }else {
            buttonSuiv.setClickable(true);
            buttonSuiv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * gere l'affichage du button de favoris selon que le score en cours est en favoris ou non
     */
    private void setFavoris(){
        if(isFavoris){
            favoris.setImageResource(R.drawable.bottom_favori_clique);
        }else{
            favoris.setImageResource(R.drawable.bottom_favori);
        }
    }


    //AU RETOUR DES PARAMETRES, RECHARGE L'UTILISATEUR
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the one checkAccess uses for Settings; reloading the user lets the next arrow
        // click see a changed access level.
        if(requestCode == 0){
            user = db.getUser();
        }
    }



    //VERIFIE QUE L'UTILISATEUR A ACCES A L'APPLICATION COMPLETE, SINON PROPOSE D'OUVRIR LES PARAMETRES
    private boolean checkAccess(){
        // An access of 0 is the trial case named in the message; any other value allows
        // navigation.
        if(user.getAppAccess()==0){
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle("Accès limité");
            builder.setMessage("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.");
            builder.setNeutralButton("Paramètres", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(AffichageScore.this,Settings.class);
                    intent.putExtra("shouldClose",true);
                    // Started for result with code 0 so that onActivityResult reloads the user on
                    // return.
                    startActivityForResult(intent,0);
                }
            });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            // Returns as soon as the dialog is shown; the caller does not wait for the user's
            // choice.
            return false;
        }else
            return true;
    }
}
