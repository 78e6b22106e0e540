/*
 * Shows one tool entry from the database as an HTML page in a WebView, with a title, previous/next
 * arrows and a favourite toggle. onCreate reads "id" and "domaine" from the intent, loads the
 * entry through DataBaseRequest and runs a refresh sequence: title, arrow visibility, page
 * content, star icon. The previous and next listeners swap in the neighbouring entry and repeat
 * that sequence. The fields outil and isFavoris hold the entry on screen and its favourite state,
 * and every listener reads or replaces them; domaine is passed unchanged to every lookup. Links
 * tapped in the page open other detail screens or go to an external viewer.
 */
package com.brivenix.urgpediatrie.ui.Outils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.Models.ModelOutil;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Medicaments.AffichageMedicamentFavoris;
import com.brivenix.urgpediatrie.ui.Procedures.AffichageProcedureFavoris;
import com.brivenix.urgpediatrie.ui.Scores.AffichageScoreFavoris;

import java.util.List;

public class AffichageOutil extends AppCompatActivity {
    private DataBaseRequest db;
    private ModelOutil outil;
    private TextView name;
    private WebView web;
    private ImageButton buttonPrec, buttonSuiv, favoris;
    private int domaine;
    /**
     * The initial true is overwritten from the database in onCreate before setFavoris first draws
     * the icon.
     */
    private boolean isFavoris = true;

    /**
     * Opening markup wrapped around every page: the viewport allows pinch zoom from 1x to 2x, and
     * the stylesheet is referenced by an absolute asset URL because the page is loaded with no
     * base URL.
     */
    private static final String htmlStart =
            "<html><head>\n" +
                    "            <meta charset=\"utf-8\" name='viewport' content='initial-scale=1.0, minimum-scale=1.0, maximum-scale=2.0, user-scalable=yes' />\n" +
                    "            <link href=\"file:///android_asset/html/css/cssUrgPediatrie.css\" rel=\"stylesheet\" type=\"text/css\">\n" +
                    "        </head>\n" +
                    "        <body>";
    /**
     * The trailing line breaks leave blank space under the last content so it is not flush with
     * the bottom edge.
     */
    private static final String htmlEnd = " <br><br><br></body>\n</html>";
    private static final String noData = "Aucune information à afficher";

    /**
     * Flips the state first, then writes the database to match, then redraws the icon. The tag "O"
     * is the same one passed to isFavoris and deleteFavoris, so all three calls address the same
     * row kind.
     */
    private final View.OnClickListener eventFavoris = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            isFavoris = !isFavoris;
            if(isFavoris) db.addFavoris(new ModelFavoris(
                    outil.getId(),
                    outil.getTitle(),
                    "O"
            ));
            else db.deleteFavoris(outil.getId(), "O");

            setFavoris();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichagecontent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = new DataBaseRequest(this);
        // The launching intent must carry extras; a key that is absent reads as 0 from
        // Bundle.getInt.
        int id = getIntent().getExtras().getInt("id");
        domaine = getIntent().getExtras().getInt("domaine");
        outil = db.getOutil(id, domaine);
        isFavoris = db.isFavoris(id, "O");

        getSupportActionBar().setTitle(db.getOutilName(domaine));

        name = findViewById(R.id.name);
        buttonPrec = findViewById(R.id.imgprec);
        buttonSuiv = findViewById(R.id.imgsuiv);
        web = findViewById(R.id.web);
        favoris = findViewById(R.id.favoris);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        name.setTypeface(font);

        buttonPrec.setOnClickListener(eventPrec);
        buttonSuiv.setOnClickListener(eventSuiv);
        favoris.setOnClickListener(eventFavoris);

        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.setWebViewClient(new MyWebViewClient());

        // Everything below reads outil, so the lookup above must return a non-null entry.
        setTitre(outil.getTitle());
        checkButtonPrec();
        checkButtonSuiv();
        loadHTML(prepareData(outil.getContent()));
        setFavoris();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Follows idPrec; the button is only clickable when idPrec is not -1, so a tap never looks up
     * -1.
     */
    private View.OnClickListener eventPrec = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            outil = db.getOutil(outil.getIdPrec(), domaine);
            isFavoris = db.isFavoris(outil.getId(), "O");

            setFavoris();
            setTitre(outil.getTitle());
            checkButtonPrec();
            checkButtonSuiv();
            loadHTML(prepareData(outil.getContent()));
        }

    };

    private View.OnClickListener eventSuiv = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            outil = db.getOutil(outil.getIdSuiv(), domaine);
            isFavoris = db.isFavoris(outil.getId(), "O");

            setFavoris();
            setTitre(outil.getTitle());
            // Both arrows are rechecked because the new entry has its own pair of neighbour ids.
            checkButtonSuiv();
            checkButtonPrec();
            loadHTML(prepareData(outil.getContent()));
        }

    };

    private String prepareData(String input) {
        if(input == null) return noData;
        return input.replace("path_to_replace/", "file:///android_asset/html/images/");
    }

    private void loadHTML(String content){
        // With a null base URL relative paths have nothing to resolve against, which is why
        // prepareData produces absolute asset URLs.
        web.loadDataWithBaseURL(null, htmlStart + content + htmlEnd, "text/html", "utf-8", null);
    }

    /**
     * The parameter holds the title text. Font size shrinks in steps by length: over 60 characters
     * gives 14, 46 to 60 gives 16, 31 to 45 gives 18, otherwise 20; a 50-character title gets 16.
     */
    public void setTitre(String id){
        if(id.length() > 60){
            name.setTextSize(14);
        } else if(id.length() > 45){
            name.setTextSize(16);
        } else if(id.length() > 30){
            name.setTextSize(18);
        } else {
            name.setTextSize(20);
        }
        name.setText(id);
    }



    /**
     * An idPrec of -1 means there is no previous entry. INVISIBLE keeps the button's layout space
     * so the title does not shift, and clickable is cleared as well.
     */
    public void checkButtonPrec() {
        if (outil.getIdPrec() == -1){
            buttonPrec.setClickable(false);
            buttonPrec.setVisibility(View.INVISIBLE);
        } else {
            buttonPrec.setClickable(true);
            buttonPrec.setVisibility(View.VISIBLE);
        }
    }

    public void checkButtonSuiv() {
        if (outil.getIdSuiv() == -1) {
            buttonSuiv.setClickable(false);
            buttonSuiv.setVisibility(View.INVISIBLE);
        } else {
            buttonSuiv.setClickable(true);
            buttonSuiv.setVisibility(View.VISIBLE);
        }
    }

    private void setFavoris() {
        if (isFavoris) favoris.setImageResource(R.drawable.bottom_favori_clique);
        else favoris.setImageResource(R.drawable.bottom_favori);
    }

    /**
     * Returns true for every URL, so the WebView itself never navigates away from the loaded page.
     */
    public final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            // Internal links: first path segment is the content type, second the id
            if (url.toString().contains("jle")) {
                // Path segments for a path of /S/12 are ["S", "12"], which opens the score screen
                // with id 12. The second segment must parse as an integer, or Integer.valueOf
                // throws; an unknown first segment matches no case and the link is still consumed.
                List<String> param = url.getPathSegments();

                switch (param.get(0)) {
                    case "O":
                        // Tool links open the favourites variant, which looks up the entry by id
                        // alone, without domaine.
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
                // Any URL without "jle" goes to ACTION_VIEW so another app handles it.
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
     * Gives the inner WebViewClient a plain reference to this activity as a Context.
     */
    private Activity getActivity(){
        return this;
    }
}
