package com.brivenix.urgpediatrie.REST;

import com.brivenix.urgpediatrie.ui.Identification.PasswordForgoten;

/**
 * POST action=forgot : hash du nouveau mot de passe, email et ANDROID_ID de l'appareil.
 */
public class Forgotten extends RequeteServeur {

    public Forgotten(PasswordForgoten caller) {
        super(caller, "forgot", "pwd", "mail", "id");
    }
}
