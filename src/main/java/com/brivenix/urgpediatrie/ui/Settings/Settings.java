/*
 * Shows the settings list and runs the in-app purchase and restore flows through Google Play
 * Billing, saving unlocked access in the local user record. The rows built by setDatas go to
 * AdapterSettings, and row actions reach inApp. Actions 3 and 4 only set a result; any other
 * action opens a billing connection, with a progress dialog and a 10-second timeout. Once
 * connected, action 1 looks up the product and launches the purchase flow, which ends in
 * purchasesUpdatedListener, then handlePurchase, then the acknowledgement listener; any other
 * action queries owned purchases for a restore. The timeout Runnable, timeOut, progressDialog and
 * shouldClose are shared across these callbacks.
 */
package com.brivenix.urgpediatrie.ui.Settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivenix.urgpediatrie.Adapter.AdapterSettings;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Interfaces.InApp;
import com.brivenix.urgpediatrie.Models.ModelRowSettings;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.REST.LogInApp;

import java.util.ArrayList;
import java.util.List;

public class Settings extends AppCompatActivity implements InApp{


    /**
     * Local store for the UserModel; a confirmed purchase or restore writes appAccess 2 here, and
     * setDatas reads appAccess 0 to decide whether to show the purchase rows.
     */
    private DataBaseRequest db;
    private BillingClient billingClient;
    /**
     * Static, so it is shared by every instance of this activity; queryProductDetailsAsync fills
     * it and purchase() reads it, so purchase() only runs after a successful details query.
     */
    private static List<ProductDetails> productDetailsList;
    /**
     * Set only by the timeout Runnable; once true, onBillingServiceDisconnected stops
     * reconnecting, so the retry loop ends after the timeout.
     */
    private Boolean timeOut = false;
    /**
     * Comes from the "shouldClose" intent extra; when true, a successful outcome (result 1) also
     * finishes the activity.
     */
    public boolean shouldClose = false;
    Activity mActivity ;
    private ProgressDialog progressDialog;
    /**
     * Timeout in milliseconds: 10000 ms is 10 seconds, posted from inApp before the progress
     * dialog opens.
     */
    private final int interval = 10000;
    private Handler handler = new Handler();
    /**
     * Runs only if nothing removed it within the interval; setup OK, the restore response and
     * cancelling the dialog all remove it.
     */
    private Runnable runnable = new Runnable() {
        public void run() {

            progressDialog.dismiss();
            timeOut = true;
            createAlert("Connexion trop faible", "L'application n'a pas réussi à se connecter aux services de Google. Veuillez vérifier votre connexion et réessayer.", 0);
        }
    };
    /**
     * Receives the outcome of launchBillingFlow. ITEM_ALREADY_OWNED grants access straight away
     * without acknowledging. OK looks only at the first purchase and goes on only if it is
     * PURCHASED, so a pending purchase gets no alert here. USER_CANCELED is silent, and every
     * other code shows a generic error.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        int billingResponseCode = billingResult.getResponseCode();
        if(billingResponseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            UserModel user = db.getUser();
            user.setAppAccess(2);
            db.setUser(user);
            createAlert("Application déjà achetée", "Vous avez déjà acheté l'application, elle vient donc d'être activée.", 1);
        } else if(billingResponseCode== BillingClient.BillingResponseCode.OK && purchases != null){
            if (purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                handlePurchase(purchases.get(0));
            }
        } else if(billingResponseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            createAlert("Une erreur est survenue", "La procédure d'achat n'a pas abouti. Si le problème persiste, merci de nous contacter.", 0);
        }
    };
    /**
     * Restore callback: its work is posted to the UI thread because it closes the progress dialog
     * and opens alerts. Only the first returned purchase is inspected. An empty list gets its own
     * message, separate from a failed query.
     */
    private PurchasesResponseListener restoreListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(runnable);
                    progressDialog.cancel();
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list.size() != 0) {
                            switch (list.get(0).getPurchaseState()) {
                                case Purchase.PurchaseState.PENDING:
                                    createAlert("Achat non finalisé", "L'achat de l'application est toujours en attente. Veuillez finaliser votre achat pour utiliser l'application.", 0);
                                    break;
                                case Purchase.PurchaseState.PURCHASED:
                                    UserModel user = db.getUser();
                                    user.setAppAccess(2);
                                    db.setUser(user);
                                    createAlert("Achat restauré", "L'application est maintenant accessible.", 1);
                                    break;
                                case Purchase.PurchaseState.UNSPECIFIED_STATE:
                                    createAlert("Achat non reconnu", "L'achat de l'application n'est pas reconnu. Si vous avez acheté l'application et n'avez pas demandé de remboursement, veuillez contacter le service client en indiquant le numéro de transaction.", 0);
                                    break;
                            }
                        } else {
                            createAlert("Erreur", "Nous n'avons pas réussi à vérifier votre achat. Veuillez vérifier que vous n'en ayez pas reçu le remboursement. Si le problème persiste, veuillez contacter le service client.", 0);

                        }
                    } else {
                        createAlert("Erreur", "Nous n'avons pas réussi à vérifier votre achat, si le problème persiste, veuillez contacter le service client.", 0);
                    }
                    // Ends the connection after each restore, so the next inApp call goes through
                    // setupBilling and startConnection again.
                    billingClient.endConnection();
                }
            });
        }
    };

    /**
     * Only after Play confirms the acknowledgement are the user's email and the device ANDROID_ID
     * sent through LogInApp and appAccess set to 2; a non-OK result leaves access unchanged.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                createAlert("Une erreur est survenue", "La procédure d'achat n'a pas abouti. Si le problème persiste, merci de nous contacter.", 0);
                return;
            }

            LogInApp logIn = new LogInApp();
            logIn.execute(db.getUser().getEmail(), Secure.getString(getApplicationContext().getContentResolver(),
                    Secure.ANDROID_ID));

            UserModel user = db.getUser();
            user.setAppAccess(2);
            db.setUser(user);
            createAlert("Achat réussit", "Merci d'avoir acheter Urg'Pédiatrie",1);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Extras may be missing, in which case shouldClose stays false and the activity remains
        // open after a purchase.
        if(getIntent().getExtras() != null){
            shouldClose = getIntent().getExtras().getBoolean("shouldClose");
        }
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.list);
        db = new DataBaseRequest(this);
        // The client is built once per activity with the purchase listener; pending purchases are
        // allowed, which is why the restore path handles PENDING.
        billingClient = BillingClient.newBuilder(Settings.this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        Typeface text_light = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        AdapterSettings adapterSettings = new AdapterSettings(this, setDatas(), text_light);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(this, R.drawable.recyclerview_inset));
        recyclerView.addItemDecoration(itemDecorator);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterSettings);

    }

    /**
     * Row list for the adapter: each section title uses id 0, and the action rows use ids 1 to 11.
     * Ids 5–7 (buy, restore, and an empty-text row) appear only while appAccess is 0.
     */
    private List<ModelRowSettings> setDatas(){
        UserModel userInfos = db.getUser();
        List<ModelRowSettings> allElements = new ArrayList<>();
        allElements.add(new ModelRowSettings(0, "Informations"));
        allElements.add(new ModelRowSettings(1, "À propos"));
        allElements.add(new ModelRowSettings(2, "Auteurs"));
        allElements.add(new ModelRowSettings(3, "Mentions légales"));
        allElements.add(new ModelRowSettings(4, "Identifiants"));
        if(userInfos.getAppAccess() == 0){
            allElements.add(new ModelRowSettings(0, "Application"));
            allElements.add(new ModelRowSettings(5, "Je souhaite acquérir l'application au prix de 29.99€"));
            allElements.add(new ModelRowSettings(6, "Restaurer mes achats"));
            allElements.add(new ModelRowSettings(7, ""));
        }

        allElements.add(new ModelRowSettings(0, "Mon compte"));
        allElements.add(new ModelRowSettings(8, "Changer mon adresse email"));
        allElements.add(new ModelRowSettings(9, "Changer mon mot de passe"));
        allElements.add(new ModelRowSettings(10, "Supprimer mon compte"));
        allElements.add(new ModelRowSettings(11, "Déconnexion"));
        return allElements;
    }
    /**
     * action 1 means purchase, and any other value means restore. On an OK setup the timeout is
     * removed and the dialog cancelled before querying. Failure codes not listed below show no
     * alert.
     */
    private void setupBilling(int action){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {


                int responseCode = billingResult.getResponseCode();

                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    handler.removeCallbacks(runnable);
                    progressDialog.cancel();
                    if(action == 1){
                        // The BillingClient is ready. You can query purchases here.
                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(
                                                List.of(QueryProductDetailsParams.Product.newBuilder()
                                                        .setProductId("unlockapp_urgpediatrie")
                                                        .setProductType(BillingClient.ProductType.INAPP)
                                                        .build()))
                                        .build();

                        // A non-OK details result shows nothing and launches no flow.
                        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult1, productDetailsList) -> {

                            if(billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK){
                                Settings.productDetailsList = productDetailsList;
                                purchase();
                            }
                        });
                    } else {

                        QueryPurchasesParams.Builder queryPurchaseBuilder = QueryPurchasesParams.newBuilder();
                         queryPurchaseBuilder.setProductType(BillingClient.ProductType.INAPP);
                        QueryPurchasesParams queryPurchase = queryPurchaseBuilder.build();
                        billingClient.queryPurchasesAsync(queryPurchase, restoreListener);

                    }
                } else if( responseCode== BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    createAlert("Services Google indisponibles", "Les services de Google ne sont pas disponibles, veuillez réessayer plus tard.", 0);
                } else if(responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    createAlert("Impossible de se connecter à Google", "Veuillez vérifier votre connexion. Si le problème persiste, les services peuvent être indisponibles.", 0);
                } else if(responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                    createAlert("Impossible de lancer l'achat", "Les achats ne sont pas supportés par votre téléphone.", 0);
                } else if(responseCode == BillingClient.BillingResponseCode.ERROR) {
                    createAlert("Une erreur est survenue", "Une erreur inconnue est survenue lors de la préparation de l'achat. Veuillez réessayer ultérieurement.", 0);
                }


            }

            @Override
            public void onBillingServiceDisconnected() {

                // Retries with the same action until the timeout Runnable has fired and set
                // timeOut.
                if(!timeOut){
                    setupBilling(action);
                }

            }

        });
    }

    /**
     * Uses the first entry of the static productDetailsList; an empty list gets an alert instead
     * of a flow. The purchase result arrives later in purchasesUpdatedListener, not here.
     */
    private void purchase(){
        if(productDetailsList.size() != 0){
            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(
                                    List.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetailsList.get(0))
                                            .build()))
                            .build();

            BillingResult billingResult = billingClient.launchBillingFlow(Settings.this, billingFlowParams);
            // Only a failure to start the flow is caught here; the outcome of the flow itself goes
            // to purchasesUpdatedListener.
            if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
                createAlert("Une erreur est survenue", "L'application n'a pas réussi à lancer la procédure d'achat. Si le prolbème persiste, merci de contacter le service client.", 0);

            }

        } else {
            createAlert("Une erreur est survenue", "L'application n'a pas réussi à récupérer l'achat. Si le problème persiste, merci de nous contacter.", 0);

        }
    }

    /**
     * Acknowledges only purchases that are PURCHASED and not yet acknowledged; an already
     * acknowledged purchase causes no call, no access change and no alert.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams
                                .newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * With setResultOnOk 1, pressing OK sets activity result 1 and, if shouldClose is set,
     * finishes; any other value only dismisses the dialog.
     */
    private void createAlert(String title, String content, final int setResultOnOk){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        if(setResultOnOk == 1){
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    dialogInterface.dismiss();
                    setResult(1);
                    if(shouldClose) {
                        Log.i("close", "passé");
                        finish();
                    }
                }
            });
        } else {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    dialogInterface.dismiss();

                }
            });
        }


        builder.show();
    }
    /**
     * Cancelable: a user cancel, or the cancel() call in the success paths, removes the timeout so
     * the weak-connection alert does not appear afterwards.
     */
    private void createProgress(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Veuillez patienter");
        progressDialog.setMessage("Connexion aux services de Google en cours ...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.removeCallbacks(runnable);
                        progressDialog.dismiss();
                    }});

        progressDialog.show();
    }
    @Override
    public void inApp(int action) {
        // Action 3 returns result 2 and always closes; action 4 returns result 1 and closes only
        // when shouldClose is set.
        if(action == 3){
            setResult(2);
            finish();
        } else if (action == 4){
            setResult(1);
            if(shouldClose) {
                finish();
            }
        } else {
            // The connection is started before the timeout is posted and the dialog is created;
            // both are needed because the success paths remove the Runnable and cancel the dialog.
            setupBilling(action);

            handler.postDelayed(runnable, interval);
            createProgress();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Result codes 2 and 3 from a child activity are passed up unchanged and close this
        // screen; other codes keep it open.
        if(resultCode == 2){

            setResult(resultCode);
            finish();

        } else if(resultCode == 3){
            setResult(resultCode);
            finish();
        }

    }


}
