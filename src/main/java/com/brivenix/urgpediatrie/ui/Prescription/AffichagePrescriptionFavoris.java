/*
 * Shows a single prescription record opened from the favourites list, with no previous/next
 * stepping and no access check. onCreate loads the record by the intent id, sets the action bar
 * title, renders posologie and voie as HTML in a WebView, and wires the favourite toggle. On
 * leaving by back or Up, if the record is no longer a favourite, the SideMenu activity captured at
 * creation is told to refresh through favorisUpdate.
 */
package com.brivenix.urgpediatrie.ui.Prescription;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SubscriptSpan;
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
import com.brivenix.urgpediatrie.Models.ModelPrescription;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.SideMenu;

public class AffichagePrescriptionFavoris extends AppCompatActivity {

    private static final String htmlStart = "<html><head>\n" +
            "            <meta charset=\"utf-8\" name='viewport' content='initial-scale=1.0, minimum-scale=1.0, maximum-scale=2.0, user-scalable=yes' />\n" +
            "            <link href=\"file:///android_asset/html/css/cssUrgPediatrie.css\" rel=\"stylesheet\" type=\"text/css\">\n" +
            "        </head>\n" +
            "        <body>";

    private static final String noData = "Aucune information à afficher";

    private static final String htmlEnd = " <br><br><br>" +
            "</body>\n" +
            "</html>";

    private DataBaseRequest db;
    private ImageButton favoris;

    private WebView web;
    private ModelPrescription dci;
    /**
     * Replaced by the database value in onCreate; onBackPressed reads its final value to decide
     * whether SideMenu is notified.
     */
    private boolean isFavoris = true;
    /**
     * Taken from the static SideMenu.getActivity() and cast, so the cast throws if that returns an
     * activity of another type.
     */
    private SideMenu caller;

    /**
     * Same toggle as in AffichagePrescription, keyed by the record id with type "D". Turning it
     * off deletes the row at once, before the user leaves.
     */
    private final View.OnClickListener eventFavoris = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isFavoris = !isFavoris;
            if (isFavoris) {
                db.addFavoris(new ModelFavoris(dci.getId(), dci.getTitle(), "D"));
            } else {
                db.deleteFavoris(dci.getId(), "D");
            }
            setFavoris();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichagecontentfavoris);
        Toolbar toolbar = findViewById(R.id.toolbar);
        AffichagePrescriptionFavoris.this.setSupportActionBar(toolbar);
        AffichagePrescriptionFavoris.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        caller = (SideMenu) SideMenu.getActivity();

        db = new DataBaseRequest(this);

        int id = getIntent().getExtras().getInt("id");
        // Always looked up without a domaine, unlike AffichagePrescription.
        dci = db.getDCI(id);
        isFavoris = db.isFavoris(id, "D");

        // Safe to call before the views are found, because it only touches the action bar, which
        // is already set up.
        setTitle();
        web = findViewById(R.id.web);
        favoris = findViewById(R.id.favoris);

        favoris.setOnClickListener(eventFavoris);

        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.setWebViewClient(new MyWebViewClient());

        loadHTML(prepareData());
        setFavoris();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!isFavoris) {
            caller.favorisUpdate();
        }
        super.onBackPressed();
    }

    private String prepareData() {
        if (dci.getPosologie() == null && dci.getVoie() == null) {
            return noData;
        } else {
            // Uses h2 headings, whereas AffichagePrescription uses h1. If both posologie and voie
            // are null, the placeholder is shown. If only one is null, its section stays empty.
            return "<h2>Posologie</h2>" +
                    (dci.getPosologie() == null ? "" : dci.getPosologie()) +
                    "<h2>Voie</h2>" +
                    (dci.getVoie() == null ? "" : dci.getVoie());
        }
    }

    private void loadHTML(String html) {
        web.loadDataWithBaseURL(null, htmlStart + html + htmlEnd, "text/html", "utf-8", null);
    }

    /**
     * For the record with id 63, the last character of the title is drawn as a subscript at 30 px,
     * since AbsoluteSizeSpan without the dip flag uses pixels. Every other title is set as plain
     * text.
     */
    private void setTitle() {
        SpannableString spanTitle = new SpannableString(dci.getTitle());
        if (dci.getId() != 63) {
            getSupportActionBar().setTitle(dci.getTitle());
        } else {
            spanTitle.setSpan(new SubscriptSpan(), spanTitle.length() - 1, spanTitle.length(), 0);
            spanTitle.setSpan(new AbsoluteSizeSpan(30), spanTitle.length() - 1, spanTitle.length(), 0);
            getSupportActionBar().setTitle(spanTitle);
        }
    }

    private void setFavoris() {
        if (isFavoris) {
            favoris.setImageResource(R.drawable.bottom_favori_clique);
        } else {
            favoris.setImageResource(R.drawable.bottom_favori);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 0 closes this screen as well.
        if (requestCode == 0) {
            finish();
        }
    }

    /**
     * Same link handling as AffichagePrescription: every click is consumed, URLs containing "jle"
     * do nothing, and any other URL opens through ACTION_VIEW.
     */
    public final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            if (!url.contains("jle")) {
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
            }

            return true;
        }
    }
}
