/*
 * Main screen hosting one content fragment at a time, chosen from eight navigation buttons, a Home
 * fragment callback, or the favourites callback. The current page is held in the static
 * navItemIndex and CURRENT_TAG. setTag writes them, getHomeFragment maps the index to a fragment,
 * and loadHomeFragment swaps it into R.id.frame. Because these fields are static, a newly created
 * SideMenu opens whichever page was last selected. A CountDownTimer periodically asks the server,
 * through Check, whether the account is still active, and onActivityResult reacts to result codes
 * coming back from Settings.
 */
package com.brivenix.urgpediatrie.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Interfaces.FavorisUpdate;
import com.brivenix.urgpediatrie.Interfaces.RESTResponse;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.REST.Check;
import com.brivenix.urgpediatrie.REST.LogDisconnect;
import com.brivenix.urgpediatrie.ui.Fragments.Favoris;
import com.brivenix.urgpediatrie.ui.Fragments.Home;
import com.brivenix.urgpediatrie.ui.Fragments.Medicaments;
import com.brivenix.urgpediatrie.ui.Fragments.Outils;
import com.brivenix.urgpediatrie.ui.Fragments.Prescriptions;
import com.brivenix.urgpediatrie.ui.Fragments.Procedures;
import com.brivenix.urgpediatrie.ui.Fragments.Recherche;
import com.brivenix.urgpediatrie.ui.Fragments.Scores;
import com.brivenix.urgpediatrie.ui.Identification.Connexion;
import com.brivenix.urgpediatrie.ui.Settings.Settings;
import com.brivenix.urgpediatrie.util.Constantes;

import org.json.JSONException;
import org.json.JSONObject;

public class SideMenu extends AppCompatActivity implements Home.changeFragment, FavorisUpdate, RESTResponse {

    /**
     * Timer de vérification de la connexion.
     */
    CountDownTimer timerCheck;
    /**
     * Index de la page de navigation.
     */
    public static int navItemIndex;
    /**
     * Tag de la page actuelle.
     */
    public static String CURRENT_TAG = "Accueil";
    /**
     * Toolbar de l'activité
     */
    private Toolbar toolbar;
    /**
     * DrawerLayout de la navigation
     */
    private DrawerLayout drawer;
    /**
     * Tags de chaque page :"Accueil", "Procédures", "Recherche", "Prescriptions", "Médicaments", "Scores", "Outils", "Favoris"
     */
    private static final String TAG_ACCUEIL = "Accueil", TAG_PROCEDURE = "Procédures", TAG_RECHERCHE = "Recherche", TAG_PRESCRIPTIONS = "Prescriptions", TAG_MEDICAMENTS = "Médicaments", TAG_SCORES = "Scores", TAG_OUTILS = "Outils", TAG_FAVORIS = "Favoris";
    /**
     * Boutons du menu de navigation
     */
    private ImageView img1, img2, img3, img4, img5, img6, img7, img8;
    /**
     * Boutons du menu de navigation
     */
    private View nav_1, nav_2, nav_3, nav_4, nav_5, nav_6, nav_7, nav_8;

    /**
     * Handler de changement de fragment
     */
    private Handler mHandler;
    /**
     * Activité de la navigation
     */
    private static Activity activity;
    /**
     * Modèle utilisateur.
     */
    private UserModel user;

    /**
     * Override de la fonction onCreate()
     *
     * @param savedInstanceState variable stockant l'état
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The static reference lets drawer, alert and timer callbacks reach this instance through
        // getActivity(). It is overwritten each time a SideMenu is created.
        activity = this;

        DataBaseRequest db = new DataBaseRequest(this);

        user = db.getUser();

        mHandler = new Handler();

        drawer = findViewById(R.id.drawer_layout);

        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);
        img6 = findViewById(R.id.img6);
        img7 = findViewById(R.id.img7);
        img8 = findViewById(R.id.img8);

        nav_1 = findViewById(R.id.nav_1);
        nav_2 = findViewById(R.id.nav_2);
        nav_3 = findViewById(R.id.nav_3);
        nav_4 = findViewById(R.id.nav_4);
        nav_5 = findViewById(R.id.nav_5);
        nav_6 = findViewById(R.id.nav_6);
        nav_7 = findViewById(R.id.nav_7);
        nav_8 = findViewById(R.id.nav_8);

        // Only the first icon is highlighted here, while the fragment below is built from the
        // current navItemIndex. The two match on a first launch, where the index is 0.
        img1.setColorFilter(getResources().getColor(R.color.navOpen));

        setListeners();

        Fragment fragment = getHomeFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);
        // The first page is added directly, without the handler or animation that loadHomeFragment
        // uses. Later swaps go through loadHomeFragment.
        fragmentTransaction.commitAllowingStateLoss();

        setUpNavigationView();

        // The timer is created here and cancelled in onDestroy, in the deactivation alert, and for
        // result codes 2 and 3. Each of those paths assumes onCreate has run.
        checkConnectionTimer();

    }

    /**
     * Listener d'événement de clic
     */
    private View.OnClickListener eventMenu = new View.OnClickListener() {
        // Each navigation view carries its page name as its view tag, and that tag must equal one
        // of the TAG_ constants. All icons are cleared first, and setTag then highlights the
        // chosen one if checkAccess allows it.
        @Override
        public void onClick(View v) {
            setButton();
            setTag(String.valueOf(v.getTag()));
        }
    };

    /**
     * Override de la fonction de sélection d'un menu
     *
     * @param item Élément du menu
     * @return Vérification booléenne d'un menu sinon erreur
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every options-menu item opens Settings with request code 0. Its result codes 1 to 3 are
        // handled in onActivityResult.
        Intent intent = new Intent(this, Settings.class);
        startActivityForResult(intent, 0);

        return super.onOptionsItemSelected(item);
    }

    /**
     * This is never reassigned in this class, so a back press away from Home always returns to
     * Home first.
     */
    private boolean shouldLoadHomeFragOnBackPress = true;

    /**
     * Méthode de chargement de la page
     *
     * @param i entier de la page à charger
     */
    private void loadHomeFragment(int i) {
        // When a fragment tagged CURRENT_TAG is already attached, the page is not rebuilt unless
        // it is Favoris (index 7) or i is non-zero. Only the drawer is closed in that case. For
        // example, tapping Procédures while on Procédures returns early, while i = 1 from
        // onActivityResult forces a reload of the same page.
        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            if (navItemIndex == 7 || i != 0) {
            } else {
                drawer.closeDrawers();
                return;
            }
        }
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                Fragment fragment = getHomeFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        // The transaction is posted to the handler, so the drawer close and menu invalidation
        // below run before the fragment swap.
        mHandler.post(mPendingRunnable);
        drawer.closeDrawers();
        invalidateOptionsMenu();
    }

    /**
     * Sélection de la page à afficher
     *
     * @return Page à afficher
     */
    private Fragment getHomeFragment() {
        // The indices match setTag: 0 Home, 1 Procedures, 2 Recherche, 3 Prescriptions, 4
        // Medicaments, 5 Scores, 6 Outils and 7 Favoris. Any other value falls back to Home.
        switch (navItemIndex) {
            case 0:
                Home homeFragment = new Home();
                return homeFragment;
            case 1:
                Procedures proceduresFragment = new Procedures();
                return proceduresFragment;
            case 2:
                Recherche rechercheFragment = new Recherche();
                return rechercheFragment;
            case 3:
                Prescriptions prescriptionsFragment = new Prescriptions();
                return prescriptionsFragment;
            case 4:
                Medicaments medicamentsFragment = new Medicaments();
                return medicamentsFragment;
            case 5:
                Scores scoresFragment = new Scores();
                return scoresFragment;
            case 6:
                Outils outilsFragment = new Outils();
                return outilsFragment;
            case 7:
                Favoris favorisFragment = new Favoris();
                return favorisFragment;
            default:
                return new Home();
        }
    }

    /**
     * Méthode de configuration du menu principal
     */
    private void setUpNavigationView() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                // Opening the drawer hides the soft keyboard if a view in the activity has focus.
                View view2 = activity.getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
            }
        };

        drawer.addDrawerListener(actionBarDrawerToggle);

        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Override de la fonction onBackPressed
     */
    @Override
    public void onBackPressed() {
        // The first back press only closes an open drawer. The next one from a non-Home page
        // returns to Home, and only on Home does the default back behaviour finish the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }
        if (shouldLoadHomeFragOnBackPress) {
            // checking if user is on other navigation menu
            // rather than home
            if (navItemIndex != 0) {
                navItemIndex = 0;
                CURRENT_TAG = TAG_ACCUEIL;
                setButton();
                img1.setColorFilter(getResources().getColor(R.color.navOpen));
                loadHomeFragment(0);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Exposes the shared static page index to callers.
     */
    public int getNevIndex() {
        return navItemIndex;
    }

    /**
     * Override de la méthode créant le menu
     *
     * @param menu Menu
     * @return true pour afficher le menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Called through Home.changeFragment with a page tag. It follows the same path as a navigation
     * click, including the access check.
     */
    @Override
    public void changeFragment(String tag) {
        setButton();
        setTag(tag);
    }

    /**
     * When checkAccess refuses, nothing changes and all icons remain cleared by the preceding
     * setButton call. An unmatched tag still calls loadHomeFragment, which then finds the current
     * page attached and only closes the drawer.
     */
    private void setTag(String tag) {
        if(checkAccess(tag)){
            switch(tag){
                case TAG_ACCUEIL:
                    navItemIndex = 0;
                    CURRENT_TAG = TAG_ACCUEIL;
                    img1.setColorFilter(getResources().getColor(R.color.navOpen));
                    break;
                case TAG_PROCEDURE:
                    navItemIndex = 1;
                    CURRENT_TAG = TAG_PROCEDURE;
                    img2.setColorFilter(getResources().getColor(R.color.navOpen));
                    break;
                case TAG_RECHERCHE:
                    navItemIndex = 2;
                    CURRENT_TAG = TAG_RECHERCHE;
                    img3.setColorFilter(getResources().getColor(R.color.navOpen));
                    break;
                case TAG_PRESCRIPTIONS:
                    navItemIndex = 3;
                    CURRENT_TAG = TAG_PRESCRIPTIONS;
                    img4.setColorFilter(getResources().getColor(R.color.navOpen));
                    break;
                case TAG_MEDICAMENTS:
                    navItemIndex = 4;
                    CURRENT_TAG = TAG_MEDICAMENTS;
                    img5.setColorFilter(getResources().getColor(R.color.navOpen));
                    break;
                case TAG_SCORES:
                    navItemIndex = 5;
                    CURRENT_TAG = TAG_SCORES;
                    img6.setColorFilter(getResources().getColor(R.color.navOpen));
                    break;
                case TAG_OUTILS:
                    navItemIndex = 6;
                    CURRENT_TAG = TAG_OUTILS;
                    img7.setColorFilter(getResources().getColor(R.color.navOpen));
                    break;
                case TAG_FAVORIS:
                    navItemIndex = 7;
                    CURRENT_TAG = TAG_FAVORIS;
                    img8.setColorFilter(getResources().getColor(R.color.navOpen));
                    break;
            }
            loadHomeFragment(0);
        }
    }

    /**
     * This resets every icon to the closed colour. Callers then highlight the active one, so
     * exactly one icon is lit after a permitted selection.
     */
    private void setButton() {
        img1.setColorFilter(getResources().getColor(R.color.navClosed));
        img2.setColorFilter(getResources().getColor(R.color.navClosed));
        img3.setColorFilter(getResources().getColor(R.color.navClosed));
        img4.setColorFilter(getResources().getColor(R.color.navClosed));
        img5.setColorFilter(getResources().getColor(R.color.navClosed));
        img6.setColorFilter(getResources().getColor(R.color.navClosed));
        img7.setColorFilter(getResources().getColor(R.color.navClosed));
        img8.setColorFilter(getResources().getColor(R.color.navClosed));
    }

    private void setListeners() {
        nav_1.setOnClickListener(eventMenu);
        nav_2.setOnClickListener(eventMenu);
        nav_3.setOnClickListener(eventMenu);
        nav_4.setOnClickListener(eventMenu);
        nav_5.setOnClickListener(eventMenu);
        nav_6.setOnClickListener(eventMenu);
        nav_7.setOnClickListener(eventMenu);
        nav_8.setOnClickListener(eventMenu);
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Le minuteur de vérification s'arrête avec l'activité ; une nouvelle activité lance le sien.
     */
    @Override
    protected void onDestroy() {
        timerCheck.cancel();
        super.onDestroy();
    }

    private void checkConnectionTimer() {
        // The total time and the interval are both 300000 ms (five minutes). onFinish restarts the
        // timer, so the server check recurs for as long as the activity lives.
        timerCheck = new CountDownTimer(300000, 300000) {
            public void onTick(long millisUntilFinished) {
                checkConnection();
            }

            public void onFinish() {
                start();
            }
        }.start();
    }

    private void checkConnection(){
        // The check is bound to the static activity instance, so its reply reaches that instance's
        // response. It sends the stored email and the device's ANDROID_ID.
        Check check = new Check((SideMenu) SideMenu.getActivity(), user.getEmail(), android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID));
        check.execute();
    }

    @Override
    public void response(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
            // Only a deactivated state produces a reaction here. Other states and unparsable
            // replies are ignored, and the timer keeps running.
            if(json.getInt("state") == Constantes.DESACTIVE){
                createAlert(json.getString("title"), json.getString("text"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void createAlert(String title, String message) {
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);
        alert.setTitle(title);
        alert.setMessage(message);
        // The dialog cannot be dismissed without OK. OK stops the timer, opens Connexion, finishes
        // any Settings screen started with request code 0, and finishes the stored SideMenu.
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
                timerCheck.cancel();
                startActivity(new Intent(SideMenu.this, Connexion.class));
                finishActivity(0);
                SideMenu.getActivity().finish();
            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    private boolean checkAccess(String tag){
        // An appAccess value of 0 limits this screen to the pages other than Recherche, Outils and
        // Favoris. Every other value grants all pages. The Paramètres button opens Settings with
        // the "shouldClose" extra and request code 0, so its result also reaches onActivityResult.
        if(user.getAppAccess() == 0){
            if(tag.equals(TAG_RECHERCHE) || tag.equals(TAG_OUTILS) || tag.equals(TAG_FAVORIS)){
                MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);
                alert.setTitle("Accès limité");
                alert.setMessage("Vous utilisez actuellement la version d'essai d'URG' Pédiatrie. Pour en débloquer l'intégralité, veuillez vous rendre dans les Paramètres -> Application.");
                alert.setNeutralButton("Paramètres", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.dismiss();
                        Intent intent = new Intent(SideMenu.this, Settings.class);
                        intent.putExtra("shouldClose", true);
                        SideMenu.getActivity().startActivityForResult(intent, 0);
                    }
                });
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.dismiss();
                    }
                });
                alert.show();
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    @Override
    public void favorisUpdate() {
        // This skips setButton, so previously lit icons keep their colour. Because navItemIndex is
        // 7, loadHomeFragment always rebuilds the Favoris page.
        CURRENT_TAG = TAG_FAVORIS;
        navItemIndex = 7;
        img8.setColorFilter(getResources().getColor(R.color.navOpen));
        loadHomeFragment(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DataBaseRequest db = new DataBaseRequest(this);
        // Code 1 reloads the user, for example after an access change, and forces the current page
        // to rebuild. Code 2 logs the session out on the server, clears stayConnected in the local
        // row, and moves to Connexion. Code 3 deletes the local user row and moves to Connexion.
        // Any other code leaves the screen unchanged.
        if(resultCode == 1){
            user = db.getUser();
            loadHomeFragment(1);
        }else if(resultCode == 2){
            timerCheck.cancel();
            user = db.getUser();
            new LogDisconnect().execute(user.getEmail(), android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID));
            user.setStayConnected(false);
            db.setUser(user);
            finishActivity(0);
            // When the current page is not Home, this back press only switches to Home. On Home it
            // triggers the default back handling before Connexion starts and finish runs.
            onBackPressed();
            startActivity(new Intent(this, Connexion.class));
            finish();
        }else if(resultCode == 3){
            timerCheck.cancel();
            DataBaseRequest dataBaseRequest = new DataBaseRequest(this);
            dataBaseRequest.deleteUser();
            startActivity(new Intent(this, Connexion.class));
            finishActivity(0);
            onBackPressed();
            finish();
        }
    }

}
