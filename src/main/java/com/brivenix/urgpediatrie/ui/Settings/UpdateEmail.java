/*
 * Lets a user change their account email. On submit it checks the current email, the password
 * length and the new email, then gives an Email REST task the SHA-256 of the password, both
 * addresses and the device's Android ID. The task answers through response(), which reads a JSON
 * body. Its "state" value chooses between a dialog whose OK button closes the screen and one that
 * only dismisses. Listeners check each field again when it loses focus, and the Enter key or a tap
 * outside a field clears focus so those checks run. The waiting panel is shown when a request
 * starts and hidden when the answer arrives.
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
import com.brivenix.urgpediatrie.Extends.TextFields;
import com.brivenix.urgpediatrie.Interfaces.RESTResponse;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.REST.Email;
import com.brivenix.urgpediatrie.util.Constantes;
import com.brivenix.urgpediatrie.util.Hash;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEmail extends AppCompatActivity implements RESTResponse {

    /**
     * Wrappers that show the error text; each pairs with the field in the same position in the
     * next declaration.
     */
    TextInputLayout layoutMail, layoutPwd, layoutNewEmail;

    /**
     * Text inputs that receive the focus and key listeners below and a setParent call in onCreate.
     */
    TextFields mail, pwd, newEmail;

    /**
     * Progress panel, made visible just before the request is sent and hidden first thing in
     * response().
     */
    LinearLayout waiting;

    /**
     * Set to this in onCreate so the dialog button listener can finish the screen.
     */
    Activity mActivity;

    /**
     * Checks run in a fixed order and stop at the first failure, so a click shows at most one
     * error; e.g. a bad current email with a 5-character password shows only the email error. Each
     * field that passes has its earlier error cleared.
     */
    View.OnClickListener eventUpdate = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String m = mail.getText().toString();
            String p = pwd.getText().toString();
            String n = newEmail.getText().toString();
            if (isValidEmail(m)) {
                layoutMail.setError(null);
                if (isValidPwd(p)) {
                    layoutPwd.setError(null);
                    if (isValidEmail(n)) {
                        layoutNewEmail.setError(null);
                        waiting.setVisibility(View.VISIBLE);
                        Email email = new Email(UpdateEmail.this);
                        // Argument order is password hash, current email, new email, Android ID,
                        // and the Email task receives them in that order; the typed password
                        // itself is never passed.
                        email.execute(Hash.sha256String(p), m, n,
                                android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                        android.provider.Settings.Secure.ANDROID_ID));
                    } else {
                        layoutNewEmail.setError("L'adresse email est invalide");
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
     * Runs the same email check as the button as soon as the field loses focus, so the error
     * updates when the user leaves the field.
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
     * Same length rule as on submit: 8 to 16 characters inclusive.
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

    View.OnFocusChangeListener endEditingNewEmail = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) {
                String n = newEmail.getText().toString();
                if (isValidEmail(n)) {
                    layoutNewEmail.setError(null);
                } else {
                    layoutNewEmail.setError("L'adresse email est invalide");
                }
            }
        }
    };

    /**
     * Shared by all three fields.
     */
    View.OnKeyListener closeKeyboard = new View.OnKeyListener() {

        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Only the key release counts, so one Enter press clears focus once, which fires that
            // field's focus-loss check; returning false lets the event go on to other handlers.
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                view.clearFocus();
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_email);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if the toolbar did not become the action bar, so a missing up
        // arrow fails loudly instead of silently.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        mActivity = this;
        TextView info = findViewById(R.id.textView);
        Button create = findViewById(R.id.create);
        layoutMail = findViewById(R.id.textField_email);
        layoutPwd = findViewById(R.id.textField_pwd);
        layoutNewEmail = findViewById(R.id.textField_new);
        mail = findViewById(R.id.email);
        pwd = findViewById(R.id.pwd);
        newEmail = findViewById(R.id.newEmail);
        waiting = findViewById(R.id.waiting);
        // Loaded once from assets and applied to every label, button, wrapper and field on the
        // screen.
        Typeface specialFont = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        info.setTypeface(specialFont);
        create.setTypeface(specialFont);
        layoutMail.setTypeface(specialFont);
        layoutPwd.setTypeface(specialFont);
        layoutNewEmail.setTypeface(specialFont);
        mail.setTypeface(specialFont);
        pwd.setTypeface(specialFont);
        newEmail.setTypeface(specialFont);

        /*Entrée*/
        mail.setOnFocusChangeListener(endEditingMail);
        mail.setOnKeyListener(closeKeyboard);
        // Registers this activity with the field; every field on this screen passes the same value
        // Constantes.EMAIL.
        mail.setParent(Constantes.EMAIL, UpdateEmail.this);

        pwd.setOnFocusChangeListener(endEditingPwd);
        pwd.setOnKeyListener(closeKeyboard);
        pwd.setParent(Constantes.EMAIL, UpdateEmail.this);

        newEmail.setOnFocusChangeListener(endEditingNewEmail);
        newEmail.setOnKeyListener(closeKeyboard);
        newEmail.setParent(Constantes.EMAIL, UpdateEmail.this);

        /*Navigation*/
        create.setOnClickListener(eventUpdate);
    }

    /**
     * A null gives false; otherwise the whole text must match Android's EMAIL_ADDRESS pattern, so
     * a leading or trailing space makes it fail.
     */
    private static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Checks length only, bounds inclusive: 8 and 16 pass, 7 and 17 fail. The argument must not be
     * null.
     */
    private static boolean isValidPwd(String pwd) {
        return (pwd.length() >= 8 && pwd.length() <= 16);
    }

    /**
     * Callback from the Email task with the raw server body. The waiting panel is hidden before
     * parsing so it goes away on every outcome, parse errors included.
     */
    @Override
    public void response(String responseText) {
        waiting.setVisibility(View.GONE);
        try {
            JSONObject reader = new JSONObject(responseText);
            // A state not listed matches no case, so no dialog appears and the screen stays as it
            // is. A missing key makes getInt or getString throw JSONException, which ends in the
            // catch below.
            switch (reader.getInt("state")) {
                case Constantes.MODIFICATION_EN_ATTENTE:
                    // Mode 1: the OK button also closes this screen.
                    createAlert(reader.getString("title"),
                            reader.getString("text"), 1);
                    break;
                case Constantes.ERREUR_RESEAU:
                case Constantes.ERREUR:
                case Constantes.INDENTIFIANTS_INCORRECTS:
                    // Mode 0: OK only dismisses, so the user can correct the fields and try again.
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
     * enter picks what OK does: 0 only dismisses; any other value also finishes the activity.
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

        // Closes this screen for any result on request code 0, whatever the result code.
        if (requestCode == 0) {
            finish();
        }
    }

    /**
     * On each touch-down, if a text input has focus and the touch falls outside its on-screen
     * bounds, focus is cleared and the keyboard hidden, which also fires that field's check. The
     * event is always passed to super so normal touch handling goes on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof TextInputEditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen-based, like the rect from getGlobalVisibleRect, so
                // they compare directly.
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
