/*
 * Splash screen that decides where the user goes after launch, using the locally stored user row
 * and, when online, either a Google Play purchase query or a remote account check. checkState
 * reads the user from DataBaseRequest and branches on email, appAccess and stayConnected. Billing
 * results arrive in purchaseListener, and the account check replies through response, since this
 * activity is handed to Check as its RESTResponse. Every path ends by starting SideMenu or
 * Connexion and finishing this activity, either at once, after SPLASH_TIME_OUT milliseconds, or
 * once the user closes an alert.
 */
package com.brivenix.urgpediatrie.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Interfaces.RESTResponse;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.REST.Check;
import com.brivenix.urgpediatrie.ui.Identification.Connexion;
import com.brivenix.urgpediatrie.util.Constantes;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Chargement extends AppCompatActivity implements RESTResponse {

    /**
     * Durée de l'écran de chargement.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Client API Google Billing.
     */
    private BillingClient billingClient;
    /**
     * Package contenant les méthodes de requête de la base de donnée locale.
     */
    DataBaseRequest db;
    /**
     * Modèle d'utilisateur.
     */
    UserModel user;

    /**
     * Listener contenant la réponse de l'historique d'achat.
     */
    private final PurchasesResponseListener purchaseListener = new PurchasesResponseListener() {
        // Only the first purchase in the list is inspected. A successful query with an empty list
        // is reported as an unverified purchase.
        @Override
        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
            // The body shows dialogs and starts activities, so it is posted to the main thread
            // rather than run on whatever thread delivers the billing callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list.size() != 0) {
                            switch (list.get(0).getPurchaseState()) {
                                case Purchase.PurchaseState.PURCHASED:
                                    startFromBilling();
                                    break;
                                case Purchase.PurchaseState.UNSPECIFIED_STATE:
                                    // The user row is saved with appAccess 0 before the alert
                                    // shows. After OK, startFromBilling runs with that downgraded
                                    // user, so SideMenu's checkAccess then restricts the
                                    // Recherche, Outils and Favoris pages.
                                    user.setAppAccess(0);
                                    db.setUser(user);
                                    createAlert("Achat non reconnu", "L'achat de l'application n'est pas reconnu. Si vous avez acheté l'application et n'avez pas demandé de remboursement, veuillez contacter le service client en indiquant le numéro de transaction.", 0);
                                    break;
                                case Purchase.PurchaseState.PENDING:
                                    // Nothing is written to the database here. Closing the alert
                                    // still continues through startFromBilling.
                                    createAlert("Achat non finalisé", "L'achat de l'application est toujours en attente. Veuillez finaliser votre achat pour utiliser l'application.", 0);
                            }
                        } else {
                            createAlert("Erreur", "Nous n'avons pas réussi à vérifier votre achat. Veuillez vérifier que vous n'en ayez pas reçu le remboursement. Si le problème persiste, veuillez contacter le service client.", 0);
                        }
                    } else {
                        createAlert("Erreur", "Nous n'avons pas réussi à vérifier votre achat, si le problème persiste, veuillez contacter le service client.", 0);
                    }
                }
            });
        }
    };

    /**
     * Listener d'achats.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        // The body does nothing. Purchase state is read only through queryPurchasesAsync in
        // checkBilling.
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

        }
    };

    /**
     * Override de la méthode onCreate()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // The client is built once per activity and connected only when checkBilling runs.
        // enablePendingPurchases lets a purchase come back in the PENDING state handled above.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        db = new DataBaseRequest(this);
        // The database must exist before checkState calls db.getUser().
        db.createDatabase();
        checkState();
    }

    /**
     * Méthode de vérification de l'état de l'utilisateur et de son accès à l'application.
     */
    public void checkState() {
        // This stays null below API 23 (M). The branches below only read it on API 23 and above,
        // so the null is never dereferenced.
        NetworkCapabilities capabilities = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
            capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        }
        user = db.getUser();
        // The checks run in order: no stored email leads to login, appAccess 2 leads to a purchase
        // check, stayConnected 1 leads to a server check, and stayConnected 0 leads to login. For
        // example, a user with an email, appAccess 1 and stayConnected 1 falls through to the
        // Check branch.
        if (user.getEmail() == null) {
            startConnexion();
        } else if (user.getAppAccess() == 2) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // Without a network that reports capability 16, the purchase check is skipped and
                // the menu opens after the splash delay. Below API 23 the check is attempted
                // without testing the network.
                if(capabilities != null && capabilities.hasCapability(16)){
                    checkBilling();
                }else{
                    startMenu();
                }
            }else{
                checkBilling();
            }
        } else if (user.getStayConnected() == 1) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(capabilities != null && capabilities.hasCapability(16)){
                    // The email and the device's Settings.Secure.ANDROID_ID identify the session.
                    // The reply comes back through response(String).
                    Check check = new Check(this, user.getEmail(), Settings.Secure.getString(getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                    check.execute();
                }else{
                    startMenu();
                }
            }else{
                Check check = new Check(this, user.getEmail(), Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                check.execute();
            }
        } else if (user.getStayConnected() == 0) {
            startConnexion();
        }
    }

    /**
     * Méthode de vérification de l'achat et de son état.
     */
    private void checkBilling() {
        // Connecting is asynchronous, so the purchase query is issued only from
        // onBillingSetupFinished. When setup does not return OK, SideMenu opens at once, whatever
        // stayConnected holds.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                    QueryPurchasesParams.Builder queryPurchasesParams = QueryPurchasesParams.newBuilder();
                    queryPurchasesParams.setProductType(BillingClient.ProductType.INAPP);
                    billingClient.queryPurchasesAsync(queryPurchasesParams.build(), purchaseListener);
                }else{
                    Intent intent = new Intent(Chargement.this, SideMenu.class);
                    startActivity(intent);
                    finish();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Losing the service connection starts a fresh connection attempt by calling
                // checkBilling again.
                checkBilling();
            }
        });
    }

    /**
     * Méthode de création d'une alerte
     * @param title String qui contient le titre de l'alerte
     * @param message String qui contient le message de l'alerte
     * @param action int qui définie l'action à exécuter sur l"AlertDialog"
     */
    private void createAlert(String title, String message, int action) {
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);
        alert.setTitle(title);
        alert.setMessage(message);
        // An action of 1 sends the user to Connexion on OK. An action of 0 resumes through
        // startFromBilling. Any other value gives a dialog with no button.
        if(action == 1){
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    dialog.dismiss();
                    Intent intent = new Intent(Chargement.this, Connexion.class);
                    startActivity(intent);
                    finish();
                }
            });
        }else if(action == 0){
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    dialog.dismiss();
                    startFromBilling();
                }
            });
        }
        alert.show();
    }

    /**
     * Définie le menu principal de l'application pour une personne déjà connectée.
     */
    private void startMenu() {
        // The switch is delayed by SPLASH_TIME_OUT (3000 ms), counted from when this method is
        // called, not from onCreate. A slow server check therefore lengthens the total wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Chargement.this, SideMenu.class);
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Définie le menu principal de l'application sans délai.
     */
    private void startApp() {
        Intent intent = new Intent(Chargement.this, SideMenu.class);
        startActivity(intent);
        finish();
    }

    /**
     * Définie la page de connexion de l'application.
     */
    private void startConnexion() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Chargement.this, Connexion.class);
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Method initier depuis la vérification de Google Billing.
     */
    private void startFromBilling(){
        Intent intent;
        // Unlike startMenu, this opens its target immediately, and the target depends on
        // stayConnected. For example, 1 opens SideMenu and 0 opens Connexion.
        if(user.getStayConnected() == 1){
            intent = new Intent(this, SideMenu.class);
        }else{
            intent = new Intent(this, Connexion.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Gére la réponse de la requête de vérification de la connexion
     * @param result Réponse de la requête
     */
    @Override
    public void response(String result) {
        JSONObject json;

        try {
            json = new JSONObject(result);
            // Network and generic errors open the menu at once without waiting. A deactivated
            // account shows the server-supplied title and text and then goes to login. A
            // successful check waits the splash delay. A reply that is not valid JSON, or that
            // lacks "state", also opens the menu.
            switch (json.getInt("state")) {
                case Constantes.ERREUR_RESEAU:
                case Constantes.ERREUR:
                    startApp();
                    break;
                case Constantes.DESACTIVE:
                    createAlert(json.getString("title"), json.getString("text"), 1);
                    break;
                case Constantes.CHECK_OK:
                    startMenu();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            startApp();
        }
    }
}
