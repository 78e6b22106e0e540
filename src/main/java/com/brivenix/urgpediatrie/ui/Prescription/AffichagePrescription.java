/*
 * Shows one prescription (DCI) record as HTML in a WebView, with its title, previous/next arrows
 * and a favourite toggle. onCreate reads the record id, and optionally a domaine, from the intent
 * extras and loads the record through DataBaseRequest. The arrow listeners then replace the shared
 * dci field with the neighbouring record and redraw the title, arrows, favourite icon and page in
 * turn. A domaine other than -1 scopes each lookup to that indication, so stepping stays inside
 * it. Users whose app access is 0 cannot step and get a dialog pointing to Settings, and the user
 * is reloaded when Settings returns.
 */
package com.brivenix.urgpediatrie.ui.Prescription;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Models.ModelFavoris;
import com.brivenix.urgpediatrie.Models.ModelPrescription;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.ui.Settings.Settings;

public class AffichagePrescription extends AppCompatActivity {

    /**
     * Wraps each page with a viewport that allows zooming up to 2x and with the stylesheet from
     * the app assets; loadHTML puts the body between this and htmlEnd.
     */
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
    private TextView name;
    private ImageButton buttonPrec, buttonSuiv, favoris;

    private WebView web;
    private ModelPrescription dci;
    /**
     * Overwritten from the database in onCreate before setFavoris first runs, so the initial true
     * is never drawn; eventFavoris flips it and stores the change before redrawing the icon.
     */
    private boolean isFavoris = true;

    /**
     * -1 means no domaine extra was passed; any other value is handed to db.getDCI and
     * db.getIndicationName, and the arrows keep using it.
     */
    private int domaine = -1;

    private UserModel user;

    /**
     * Order matters: dci is replaced first because every later step reads it, and the favourite
     * state is read again for the new id. When getIdPrec() is -1 the button is hidden and made
     * unclickable. If checkAccess refuses, nothing changes.
     */
    private View.OnClickListener eventPrec = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkAccess()) {
                if (domaine != -1) {
                    dci = db.getDCI(dci.getIdPrec(), domaine);
                } else {
                    dci = db.getDCI(dci.getIdPrec());
                }
                isFavoris = db.isFavoris(dci.getId(), "D");
                setFavoris();
                setTitre(dci.getTitle());
                checkButtonPrec();
                checkButtonSuiv();
                loadHTML(prepareData());
            }
        }
    };

    /**
     * Mirrors eventPrec using getIdSuiv(). The two arrow checks run in the other order, which
     * makes no difference because each one only touches its own button.
     */
    private View.OnClickListener eventSuiv = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkAccess()) {
                if (domaine != -1) {
                    dci = db.getDCI(dci.getIdSuiv(), domaine);
                } else {
                    dci = db.getDCI(dci.getIdSuiv());
                }
                isFavoris = db.isFavoris(dci.getId(), "D");
                setFavoris();
                setTitre(dci.getTitle());
                checkButtonSuiv();
                checkButtonPrec();
                loadHTML(prepareData());
            }
        }
    };

    /**
     * Not gated by checkAccess, so trial users can still mark favourites. A favourite is stored
     * with type "D" and the current dci's id and title, and turning it off deletes by the same id
     * and type.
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
        setContentView(R.layout.affichagecontent);
        Toolbar toolbar = findViewById(R.id.toolbar);
        AffichagePrescription.this.setSupportActionBar(toolbar);
        AffichagePrescription.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = new DataBaseRequest(this);
        user = db.getUser();

        // getExtras() must be non-null; a missing "id" reads as 0 through Bundle.getInt.
        int id = getIntent().getExtras().getInt("id");

        // The extra is tested with get() because getInt would return 0 for a missing key, and that
        // could not be told apart from a real value.
        if (getIntent().getExtras().get("domaine") != null) {
            domaine = getIntent().getExtras().getInt("domaine");
            dci = db.getDCI(id, domaine);
            AffichagePrescription.this.getSupportActionBar().setTitle(db.getIndicationName(domaine));
        } else {
            AffichagePrescription.this.getSupportActionBar().setTitle("DCI");
            dci = db.getDCI(id);
        }
        // Read here so that setFavoris, called at the end, draws the right icon.
        isFavoris = db.isFavoris(id, "D");
        name = findViewById(R.id.name);
        buttonPrec = findViewById(R.id.imgprec);
        buttonSuiv = findViewById(R.id.imgsuiv);
        web = findViewById(R.id.web);
        favoris = findViewById(R.id.favoris);

        Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        name.setTypeface(mFace);

        buttonPrec.setOnClickListener(eventPrec);
        buttonSuiv.setOnClickListener(eventSuiv);
        favoris.setOnClickListener(eventFavoris);

        // Pinch zoom works, but the on-screen zoom buttons are hidden.
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.setWebViewClient(new MyWebViewClient());

        setTitre(dci.getTitle());

        checkButtonPrec();
        checkButtonSuiv();

        loadHTML(prepareData());
        setFavoris();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar Up arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private String prepareData() {
        // The placeholder is used only when both fields are null. If just one is null, its
        // section stays empty under its heading.
        if (dci.getPosologie() == null && dci.getVoie() == null) {
            return noData;
        } else {
            return "<h1>Posologie</h1>" +
                    (dci.getPosologie() == null ? "" : dci.getPosologie()) +
                    "<h1>Voie</h1>" +
                    (dci.getVoie() == null ? "" : dci.getVoie());
        }
    }

    private void loadHTML(String html) {
        web.loadDataWithBaseURL(null, htmlStart + html + htmlEnd, "text/html", "utf-8", null);
    }

    /**
     * Shrinks the font as the title grows: over 60 characters gives 14, over 45 gives 16, over 30
     * gives 18, and anything else 20, all in sp, the default unit of setTextSize. A 50-character
     * title gets 16. The length is taken from s while the text comes from dci.getTitle(); every
     * caller here passes dci.getTitle(), so the two match.
     */
    public void setTitre(String s) {
        if (s.length() > 60) {
            name.setTextSize(14);
        } else if (s.length() > 45) {
            name.setTextSize(16);
        } else if (s.length() > 30) {
            name.setTextSize(18);
        } else {
            name.setTextSize(20);
        }
        SpannableString spanTitle = new SpannableString(dci.getTitle());
        name.setText(dci.getTitle());
    }

    /**
     * A getIdPrec() of -1 marks the first record, and the button is then both hidden and
     * unclickable. INVISIBLE keeps the button's space in the layout.
     */
    public void checkButtonPrec() {
        if (dci.getIdPrec() == -1) {
            buttonPrec.setClickable(false);
            buttonPrec.setVisibility(View.INVISIBLE);
        } else {
            buttonPrec.setClickable(true);
            buttonPrec.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for getIdSuiv(), where -1 marks the last record.
     */
    public void checkButtonSuiv() {
        if (dci.getIdSuiv() == -1) {
            buttonSuiv.setClickable(false);
            buttonSuiv.setVisibility(View.INVISIBLE);
        } else {
            buttonSuiv.setClickable(true);
            buttonSuiv.setVisibility(View.VISIBLE);
        }
    }

    private void setFavoris() {
        if (isFavoris) {
            favoris.setImageResource(R.drawable.bottom_favori_clique);
        } else {
            favoris.setImageResource(R.drawable.bottom_favori);
        }
    }

    /**
     * Returns false and shows a dialog when the stored user's app access is 0; any other value
     * allows stepping. The Paramètres button opens Settings with shouldClose set and request code
     * 0. onActivityResult then reloads the user, so a change made there applies to the next arrow
     * click without reopening this screen.
     */
    private boolean checkAccess() {
        if (user.getAppAccess() == 0) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle("Accès limité");
            builder.setMessage("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.");
            builder.setNeutralButton("Paramètres", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(AffichagePrescription.this, Settings.class);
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
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            user = db.getUser();
        }
    }

    /**
     * Every link click is consumed by returning true, so the WebView never navigates by itself.
     * URLs containing "jle" do nothing, and any other URL is handed to the system with
     * ACTION_VIEW.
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
