package com.brivenix.urgpediatrie.REST;

import com.brivenix.urgpediatrie.ui.Settings.UpdatePassword;

/**
 * POST action=password : hash du mot de passe actuel, email, hash du nouveau et ANDROID_ID.
 */
public class Password extends RequeteServeur {

    public Password(UpdatePassword caller) {
        super(caller, "password", "pwd", "mail", "newPwd", "id");
    }
}
