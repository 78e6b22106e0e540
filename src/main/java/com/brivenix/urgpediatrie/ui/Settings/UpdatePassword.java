/*
 * Lets a user change their account password. On submit it checks the email format, the length of
 * both passwords and that the new one matches its confirmation. It then gives a Password REST task
 * the hashed current password, the email, the hashed new password and the device's Android ID.
 * Before sending, it builds the replacement UserModel from the typed email, the new hash and
 * values of the locally stored user, and keeps it in a field. When response() reports success,
 * that model is written to the local database, and OK opens the Connexion screen and closes this
 * one. Focus-loss listeners, the Enter key and taps outside a field give live checks on each
 * input.
 */
package com.brivenix.urgpediatrie.ui.Settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Extends.TextFields;
import com.brivenix.urgpediatrie.Interfaces.RESTResponse;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.REST.Password;
import com.brivenix.urgpediatrie.ui.Identification.Connexion;
import com.brivenix.urgpediatrie.util.Constantes;
import com.brivenix.urgpediatrie.util.Hash;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassword extends AppCompatActivity implements RESTResponse {

    /**
     * Error wrappers, in the same order as the fields declared next.
     */
    TextInputLayout layoutMail, layoutPwd, layoutNewPwd, layoutConfirmPwd;

    TextFields mail, pwd, newPwd, confirmPwd;

    /**
     * Local database access, opened in onCreate and read on submit to copy stored user values.
     */
    DataBaseRequest db;

    /**
     * Pending user record, set on submit before the request goes out and saved locally only on
     * success; response() relies on it having been set first.
     */
    UserModel user;

    LinearLayout waiting;

    Activity mActivity;

    /**
     * Checks run in a fixed order and stop at the first failure: email, current password length,
     * new password length, then the match. E.g. new "abcdefgh" with confirm "abcdefgi" passes the
     * length check and fails only on the match.
     */
    View.OnClickListener eventUpdate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String m = mail.getText().toString();
            String p = pwd.getText().toString();
            String n = newPwd.getText().toString();
            String c = confirmPwd.getText().toString();
            if (isValidEmail(m)) {
                layoutMail.setError(null);
                if (isValidPwd(p)) {
                    layoutPwd.setError(null);
                    if (isValidPwd(n)) {
                        layoutNewPwd.setError(null);
                        if (isValidConfirmPwd(n, c)) {
                            layoutConfirmPwd.setError(null);
                            // Shown before the request; response() hides it.
                            waiting.setVisibility(View.VISIBLE);
                            // The local variable hides the field of the same name; it holds the
                            // stored user, whose saved-email value and app access are carried into
                            // the new record.
                            UserModel user = db.getUser();
                            // Built from the typed email, the SHA-256 of the new password and the
                            // stored values, with the fourth value set to 0.
                            UpdatePassword.this.user = new UserModel(m, Hash.sha256String(n), user.getSaveEmail(), 0, user.getAppAccess());
                            Password password = new Password(UpdatePassword.this);
                            // Argument order is current-password hash, email, new-password hash,
                            // Android ID. The new hash is read back from the pending record, so
                            // the value sent is the one stored locally on success.
                            password.execute(Hash.sha256String(p),
                                    UpdatePassword.this.user.getEmail(),
                                    UpdatePassword.this.user.getPwd(),
                                    android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                            android.provider.Settings.Secure.ANDROID_ID));
                        } else {
                            layoutConfirmPwd.setError("Les deux mots de passes doivent être identiques");
                        }
                    } else {
                        layoutNewPwd.setError("La taille du mot de passe est incorrecte");
                    }
                } else {
                    layoutPwd.setError("La taille du mot de passe est incorrecte");
                }
            } else {
                layoutMail.setError("L'adresse email est invalide");
            }
        }
    };

    /**
     * Checks the email format again once the field loses focus.
     */
    View.OnFocusChangeListener endEditingMail = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) { // Attente de la perte de focus du TextField, puis l'exécution du code
                String m = mail.getText().toString();
                if (isValidEmail(m)) {
                    layoutMail.setError(null);
                } else {
                    layoutMail.setError("L'adresse email est invalide");
                }
            }
        }
    };

    /**
     * Same 8-to-16 length rule for the current password.
     */
    View.OnFocusChangeListener endEditingPwd = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) {
                String p = pwd.getText().toString();
                if (isValidPwd(p)) {
                    layoutPwd.setError(null);
                } else {
                    layoutPwd.setError("La taille du mot de passe est incorrecte");
                }
            }
        }
    };

    /**
     * Same length rule for the new password.
     */
    View.OnFocusChangeListener endEditingNewPwd = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) {
                String n = newPwd.getText().toString();
                if (isValidPwd(n)) {
                    layoutNewPwd.setError(null);
                } else {
                    layoutNewPwd.setError("La taille du mot de passe est incorrecte");
                }
            }
        }
    };

    /**
     * Reads the new password field as it is now; if newPwd changes later, the match is only
     * checked again when confirm loses focus or the button is pressed.
     */
    View.OnFocusChangeListener endEditingConfirmPwd = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) {
                String n = newPwd.getText().toString();
                String c = confirmPwd.getText().toString();
                if (isValidConfirmPwd(n, c)) {
                    layoutConfirmPwd.setError(null);
                } else {
                    layoutConfirmPwd.setError("Les deux mots de passes doivent être identiques");
                }
            }
        }
    };

    /**
     * Shared by all four fields.
     */
    View.OnKeyListener closeKeyboard = new View.OnKeyListener() {

        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // On Enter release, clears focus so that field's focus-loss check runs; returning
            // false leaves the event to other handlers.
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                view.clearFocus();
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_pwd);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        mActivity = this;
        // Opened once here; eventUpdate reads the current user from it.
        db = new DataBaseRequest(this);
        TextView info = findViewById(R.id.textView);
        Button update = findViewById(R.id.create);
        layoutMail = findViewById(R.id.textField_email);
        layoutPwd = findViewById(R.id.textField_pwd);
        layoutNewPwd = findViewById(R.id.textField_newpwd);
        layoutConfirmPwd = findViewById(R.id.textField_confirm);
        mail = findViewById(R.id.email);
        pwd = findViewById(R.id.pwd);
        newPwd = findViewById(R.id.newpwd);
        confirmPwd = findViewById(R.id.confirm);
        waiting = findViewById(R.id.waiting);
        // Loaded once from assets and applied to every label, button, wrapper and field.
        Typeface specialFont = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        info.setTypeface(specialFont);
        update.setTypeface(specialFont);
        layoutMail.setTypeface(specialFont);
        layoutPwd.setTypeface(specialFont);
        layoutNewPwd.setTypeface(specialFont);
        layoutConfirmPwd.setTypeface(specialFont);
        mail.setTypeface(specialFont);
        pwd.setTypeface(specialFont);
        newPwd.setTypeface(specialFont);
        confirmPwd.setTypeface(specialFont);

        /*Entrée*/
        mail.setOnFocusChangeListener(endEditingMail);
        mail.setOnKeyListener(closeKeyboard);
        // All four fields on this screen pass the same value Constantes.PWD.
        mail.setParent(Constantes.PWD, UpdatePassword.this);

        pwd.setOnFocusChangeListener(endEditingPwd);
        pwd.setOnKeyListener(closeKeyboard);
        pwd.setParent(Constantes.PWD, UpdatePassword.this);

        newPwd.setOnFocusChangeListener(endEditingNewPwd);
        newPwd.setOnKeyListener(closeKeyboard);
        newPwd.setParent(Constantes.PWD, UpdatePassword.this);

        confirmPwd.setOnFocusChangeListener(endEditingConfirmPwd);
        confirmPwd.setOnKeyListener(closeKeyboard);
        confirmPwd.setParent(Constantes.PWD, UpdatePassword.this);

        /*Navigation*/
        update.setOnClickListener(eventUpdate);
    }

    /**
     * A null gives false; otherwise the whole string must match Android's EMAIL_ADDRESS pattern.
     */
    private static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Inclusive bounds: 8 and 16 characters pass, 7 and 17 fail. The argument must not be null.
     */
    private static boolean isValidPwd(String pwd) {
        return (pwd.length() >= 8 && pwd.length() <= 16);
    }

    /**
     * Exact, case-sensitive equality; two empty strings are equal, but on submit the new
     * password's length check runs first.
     */
    private static boolean isValidConfirmPwd(String pwd, String cPwd) {
        return (cPwd.equals(pwd));
    }

    /**
     * Callback from the Password task. The waiting panel is hidden before parsing so it goes away
     * on every outcome.
     */
    @Override
    public void response(String responseText) {
        waiting.setVisibility(View.GONE);
        try {
            JSONObject reader = new JSONObject(responseText);
            // A state not listed shows nothing; a missing key throws JSONException, handled below.
            switch (reader.getInt("state")) {
                // Only success writes to the local database, storing the record built on submit.
                case Constantes.PASSWORD_UPDATED:
                    /*Mettre à jour l'utilisateur en base locale*/
                    DataBaseRequest dbf = new DataBaseRequest(this);
                    // Writes through a new DataBaseRequest, separate from the db field.
                    dbf.setUser(user);
                    // Mode 1: OK goes on to the login screen.
                    createAlert(reader.getString("title"), reader.getString("text"), 1);
                    break;
                case Constantes.ERREUR_RESEAU:
                case Constantes.ERREUR:
                case Constantes.INDENTIFIANTS_INCORRECTS:
                    // Mode 0 keeps the screen open for another try.
                    createAlert(reader.getString("title"), reader.getString("text"), 0);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Shown when the body is not valid JSON or lacks state, title or text.
            createAlert("Erreur", "Une erreur est survenue, si elle persiste," +
                    " veuillez contacter le service client en leur renseignant le code suivant : ERR01.",
                    0);
        }
    }

    /**
     * enter 0 only dismisses. Any other value starts Connexion, sets result code 2 and finishes
     * this activity.
     */
    private void createAlert(String title, String text, int enter) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(text);
        if (enter == 0) {
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(UpdatePassword.this, Connexion.class);
                    startActivity(intent);
                    // The result is set before finish so the calling activity receives code 2.
                    setResult(2);
                    mActivity.finish();
                }
            });
        }
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow acts like the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Finishes for any result on request code 0, whatever the result code.
        if (requestCode == 0) {
            finish();
        }
    }

    /**
     * A touch-down outside the focused text input clears its focus and hides the keyboard, which
     * fires that field's check; the event still goes on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof TextInputEditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates and the global visible rect are both screen-based, so they
                // compare directly.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Clears focus on the given field, which fires its focus-loss check.
     */
    public void backPressed(TextFields e) {
        e.clearFocus();
    }
}
