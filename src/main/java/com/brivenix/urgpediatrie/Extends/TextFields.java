package com.brivenix.urgpediatrie.Extends;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputEditText;
import com.brivenix.urgpediatrie.ViewHolders.Settings.ViewHolderRowCode;
import com.brivenix.urgpediatrie.ui.Identification.Connexion;
import com.brivenix.urgpediatrie.ui.Identification.CreateAccount;
import com.brivenix.urgpediatrie.ui.Identification.PasswordForgoten;
import com.brivenix.urgpediatrie.ui.Settings.DeleteAccount;
import com.brivenix.urgpediatrie.ui.Settings.UpdateEmail;
import com.brivenix.urgpediatrie.ui.Settings.UpdatePassword;
import com.brivenix.urgpediatrie.util.Constantes;

/**
 * Text field that routes the release of the back key to the screen set by setParent, before the
 * keyboard sees it.
 */
public class TextFields extends TextInputEditText {
    private Activity activity;
    private TextFields self;
    private int parent;
    private ViewHolderRowCode row;
    /**
     * Must be called before the back key is pressed, since activity and self stay null until then.
     */
    public void setParent(int parent, Activity activity) {
        this.parent = parent;
        this.activity = activity;
        this.self = this;
    }
    public void setRowCode(ViewHolderRowCode row) {this.row = row;}

    public TextFields(Context context) {
        super(context);
    }

    public TextFields(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFields(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The request constants of Constantes (CONN to DELETE) pick the screen; CODE uses the row from
     * setRowCode instead of the activity. Any other value only hides the keyboard.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of the back key is handled and consumed, so one press notifies once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Hide the keyboard and notify the owning screen.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            switch (parent) {
                // The cast assumes the activity passed to setParent matches the parent value; a
                // mismatch throws ClassCastException.
                case Constantes.CONN: ((Connexion)activity).backPressed(self); break;
                case Constantes.CREATE: ((CreateAccount)activity).backPressed(self); break;
                case Constantes.FORGOT: ((PasswordForgoten)activity).backPressed(self); break;
                case Constantes.CODE: row.backPressed(self); break;
                case Constantes.EMAIL: ((UpdateEmail)activity).backPressed(self); break;
                case Constantes.PWD: ((UpdatePassword)activity).backPressed(self); break;
                case Constantes.DELETE: ((DeleteAccount)activity).backPressed(self); break;
            }
            return true;
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
