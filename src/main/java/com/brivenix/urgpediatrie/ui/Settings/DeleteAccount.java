/*
 * Deletes the user's account after checking an email and a password of 8 to 16 characters, first
 * on focus loss and again on the delete click. A confirmation dialog follows, and only its
 * SUPPRIMER button sends the request through Delete, with the SHA-256 password hash, the email and
 * the device ANDROID_ID. The reply reaches response as JSON whose "state" selects either a plain
 * alert or one that closes the activity with result 3. A waiting view covers the time between
 * sending and the reply. Touching outside a focused text field or releasing Enter drops focus,
 * which runs that field's check.
 */
package com.brivenix.urgpediatrie.ui.Settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.brivenix.urgpediatrie.Extends.TextFields;
import com.brivenix.urgpediatrie.Interfaces.RESTResponse;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.REST.Delete;
import com.brivenix.urgpediatrie.util.Constantes;
import com.brivenix.urgpediatrie.util.Hash;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity qui permet la suppression d'un compte urg' pédiatrie.
 */

public class DeleteAccount extends AppCompatActivity implements RESTResponse {

    /**
     * Set to this in onCreate so that the mode-1 dialog button can finish the activity from inside
     * its anonymous listener.
     */
    Activity mActivity;
    /**
     * Built in eventDelete from the checked email and the password hash, and read only when
     * SUPPRIMER is pressed.
     */
    UserModel user;

    TextFields mail,pwd;
    TextInputLayout layoutMail,layoutPwd;
    /**
     * Shown when the request is sent and hidden at the start of response.
     */
    LinearLayout waiting;

    /**
     * appelé au lancement de l'activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_account);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        mActivity = this;

        TextView title = findViewById(R.id.textView);
        Button delete = findViewById(R.id.delete);


        layoutMail = findViewById(R.id.textField_email);
        layoutPwd = findViewById(R.id.textField_pwd);

        mail = findViewById(R.id.email);
        pwd = findViewById(R.id.pwd);

        waiting = findViewById(R.id.waiting);

        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf");
        title.setTypeface(typeface);
        mail.setTypeface(typeface);
        delete.setTypeface(typeface);
        layoutMail.setTypeface(typeface);
        layoutPwd.setTypeface(typeface);
        mail.setTypeface(typeface);
        pwd.setTypeface(typeface);

        mail.setOnFocusChangeListener(endEditingMail);
        mail.setOnKeyListener(closeKeyboard);
        mail.setParent(Constantes.DELETE,this);
        pwd.setOnFocusChangeListener(endEditingPwd);
        pwd.setOnKeyListener(closeKeyboard);
        pwd.setParent(Constantes.DELETE,this);
        delete.setOnClickListener(eventDelete);
    }



    /**
     * ecouteur de l'event du clic sur le button delete
     */
    View.OnClickListener eventDelete = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The email is checked first. The password is checked, and its error cleared, only
            // once the email passes, so a click with both invalid marks only the email.
            String email = mail.getText().toString();
            String password = pwd.getText().toString();

            if(isValidEmail(email)){
                layoutMail.setError(null);
                if(isValidPwd(password)){
                    layoutPwd.setError(null);
                    // Only the hash of the password is kept. Nothing is sent yet: the request
                    // waits for the mode-2 confirmation dialog.
                    user = new UserModel(email, Hash.sha256String(password),0,0,0);
                    createAlert("Suppression du compte","Cette action supprimera votre compte ainsi que tous les livres auxquels il est associé. Il ne sera pas possible de revenir en arrière une fois le bouton Supprimer cliqué.",2);
                }else
                    layoutPwd.setError("La taille du mot de passe est incorrecte");
            }else
                layoutMail.setError("L'adresse email est invalide");
        }
    };

    /**
     * ecouteur de la perte de focus du champ mail
     */
    View.OnFocusChangeListener endEditingMail = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Checks run only when focus leaves the field, and a null text counts as invalid.
            if(!hasFocus){
                if(mail.getText() == null || !isValidEmail(mail.getText().toString())){
                    layoutMail.setError("L'adresse email est invalide");
                }else
                    layoutMail.setError(null);
            }
        }
    };

    /**
     * ecouteur de la perte de focus du champ mot de passe
     */
    View.OnFocusChangeListener endEditingPwd = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus){
                if(pwd.getText() == null || !isValidPwd(pwd.getText().toString())){
                    layoutPwd.setError("La taille du mot de passe est incorrecte");
                }else
                    layoutPwd.setError(null);
            }
        }
    };

    /**
     * ecouteur de la touche entrée du clavier : retire le focus du champ
     */
    View.OnKeyListener closeKeyboard = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting on key release only means one Enter press clears focus once, which triggers
            // the focus-loss check. Returning false leaves the key to default handling.
            if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
                v.clearFocus();
            return false;
        }
    };

    /**
     * verifie la validiter de l'email entré dans le champ prevu
     * @param target a tester
     * @return true if it s valid
     */
    private static boolean isValidEmail(CharSequence target) {
        // Null is rejected up front; otherwise the platform email pattern must match the whole
        // text.
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * verifie la taille du mot de passe entré dans le prevu a cet effet
     * @param pwd a tester
     * @return true if it s valid
     */
    private static boolean isValidPwd(String pwd){
        // Bounds are inclusive: 8 and 16 characters pass, 7 and 17 fail.
        return pwd.length()>=8 && pwd.length()<=16;
    }

    /**
     * recupere le resultat de la requete REST de suppression
     * @param response resultat de la requete
     */
    @Override
    public void response(String response) {
        // Hidden before parsing so the waiting view disappears on every outcome, including a parse
        // failure.
        waiting.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(response);
            // Network error, generic error and wrong credentials all get a plain OK alert with the
            // server's title and text, and a deleted account gets the closing alert. Any other
            // state shows nothing.
            switch (json.getInt("state")){
                case Constantes.ERREUR_RESEAU:
                case Constantes.ERREUR:
                case Constantes.INDENTIFIANTS_INCORRECTS:
                    createAlert(json.getString("title"), json.getString("text"),0);
                    break;
                case Constantes.COMPTE_SUPPRIME:
                    createAlert(json.getString("title"), json.getString("text"),1);
                    break;
            }
        }catch (JSONException e) {
            // A reply that is not JSON, or that lacks "state", "title" or "text", lands here and
            // gets a fixed alert.
            e.printStackTrace();
            createAlert("Erreur", "Une erreur est survenue, si elle persiste, veuillez contacter le service client en leur renseignant le code suivant : ERR01.",0);
        }
    }

    /**
     * affiche une popup en fonction du resultat de la supresion
     * @param title titre de l'alert
     * @param text texte de l'alert
     * @param mode 0 : bouton OK, 1 : bouton OK qui ferme l'activity, autre : confirmation de la suppression
     */
    private void createAlert(String title,String text,int mode){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(title);
        builder.setMessage(text);
        if(mode==0){
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }else if(mode ==1){
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Result code 3 is set for the calling activity before this one finishes.
                    setResult(3);
                    mActivity.finish();
                }
            });
        }else{
            builder.setNeutralButton("SUPPRIMER", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The waiting view appears as the request starts. The password hash, the email
                    // and the device ANDROID_ID are passed to execute in that order.
                    waiting.setVisibility(View.VISIBLE);
                    Delete deletion = new Delete(DeleteAccount.this);
                    deletion.execute(user.getPwd(), user.getEmail(), android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                }
            });
            builder.setPositiveButton("ANNULER", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * ecouteur de l'event du clic sur le bouton navigation vers le haut
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()== android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 0 closes this activity.
        if(requestCode==0)
            finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Only the start of a touch is inspected; every other event is dispatched unchanged.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return super.dispatchTouchEvent(event);

        View currentFocus = getCurrentFocus();

        // With no focused view, or a focused view that is not a Material text input, the touch
        // passes straight through.
        if (!(currentFocus instanceof TextInputEditText))
            return super.dispatchTouchEvent(event);


        Rect outRect = new Rect();
        currentFocus.getGlobalVisibleRect(outRect);

        // A touch inside the focused field's visible rectangle keeps focus, for example to move
        // the cursor.
        if (outRect.contains((int)event.getRawX(), (int)event.getRawY()))
            return super.dispatchTouchEvent(event);

        // A touch elsewhere clears focus, which runs the focus-loss check, and hides the keyboard.
        // The touch is still dispatched, so the touched view reacts normally.
        currentFocus.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

        return super.dispatchTouchEvent(event);
    }

    /**
     * Clears the given field's focus, which runs its focus-loss check if it had focus.
     */
    public void backPressed(TextFields textFields) {
        textFields.clearFocus();
    }
}
