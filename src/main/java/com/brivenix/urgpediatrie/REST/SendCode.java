package com.brivenix.urgpediatrie.REST;

import com.brivenix.urgpediatrie.ViewHolders.Settings.ViewHolderRowCode;

/**
 * POST action=code : code livre, email et ANDROID_ID de l'appareil.
 */
public class SendCode extends RequeteServeur {

    public SendCode(ViewHolderRowCode caller) {
        super(caller, "code", "code", "mail", "id");
    }
}
