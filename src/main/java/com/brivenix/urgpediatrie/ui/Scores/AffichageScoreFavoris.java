/*
 * Shows a single score opened from favourites: its title in the toolbar, its HTML in a WebView,
 * and a button that adds it to or removes it from favourites under type "S". The SideMenu activity
 * is captured at creation. On leaving, favorisUpdate is called on it when the score ended up
 * unfavourited and that activity's index is 7.
 */
package com.brivenix.urgpediatrie.ui.Scores;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.Models.ModelScore;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.SideMenu;

public class AffichageScoreFavoris extends AppCompatActivity {

    /**
     * Taken from the static SideMenu.getActivity() in onCreate and used only in onBackPressed.
     */
    private SideMenu caller;
    private boolean isFavoris = true;

    private ModelScore score;
    private DataBaseRequest db;

    private ImageButton favoris;
    private WebView web;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichagecontentfavoris);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        caller = (SideMenu) SideMenu.getActivity();
        db = new DataBaseRequest(this);
        int id = getIntent().getExtras().getInt("id");
        score = db.getScore(id);
        // The favourite state for the id from the extras must be known before setFavoris draws the
        // icon.
        isFavoris = db.isFavoris(id,"S");

        getSupportActionBar().setTitle(score.getTitle());

        web = findViewById(R.id.web);
        favoris = findViewById(R.id.favoris);
        favoris.setOnClickListener(eventFavoris);
        web.getSettings().setBuiltInZoomControls(true);

        web.getSettings().setDisplayZoomControls(false);
        web.getSettings().setJavaScriptEnabled(true);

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



    private final View.OnClickListener eventFavoris = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Flipped before the database write so the branch applies the new state. onBackPressed
            // later reads this same flag.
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


    //LORSQU'IL EST APPELE L'ACTIVITY SE FINALISE
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 0 closes this screen as well.
        if(requestCode==0)
            finish();
    }


    @Override
    public void onBackPressed() {
        // favorisUpdate runs only if the score is unfavourited when leaving and getNevIndex()
        // returns 7, so toggling back before leaving skips it. The up button also reaches this
        // through onOptionsItemSelected.
        if(!isFavoris && caller.getNevIndex() == 7){
            caller.favorisUpdate();
        }
        finish();
    }
}
