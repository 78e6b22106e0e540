/*
 * Runs the login screen. It checks the email format and the password length locally, hashes the
 * password with SHA-256, and passes the hash, the email and the device ANDROID_ID to Connect;
 * response(String) then reads the "state" field of the JSON reply. The user stored through
 * DataBaseRequest serves two purposes: it pre-fills the email when its saveEmail flag is 1, and on
 * a network-error state it allows an offline login when the entered email and hash match it. A
 * successful state saves the new user and replaces this activity with SideMenu. Account creation
 * is started for a result, and a result code of 0 closes this screen as well.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Extends.TextFields;
import com.brivenix.urgpediatrie.Interfaces.RESTResponse;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.REST.Connect;
import com.brivenix.urgpediatrie.ui.SideMenu;
import com.brivenix.urgpediatrie.util.Constantes;
import com.brivenix.urgpediatrie.util.Hash;

import org.json.JSONException;
import org.json.JSONObject;

public class Connexion extends AppCompatActivity implements RESTResponse {
    /**
     * Local database helper. It is read once in onCreate for the stored account and written only
     * when the server accepts a login.
     */
    DataBaseRequest db;

    TextInputLayout layoutMail;
    TextInputLayout layoutPwd;

    TextFields mail;
    TextFields pwd;

    CheckBox saveID;
    CheckBox stayConnected;
    LinearLayout waiting;

    /**
     * Account stored on the device, loaded at start; it is null when nothing is stored. It drives
     * the email pre-fill and the offline comparison in response.
     */
    UserModel user;
    /**
     * Built anew on each valid connect click. response dereferences it, so a reply must follow a
     * click that set it.
     */
    UserModel newUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connexion);

        db = new DataBaseRequest(this);
        // Read before setUser runs at the end of onCreate, which depends on it.
        user = db.getUser();

        TextView title = findViewById(R.id.textView);
        Button connect = findViewById(R.id.connect);
        Button create = findViewById(R.id.create);
        Button forgot = findViewById(R.id.forgot);

        layoutMail = findViewById(R.id.textField_email);
        layoutPwd = findViewById(R.id.textField_pwd);

        mail = findViewById(R.id.email);
        pwd = findViewById(R.id.pwd);

        saveID = findViewById(R.id.identifiant);
        stayConnected = findViewById(R.id.connecte);
        waiting = findViewById(R.id.waiting);


        Typeface lato = Typeface.createFromAsset(getAssets(),
                "fonts/Lato-Regular.ttf");

        title.setTypeface(lato);
        connect.setTypeface(lato);
        create.setTypeface(lato);
        forgot.setTypeface(lato);
        layoutMail.setTypeface(lato);
        layoutPwd.setTypeface(lato);
        mail.setTypeface(lato);
        pwd.setTypeface(lato);
        saveID.setTypeface(lato);
        stayConnected.setTypeface(lato);

        mail.setOnFocusChangeListener(endEditingMail);
        mail.setOnKeyListener(closeKeyboard);
        // Each field is given this activity and the CONN tag; backPressed below takes a TextFields
        // and clears its focus.
        mail.setParent(Constantes.CONN, this);

        pwd.setOnFocusChangeListener(endEditingPwd);
        pwd.setOnKeyListener(closeKeyboard);
        pwd.setParent(Constantes.CONN, this);

        connect.setOnClickListener(eventConnect);
        create.setOnClickListener(eventCreate);
        forgot.setOnClickListener(eventOublie);

        // Ties the two checkboxes together; see eventStayConnected.
        stayConnected.setOnClickListener(eventStayConnected);

        // Called last because it writes into saveID and mail, which must already be bound.
        setUser();
    }

    //region Listeners
    View.OnClickListener eventConnect = new View.OnClickListener() {
        // The checks run in order, so only the first failing field gets a new error. For example,
        // an invalid email with a 3-character password marks only the email, and the password
        // error keeps whatever state it had.
        @Override
        public void onClick(View v) {
            String email = mail.getText().toString();
            String password = pwd.getText().toString();
            boolean valide = true;

            if (email.length() == 0 || !isValidEmail(email)) {
                layoutMail.setError("L'adresse email est invalide");
                valide = false;
            } else if (password.length() == 0 || !isValidPwd(password)) {
                layoutMail.setError(null);
                layoutPwd.setError("La taille du mot de passe est incorrecte");
                valide = false;
            } else {
                layoutMail.setError(null);
                layoutPwd.setError(null);
            }

            if (valide) {
                // The waiting view stays visible until response hides it.
                waiting.setVisibility(View.VISIBLE);
                // Only the SHA-256 hash of the password is kept and sent. The checkbox states are
                // captured at click time, and the record is saved locally only when the server
                // answers with a success state.
                newUser = new UserModel(email, Hash.sha256String(password), saveID.isChecked(),
                        stayConnected.isChecked(), 0);
                Connect connect = new Connect(Connexion.this);

                // Arguments are passed as password hash, email, then device ANDROID_ID.
                connect.execute(newUser.getPwd(), newUser.getEmail(),
                        Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID));
            }
        }
    };

    View.OnClickListener eventCreate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Started with request code 0. onActivityResult closes this screen when the result
            // code is 0, which CreateAccount sets before it opens SideMenu.
            startActivityForResult(new Intent(Connexion.this, CreateAccount.class), 0);
        }
    };

    View.OnClickListener eventOublie = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(Connexion.this, PasswordForgoten.class));
        }
    };

    /**
     * Staying connected implies saving the identifier. Checking the box forces saveID on and sets
     * its activated state to false. Unchecking only sets activated back to true and leaves saveID
     * checked. Activated is a visual state, not enabled, so saveID can still be clicked.
     */
    View.OnClickListener eventStayConnected = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (((CheckBox)v).isChecked()) {
                saveID.setChecked(true);
                saveID.setActivated(false);
            } else {
                saveID.setActivated(true);
            }
        }
    };

    /**
     * Validates only when the field loses focus, using the same email rule as the submit button.
     */
    View.OnFocusChangeListener endEditingMail = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // The null check keeps toString from being called on a null text.
                if (mail.getText() == null || !isValidEmail(mail.getText().toString())) {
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
                if (pwd.getText() == null || !isValidPwd(pwd.getText().toString())) {
                    layoutPwd.setError("La taille du mot de passe est incorrecte");
                } else {
                    layoutPwd.setError(null);
                }
            }
        }
    };

    /**
     * Releasing Enter clears focus, which fires the focus-lost validation above. Returning false
     * lets the key event continue to its default handling.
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

    /**
     * Length must be from 8 to 16 inclusive. A 7-character password fails, 16 passes and 17 fails.
     * The argument must not be null.
     */
    private static boolean isValidPwd(String password) {
        return password.length() >= 8 && password.length() <= 16;
    }

    /**
     * Restores only the email, and only when saveEmail is 1; the password is never put back into
     * the field.
     */
    private void setUser() {
        if (user != null) {
            if (user.getSaveEmail() == 1) {
                saveID.setChecked(true);
                mail.setText(user.getEmail());
            }
        }
    }

    /**
     * Hides the waiting view first in every case. Unknown states do nothing further. A reply that
     * cannot be parsed, or that lacks "state", "title" or "text" where they are read, ends in the
     * generic ERR01 alert.
     */
    @Override
    public void response(String result) {
        waiting.setVisibility(View.GONE);
        String title;
        String text;
        try {
            JSONObject json = new JSONObject(result);
            switch (json.getInt("state")) {
                case Constantes.ERREUR_RESEAU:
                    // Offline fallback: the entered email and hash must both equal the stored
                    // ones. With no stored user this always shows the error alert.
                    if (user != null && newUser.getEmail().equals(user.getEmail()) &&
                            newUser.getPwd().equals(user.getPwd())) {
                            connect();
                    } else {
                        createAlert("Identifiants incorrects",
                                "L'adresse email et le mot de passe renseignés ne correspondent à aucun " +
                                        "compte existant. Veuillez vérifier vos identifiants. Si vous vous " +
                                        "connectez pour la première fois depuis ce téléphone, veuillez vous " +
                                        "assurer que l'application ait accès à internet.");
                    }
                    break;
                case Constantes.ERREUR:
                case Constantes.INDENTIFIANTS_INCORRECTS:
                    // The title and text of these alerts come from the server reply.
                    title = json.getString("title");
                    text = json.getString("text");
                    createAlert(title, text);
                    break;
                case Constantes.CONNEXION:
                    // Saving before connect() means the session is stored before this activity
                    // finishes.
                    db.setUser(newUser);
                    connect();
                    break;
                case Constantes.CONNEXION_CODE:
                    // Same as CONNEXION, but the stored record gets appAccess 1 first.
                    newUser.setAppAccess(1);
                    db.setUser(newUser);
                    connect();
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
     * finish() removes the login screen, so back from SideMenu does not return here.
     */
    private void connect() {
        Intent intent = new Intent(Connexion.this, SideMenu.class);
        startActivity(intent);
        finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is also the value of Activity.RESULT_CANCELED, which a child activity returns when it
        // finishes without setting a result. CreateAccount's up button sets 10 to avoid this
        // branch.
        if (resultCode == 0) {
            finish();
        }
    }

    //region Css
    public void backPressed(TextFields fields) {
        fields.clearFocus();
    }

    /**
     * On a press outside the focused text input, focus is cleared and the keyboard hidden. The
     * event is still passed to super in every case, so the touch reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof TextInputEditText) {

                Rect outRect = new Rect();
                // getGlobalVisibleRect gives screen coordinates, matching getRawX and getRawY.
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
