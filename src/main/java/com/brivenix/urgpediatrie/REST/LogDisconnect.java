package com.brivenix.urgpediatrie.REST;

/**
 * POST action=disconnect : signale la déconnexion (email, ANDROID_ID) ; la réponse n'est pas lue.
 */
public class LogDisconnect extends RequeteServeur {

    public LogDisconnect() {
        super(null, "disconnect", "mail", "id");
    }
}
