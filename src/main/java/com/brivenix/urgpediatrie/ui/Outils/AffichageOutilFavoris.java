/*
 * Shows one tool entry looked up by id alone, as HTML in a WebView with a favourite toggle and no
 * previous/next arrows. The "O" links in both tool screens open this class. On leaving, if the
 * entry is no longer a favourite and the SideMenu activity's getNevIndex returns 7, its
 * favorisUpdate is called before this screen finishes. Page wrapping, image path rewriting and
 * link routing work as in the domain-scoped tool screen.
 */
package com.brivenix.urgpediatrie.ui.Outils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.Models.ModelOutil;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Medicaments.AffichageMedicamentFavoris;
import com.brivenix.urgpediatrie.ui.Procedures.AffichageProcedureFavoris;
import com.brivenix.urgpediatrie.ui.Scores.AffichageScoreFavoris;
import com.brivenix.urgpediatrie.ui.SideMenu;

import java.util.List;

public class AffichageOutilFavoris extends AppCompatActivity {
    private DataBaseRequest db;
    private ModelOutil outil;
    private WebView web;
    /**
     * Taken once in onCreate from SideMenu's static getActivity; onBackPressed reads it on exit.
     */
    private SideMenu caller;
    private ImageButton favoris;

    private static final String htmlStart =
            "<html><head>\n" +
                    "            <meta charset=\"utf-8\" name='viewport' content='initial-scale=1.0, minimum-scale=1.0, maximum-scale=2.0, user-scalable=yes' />\n" +
                    "            <link href=\"file:///android_asset/html/css/cssUrgPediatrie.css\" rel=\"stylesheet\" type=\"text/css\">\n" +
                    "        </head>\n" +
                    "        <body>";
    private static final String htmlEnd = " <br><br><br></body>\n</html>";
    private static final String noData = "Aucune information à afficher";

    private boolean isFavoris = true;

    /**
     * Flips the state, writes or deletes the favourite row tagged "O" to match, then redraws the
     * icon.
     */
    private final View.OnClickListener eventFavoris = v -> {
        isFavoris = !isFavoris;

        if(isFavoris) db.addFavoris(new ModelFavoris(outil.getId(), outil.getTitle(), "O"));
        else db.deleteFavoris(outil.getId(), "O");

        setFavoris();
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichagecontentfavoris);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The cast requires SideMenu.getActivity to return a SideMenu instance.
        caller = (SideMenu) SideMenu.getActivity();

        db = new DataBaseRequest(this);
        int id = getIntent().getExtras().getInt("id");

        // The one-argument lookup takes no domaine, unlike the navigating tool screen.
        outil = db.getOutil(id);
        isFavoris = db.isFavoris(id, "O");

        // The entry title goes in the toolbar, since this layout is given no separate title view.
        getSupportActionBar().setTitle(outil.getTitle());
        web = findViewById(R.id.web);
        favoris = findViewById(R.id.favoris);

        favoris.setOnClickListener(eventFavoris);

        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.setWebViewClient(new MyWebViewClient());

        loadHTML(prepareData(outil.getContent()));
        setFavoris();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through onBackPressed, so both exits run the favourites
            // check.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only an unfavourited entry triggers the refresh, and only when the menu's index is 7;
        // finish then replaces the default back handling.
        if(!isFavoris && caller.getNevIndex() == 7) caller.favorisUpdate();
        finish();
    }

    /**
     * Null content becomes the noData message; otherwise stored image paths are made absolute
     * asset URLs, as the page has no base URL.
     */
    private String prepareData(String input) {
        if(input == null) return noData;
        return input.replace("path_to_replace/", "file:///android_asset/html/images/");
    }

    private void loadHTML(String content){
        web.loadDataWithBaseURL(null, htmlStart + content + htmlEnd, "text/html", "utf-8", null);
    }

    private void setFavoris() {
        if (isFavoris) favoris.setImageResource(R.drawable.bottom_favori_clique);
        else {
            favoris.setImageResource(R.drawable.bottom_favori);
        }
    }

    /**
     * Every URL is consumed. A tool link starts another instance of this same class on top of the
     * current one; score, procedure and medication links open their favourites screens with the
     * parsed id.
     */
    public final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            // Internal links: first path segment is the content type, second the id
            if (url.toString().contains("jle")) {
                // For a path like /P/5 the segments are ["P", "5"]; the second must parse as an
                // integer for Integer.valueOf.
                List<String> param = url.getPathSegments();

                switch (param.get(0)) {
                    case "O":
                        Intent intent = new Intent(getActivity(), AffichageOutilFavoris.class);
                        intent.putExtra("id", Integer.valueOf(param.get(1)));
                        getActivity().startActivity(intent);
                        break;

                    case "S":
                        Intent intScore = new Intent(getActivity(), AffichageScoreFavoris.class);
                        intScore.putExtra("id", Integer.valueOf(param.get(1)));
                        getActivity().startActivity(intScore);
                        break;

                    case "P":
                        Intent intProc = new Intent(getActivity(), AffichageProcedureFavoris.class);
                        intProc.putExtra("id", Integer.valueOf(param.get(1)));
                        getActivity().startActivity(intProc);
                        break;

                    case "M":
                        Intent intMed = new Intent(getActivity(), AffichageMedicamentFavoris.class);
                        intMed.putExtra("id", Integer.valueOf(param.get(1)));
                        getActivity().startActivity(intMed);
                        break;

                }

            } else {
                // Links without "jle" are handed to ACTION_VIEW for an external app.
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));

            }
            return true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0){
            finish();
        }
    }

    /**
     * Lets the inner WebViewClient use this activity as the Context for its intents.
     */
    private Activity getActivity(){
        return this;
    }
}
