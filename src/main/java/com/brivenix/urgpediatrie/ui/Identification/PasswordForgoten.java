/*
 * Collects an email, a new password and its confirmation, checks them field by field, and sends a
 * reset request through Forgotten. This activity receives the server's reply in response. Each
 * field is checked when it loses focus, which happens after Enter, after a touch outside it, or
 * through backPressed. All three fields are checked again, in order, when the button is clicked.
 * The waiting panel is shown just before the request and hidden when the reply arrives, and the
 * reply's state code decides which alert appears and whether closing it also closes the activity.
 */
package com.brivenix.urgpediatrie.ui.Identification;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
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
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.REST.Forgotten;
import com.brivenix.urgpediatrie.util.Constantes;
import com.brivenix.urgpediatrie.util.Hash;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordForgoten extends AppCompatActivity implements RESTResponse {
    /**
     * The layouts carry the error messages, while the TextFields inside them hold the text that is
     * read and validated.
     */
    TextInputLayout layoutMail, layoutPwd, layoutConfirmPwd;
    TextFields mail, pwd, confirmPwd;
    LinearLayout waiting;
    Activity mActivity;

    /*
    Event du bouton de modification
     */
    View.OnClickListener eventUpdate = new View.OnClickListener() {
        // Checks the email, then the password, then the confirmation, and stops at the first
        // invalid one. Only that field's error is set, and later fields keep whatever error they
        // already had. The request is sent only when all three pass.
        public void onClick(View v) {
            String email = mail.getText().toString();
            String password = pwd.getText().toString();
            String pwdConfirm = confirmPwd.getText().toString();

            if (email.length() == 0 || !isValidEmail(email)) {
                layoutMail.setError("L'adresse email est invalide");
            } else {
                layoutMail.setError(null);
                if (password.length() == 0 || !isValidPwd(password)) {
                    layoutPwd.setError("La taille du mot de passe est incorrecte");
                } else {
                    layoutPwd.setError(null);
                    if (!isValidConfirmPwd(password, pwdConfirm)) {
                        layoutConfirmPwd.setError("Les deux mots de passes doivent être identiques");
                    } else {
                        layoutConfirmPwd.setError(null);
                        // Shown before the call; response hides it again first thing, so every
                        // reply path, including malformed JSON, clears it.
                        waiting.setVisibility(LinearLayout.VISIBLE);
                        // The password goes out as the SHA-256 hash from Hash.sha256String rather
                        // than as typed, followed by the email and the device's ANDROID_ID, in
                        // that argument order.
                        new Forgotten(PasswordForgoten.this).execute(Hash.sha256String(password), email, Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                    }
                }
            }
        }
    };

    /*
    Event de la perte du focus pour l'email
     */
    View.OnFocusChangeListener endEditingMail = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Runs only when focus is lost (b is false), so the error appears after leaving the
            // field, not while typing or on entering it.
            if (!b) {
                if (PasswordForgoten.isValidEmail(mail.getText().toString())) {
                    layoutMail.setError(null);
                } else {
                    layoutMail.setError("L'adresse email est invalide");
                }
            }
        }
    };

    /*
    Event de la perte du focus pour le mot de passe
     */
    View.OnFocusChangeListener endEditingPwd = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) {
                if (PasswordForgoten.isValidPwd(pwd.getText().toString())) {
                    layoutPwd.setError(null);
                } else {
                    layoutPwd.setError("La taille du mot de passe est incorrecte");
                }
            }
        }
    };

    /*
    Event de la perte du focus pour la confirmation mot de passe
     */
    View.OnFocusChangeListener endEditingConfirmPwd = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) {
                // Compares against the password text as it is now, so editing the password later
                // does not update this error until this field loses focus again or the button is
                // pressed.
                if ((PasswordForgoten.isValidConfirmPwd(pwd.getText().toString(), confirmPwd.getText().toString()))) {
                    layoutConfirmPwd.setError(null);
                } else {
                    layoutConfirmPwd.setError("Les deux mots de passes doivent être identiques");
                }
            }
        }
    };


    /*
    Event implémenter dans la variable onKey pour enlever le focus lors de la validation
     */
    View.OnKeyListener closeKeyboard = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Acts on key release only, so one Enter press clears focus once, and clearing focus
            // triggers the field's focus listener and so its validation. Returning false leaves
            // the key to its normal handling.
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                view.clearFocus();
            }
            return false;
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_oublie);

        /*
        Injection des variables
         */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails at once if no action bar was set, since the up arrow needs one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        mActivity = this;
        TextView titre = findViewById(R.id.textView);
        Button modification = findViewById(R.id.update);
        layoutMail = findViewById(R.id.textField_email);
        layoutPwd = findViewById(R.id.textField_pwd);
        layoutConfirmPwd = findViewById(R.id.textField_confirm);
        mail = findViewById(R.id.email);
        pwd = findViewById(R.id.pwd);
        confirmPwd = findViewById(R.id.confirm);
        waiting = findViewById(R.id.waiting);

        /*
        Application de la font sur les différents objets
         */
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        titre.setTypeface(font);
        modification.setTypeface(font);
        layoutMail.setTypeface(font);
        layoutPwd.setTypeface(font);
        layoutConfirmPwd.setTypeface(font);
        mail.setTypeface(font);
        pwd.setTypeface(font);
        confirmPwd.setTypeface(font);

        /*
        Application des événements sur les différents champs
         */
        mail.setOnFocusChangeListener(endEditingMail);
        mail.setOnKeyListener(closeKeyboard);
        mail.setParent(Constantes.FORGOT, this);
        pwd.setOnFocusChangeListener(endEditingPwd);
        pwd.setOnKeyListener(closeKeyboard);
        pwd.setParent(Constantes.FORGOT, this);
        confirmPwd.setOnFocusChangeListener(endEditingConfirmPwd);
        confirmPwd.setOnKeyListener(closeKeyboard);
        confirmPwd.setParent(Constantes.FORGOT, this);
        modification.setOnClickListener(eventUpdate);
    }

    /*
Vérifie si le email est valide ou non
*/
    private static boolean isValidEmail(CharSequence target) {
        // Rejects null and any text that does not match Android's EMAIL_ADDRESS pattern; the empty
        // string also fails the match.
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /*
    Vérifie si le mot de passe est en mesure de répondre aux exigences
    Entre 8 et 16 caractères
     */
    private static boolean isValidPwd(String pwd) {
        // The bound is inclusive at both ends: 7 characters fails, 8 and 16 pass, 17 fails. Only
        // the length is tested, not the characters.
        return pwd.length() >= 8 && pwd.length() <= 16;
    }

    /*
    Vérifie si le mot de passe confirmé est en mesure de répondre aux exigences
    Il doit être identique au premier mot de passe
     */
    private static boolean isValidConfirmPwd(String pwd, String confirm) {
        // Exact, case-sensitive comparison. Two empty strings would count as equal, but the button
        // handler rejects an empty password before reaching this test.
        return confirm.equals(pwd);
    }

    /*
    Obligatoires pour les réponses du serveur
     */
    @Override
    public void response(String msg) {
        // Hidden before parsing, so the spinner disappears whatever the reply contains.
        waiting.setVisibility(LinearLayout.GONE);
        try {
            JSONObject reader = new JSONObject(msg);
            // A missing or non-integer state ends in the catch block with the generic ERR01 alert,
            // the same as unparsable JSON.
            int code = reader.getInt("state");
            // The three error codes open an alert that only closes itself. A pending modification
            // opens type 1, whose OK also finishes the activity. Any other code shows nothing.
            switch (code) {
                case Constantes.ERREUR_RESEAU:
                case Constantes.ERREUR:
                case Constantes.INDENTIFIANTS_INCORRECTS:
                    createAlert(reader.getString("title"), reader.getString("text"), 0);
                    break;
                case Constantes.MODIFICATION_EN_ATTENTE:
                    createAlert(reader.getString("title"), reader.getString("text"), 1);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            createAlert("Erreur", "Une erreur est survenue, si elle persiste, veuillez contacter le service client en leur renseignant le code suivant : ERR01.", 0);
        }
    }

    /**
     * With type 0, OK only dismisses the dialog; any other value also calls finish, leaving this
     * screen.
     */
    private void createAlert(String title, String msg, int type) {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        if (type == 0) {
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
        alertDialogBuilder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the system back button; the superclass result is
            // still returned.
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    Détecte si l'utilisateur a cliqué en dehors du champ actif pour enlever le focus
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only touch-down is examined, and the event is always handed to super, so the tap still
        // reaches whatever was touched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof TextInputEditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen-based, which matches the global visible rectangle.
                // For example, with a field spanning x 0–500 and y 300–400, a tap at (250, 600) is
                // outside it, so the field loses focus (running its validation) and the keyboard
                // hides.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /*
    Détecte si l'utilisateur à appuyer sur le bouton retour
     */
    public void backPressed(TextFields text) {
        // Clearing focus fires the field's focus listener, so a back press validates the field
        // exactly as leaving it does.
        text.clearFocus();
    }
}
