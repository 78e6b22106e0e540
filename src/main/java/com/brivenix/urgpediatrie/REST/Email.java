package com.brivenix.urgpediatrie.REST;

import com.brivenix.urgpediatrie.ui.Settings.UpdateEmail;

/**
 * POST action=email : hash du mot de passe, email actuel, nouvel email et ANDROID_ID.
 */
public class Email extends RequeteServeur {

    public Email(UpdateEmail caller) {
        super(caller, "email", "pwd", "mail", "newMail", "id");
    }
}
