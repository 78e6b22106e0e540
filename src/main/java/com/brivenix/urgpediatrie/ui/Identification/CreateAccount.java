/*
 * Runs the account-creation screen. It validates the email, the password length, the matching
 * confirmation and an optional 8-character code, then sends the password hash, the email, the
 * newsletter flag as "1" or "0", the code or the string "null", and the ANDROID_ID to Create.
 * response(String) switches on the JSON "state". The two success states store the user locally,
 * with appAccess 1 when a code was accepted, and show the server's message; its OK button sets
 * result 0, opens SideMenu and finishes, so Connexion, which started this for a result, closes
 * too. Error states show the server's title and text. The toolbar's up button sets result 10
 * before going back.
 */
package com.brivenix.urgpediatrie.ui.Identification;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.CheckBox;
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
import com.brivenix.urgpediatrie.REST.Create;
import com.brivenix.urgpediatrie.ui.SideMenu;
import com.brivenix.urgpediatrie.util.Constantes;
import com.brivenix.urgpediatrie.util.Hash;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccount extends AppCompatActivity implements RESTResponse {
    TextInputLayout layoutMail;
    TextInputLayout layoutPwd;
    TextInputLayout layoutConfirmPwd;
    /**
     * Wraps the optional emergency code; it is checked only for length, on focus loss.
     */
    TextInputLayout layoutCode;

    TextFields mail;
    TextFields pwd;
    TextFields confirmPwd;
    TextFields code;

    CheckBox news;
    LinearLayout waiting;

    /**
     * Built on each valid submit and saved only after a success reply. response dereferences it,
     * so a reply must follow such a submit.
     */
    UserModel user;
    DataBaseRequest db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creation_compte);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // setSupportActionBar was just called, so the action bar is present here; the up arrow is
        // handled in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        db = new DataBaseRequest(this);
        TextView title = findViewById(R.id.textView);
        Button create = findViewById(R.id.create);

        layoutMail = findViewById(R.id.textField_email);
        layoutPwd = findViewById(R.id.textField_pwd);
        layoutConfirmPwd = findViewById(R.id.textField_confirm);
        layoutCode = findViewById(R.id.textField_code);

        mail = findViewById(R.id.email);
        pwd = findViewById(R.id.pwd);
        confirmPwd = findViewById(R.id.confirm);
        code = findViewById(R.id.code);

        news = findViewById(R.id.news);
        waiting = findViewById(R.id.waiting);


        Typeface lato = Typeface.createFromAsset(getAssets(),
                "fonts/Lato-Regular.ttf");

        title.setTypeface(lato);
        create.setTypeface(lato);
        layoutCode.setTypeface(lato);
        layoutMail.setTypeface(lato);
        layoutPwd.setTypeface(lato);
        layoutConfirmPwd.setTypeface(lato);
        mail.setTypeface(lato);
        pwd.setTypeface(lato);
        news.setTypeface(lato);
        code.setTypeface(lato);
        confirmPwd.setTypeface(lato);

        mail.setOnFocusChangeListener(endEditingMail);
        mail.setOnKeyListener(closeKeyboard);
        mail.setParent(Constantes.CREATE, this);

        pwd.setOnFocusChangeListener(endEditingPwd);
        pwd.setOnKeyListener(closeKeyboard);
        pwd.setParent(Constantes.CREATE, this);

        confirmPwd.setOnFocusChangeListener(endEditingConfirmPwd);
        confirmPwd.setOnKeyListener(closeKeyboard);
        // Every field is registered with this activity under the CREATE tag, the same way
        // Connexion uses CONN.
        confirmPwd.setParent(Constantes.CREATE, this);

        code.setOnFocusChangeListener(endEditingCode);
        code.setOnKeyListener(closeKeyboard);
        code.setParent(Constantes.CREATE, this);

        create.setOnClickListener(eventCreate);
    }

    //region Listeners
    View.OnClickListener eventCreate = new View.OnClickListener() {
        // Checks run in the order email, password, confirmation, and only the first failure gets a
        // new error. For example, "Abcdefgh1" confirmed as "abcdefgh1" passes the length check but
        // fails the confirmation.
        @Override
        public void onClick(View v) {
            String email = mail.getText().toString();
            String password = pwd.getText().toString();
            String confirm = confirmPwd.getText().toString();
            boolean valide = true;

            // No separate empty check is needed here, because an empty string does not match the
            // email pattern.
            if (!isValidEmail(email)) {
                layoutMail.setError("L'adresse email est invalide");
                valide = false;
            } else if (!isValidPwd(password)) {
                layoutMail.setError(null);
                layoutPwd.setError("La taille du mot de passe est incorrecte");
                valide = false;
            } else if (!isValidConfirmPwd(password, confirm)) {
                layoutMail.setError(null);
                layoutPwd.setError(null);
                layoutConfirmPwd.setError("Les deux mots de passes doivent être identiques");
                valide = false;
            } else {
                layoutMail.setError(null);
                layoutPwd.setError(null);
                layoutConfirmPwd.setError(null);
            }

            if (valide) {
                waiting.setVisibility(View.VISIBLE);
                // Both flags are false, so a newly created account saves neither the email nor the
                // session choice.
                user = new UserModel(email, Hash.sha256String(password), false, false, 0);
                String codeUrgences = code.getText().toString();
                Create create = new Create(CreateAccount.this);

                // An empty code is sent as the literal string "null", so Create always receives
                // five arguments.
                if (codeUrgences.length() != 0) {
                    // Arguments are passed as hash, email, newsletter flag, code, then device
                    // ANDROID_ID.
                    create.execute(user.getPwd(), user.getEmail(), String.valueOf(getNews()), codeUrgences,
                            Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID));
                } else {
                    create.execute(user.getPwd(), user.getEmail(), String.valueOf(getNews()), "null",
                            Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID));
                }
            }
        }
    };

    View.OnFocusChangeListener endEditingMail = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // Unlike in Connexion, getText() is not null-checked here before toString.
                if (!isValidEmail(mail.getText().toString())) {
                    layoutMail.setError("L'adresse email est invalide");
                } else {
                    layoutMail.setError(null);
                }
            }
        }
    };

    View.OnFocusChangeListener endEditingPwd = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (!isValidPwd(pwd.getText().toString())) {
                    layoutPwd.setError("La taille du mot de passe est incorrecte");
                } else {
                    layoutPwd.setError(null);
                }
            }
        }
    };

    View.OnFocusChangeListener endEditingConfirmPwd = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // Compares against the password as it is at the moment confirmation loses focus.
                // Editing the password afterwards does not re-mark this field until it loses focus
                // again or the form is submitted.
                if (!isValidConfirmPwd(pwd.getText().toString(), confirmPwd.getText().toString())) {
                    layoutConfirmPwd.setError("Les deux mots de passes doivent être identiques");
                } else {
                    layoutConfirmPwd.setError(null);
                }
            }
        }
    };

    View.OnFocusChangeListener endEditingCode = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // Accepts an empty code or exactly 8 characters. For example, a length of 5 shows
                // the error and a length of 0 clears it.
                if (code.length() != 8 && code.length() != 0) {
                    layoutCode.setError("Le code doit faire 8 caractères");
                } else {
                    layoutCode.setError(null);
                }
            }
        }
    };

    /**
     * Releasing Enter clears focus, which runs the focus-lost validation of that field. Returning
     * false leaves the key event unconsumed.
     */
    View.OnKeyListener closeKeyboard = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                v.clearFocus();
            }
            return false;
        }
    };
    //endregion

    //region Methodes
    private static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private static boolean isValidPwd(String password) {
        return password.length() >= 8 && password.length() <= 16;
    }

    /**
     * Plain case-sensitive equality, so two empty strings match; password length is checked
     * separately.
     */
    private static boolean isValidConfirmPwd(String pwd, String confirmPwd) {
        return confirmPwd.equals(pwd);
    }

    /**
     * Converts the checkbox into the 1 or 0 that is sent as text through String.valueOf.
     */
    private int getNews() {
        if (news.isChecked()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Hides the waiting view first. Unknown states do nothing further. A parse failure, or a
     * missing "state", "title" or "text", ends in the generic ERR01 alert.
     */
    @Override
    public void response(String result) {
        waiting.setVisibility(View.GONE);
        String title;
        String text;
        try {
            JSONObject json = new JSONObject(result);
            switch (json.getInt("state")) {
                case Constantes.COMPTE_CREE:
                    // The user is stored before the dialog appears, so the account is kept even if
                    // the dialog is never confirmed.
                    db.setUser(user);
                    title = json.getString("title");
                    text = json.getString("text");
                    connect(title, text);
                    break;
                case Constantes.CODE_DEJA_UTILISE:
                case Constantes.CODE_INCORRECT:
                // Unlike login, a network error here only shows the server-provided alert; there
                // is no local fallback.
                case Constantes.ERREUR_RESEAU:
                case Constantes.ERREUR:
                case Constantes.EMAIL_UTILISE:
                    title = json.getString("title");
                    text = json.getString("text");
                    createAlert(title, text);
                    break;
                case Constantes.COMPTE_CREE_CODE:
                    // A creation that accepted a code stores appAccess 1 before saving.
                    user.setAppAccess(1);
                    db.setUser(user);
                    title = json.getString("title");
                    text = json.getString("text");
                    connect(title, text);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            createAlert("Erreur", "Une erreur est survenue, si elle persiste, veuillez contacter le " +
                    "service client en leur renseignant le code suivant : ERR01.");
        }
    }

    /**
     * Navigation waits for the OK button. setResult(0) runs before finish, so Connexion's
     * onActivityResult receives 0 and closes the login screen.
     */
    private void connect(String title, String text) {
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(CreateAccount.this);

        alert.setTitle(title);
        alert.setMessage(text);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(0);
                Intent intent = new Intent(CreateAccount.this, SideMenu.class);
                startActivity(intent);
                finish();
            }
        });

        alert.show();
    }

    private void createAlert(String title, String text) {
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);

        alert.setTitle(title);
        alert.setMessage(text);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    //endregion

    //region Css

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.setResult(10);
                onBackPressed();
                break;
                default:
                    break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing focus fires the field's focus-lost validation.
     */
    public void backPressed(TextFields fields) {
        fields.clearFocus();
    }

    /**
     * On a press outside the focused text input, focus is cleared and the keyboard hidden. The
     * event is always passed to super, so the touch still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof TextInputEditText) {

                Rect outRect = new Rect();
                // Screen coordinates, matching the raw touch position tested below.
                v.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
    //endregion
}
