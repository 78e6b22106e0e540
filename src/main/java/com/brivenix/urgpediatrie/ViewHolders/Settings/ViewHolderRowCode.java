/*
 * Settings row where the user enters an 8-character code and sends it. Sending checks the length,
 * locks the field and button, shows the progress bar and starts SendCode with the code, the stored
 * user's email and the device's ANDROID_ID. SendCode calls back response with a JSON string. A
 * "state" of CODE_ASSOCIATION saves appAccess 1 and shows a dialog whose OK calls inApp(4) on the
 * Settings activity. The other listed states unlock the controls and show the server's title and
 * text.
 */
package com.brivenix.urgpediatrie.ViewHolders.Settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.brivenix.urgpediatrie.DataBase.DataBaseRequest;
import com.brivenix.urgpediatrie.Extends.TextFields;
import com.brivenix.urgpediatrie.Interfaces.RESTResponse;
import com.brivenix.urgpediatrie.Models.UserModel;
import com.brivenix.urgpediatrie.R;
import com.brivenix.urgpediatrie.REST.SendCode;
import com.brivenix.urgpediatrie.util.Constantes;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewHolderRowCode extends RecyclerView.ViewHolder implements RESTResponse {

    /**
     * Fully qualified because android.provider.Settings is imported under the same simple name for
     * the ANDROID_ID lookup.
     */
    private com.brivenix.urgpediatrie.ui.Settings.Settings caller;
    private TextFields input;
    private Button button;
    private ProgressBar loading;
    private Typeface mFace;
    private Activity mActivity;
    private TextInputLayout textLayout;
    /**
     * Holds the holder itself so the anonymous click listener, whose own this is the listener, can
     * pass the holder to SendCode as the RESTResponse.
     */
    private ViewHolderRowCode self;
    /**
     * Assigned in send and read again in response, so response relies on a send having run first.
     */
    DataBaseRequest db;
    /**
     * Checks the length only when focus is lost. For example, 8 characters clear the error and 6
     * set it.
     */
    View.OnFocusChangeListener endEditingCode = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (input.length() == 8) {
                    textLayout.setError(null);
                } else {
                    textLayout.setError("Le code doit faire 8 caractères");
                }
            }
        }
    };
    /**
     * On Enter key up, clears focus, which triggers endEditingCode's check. Returning false leaves
     * the key event to the view's own handling.
     */
    View.OnKeyListener closeKeyboard = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    v.clearFocus();
                }
            }
            return false;
        }
    };
    private View.OnClickListener send = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Applies the same length rule as on focus loss, here because sending does not depend
            // on that listener having run.
            if (input.length() != 8) {
                textLayout.setError("Le code ne fait pas 8 caractères");
            } else {
                textLayout.setError(null);
                loading.setVisibility(View.VISIBLE);
                // The controls stay unclickable until response handles a listed state other than
                // CODE_ASSOCIATION.
                button.setClickable(false);
                textLayout.setClickable(false);
                input.setClickable(false);
                db = new DataBaseRequest(mActivity);
                UserModel user = db.getUser();
                // Arguments are passed in the order code, email, ANDROID_ID.
                new SendCode(self).execute(input.getText().toString(), user.getEmail(), Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
        }
    };

    public ViewHolderRowCode(View itemView, Activity ctx, Typeface face) {
        super(itemView);

        mFace = face;
        mActivity = ctx;
        self = this;

        caller = (com.brivenix.urgpediatrie.ui.Settings.Settings) ctx;

        input = (TextFields) itemView.findViewById(R.id.input);
        button = (Button) itemView.findViewById(R.id.textButton);
        textLayout = (TextInputLayout) itemView.findViewById(R.id.textField);
        loading = (ProgressBar) itemView.findViewById(R.id.loading);

        input.setTypeface(mFace);
        button.setTypeface(mFace);

        input.setOnFocusChangeListener(endEditingCode);
        input.setOnKeyListener(closeKeyboard);
        input.setParent(Constantes.CODE, mActivity);
        input.setRowCode(this);

        button.setOnClickListener(send);
    }

    /**
     * Clearing focus fires endEditingCode, so the length error is refreshed.
     */
    public void backPressed(TextFields input) {
        input.clearFocus();
    }

    @Override
    public void response(String result) {
        // The progress bar is hidden before parsing, so it goes away even when the JSON is
        // malformed.
        loading.setVisibility(View.GONE);
        try {
            JSONObject jsObj = new JSONObject(result);
            int state = jsObj.getInt("state");
            // A state not among these cases only hides the progress bar: no alert is shown and the
            // controls stay locked.
            switch (state) {
                case Constantes.CODE_DEJA_UTILISE:
                    button.setClickable(true);
                    textLayout.setClickable(true);
                    input.setClickable(true);
                    createAlert(jsObj.getString("title"), jsObj.getString("text"), 0);
                    break;
                case Constantes.CODE_INCORRECT:
                    button.setClickable(true);
                    textLayout.setClickable(true);
                    input.setClickable(true);
                    createAlert(jsObj.getString("title"), jsObj.getString("text"), 0);
                    break;
                case Constantes.CODE_ASSOCIATION:
                    // The controls are left locked here. The user is reloaded through the db
                    // assigned in send, given appAccess 1 and written back, and the dialog's OK
                    // then hands off to inApp(4).
                    UserModel user = db.getUser();
                    user.setAppAccess(1);
                    new DataBaseRequest(mActivity).setUser(user);
                    createAlert(jsObj.getString("title"), jsObj.getString("text"), 1);
                    break;
                case Constantes.ERREUR_RESEAU:
                    button.setClickable(true);
                    textLayout.setClickable(true);
                    input.setClickable(true);
                    createAlert(jsObj.getString("title"), jsObj.getString("text"), 0);
                    break;
                case Constantes.ERREUR:
                    button.setClickable(true);
                    textLayout.setClickable(true);
                    input.setClickable(true);
                    createAlert(jsObj.getString("title"), jsObj.getString("text"), 0);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            createAlert("Erreur", "Une erreur est survenue, si elle persiste, veuillez contacter le service client en leur renseignant le code suivant : ERR01.", 0);
        }
    }

    /**
     * With confirm equal to 1, OK also calls inApp(4) after dismissing; any other value gives an
     * OK that only dismisses.
     */
    private void createAlert(String title, String text, int confirm) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(mActivity);
        alertDialog.setTitle(title);
        alertDialog.setMessage(text);
        if (confirm == 1) {
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        caller.inApp(4);
                    }
                });
        } else {
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        }
        alertDialog.show();
    }
}
