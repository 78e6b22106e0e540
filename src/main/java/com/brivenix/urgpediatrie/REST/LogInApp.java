package com.brivenix.urgpediatrie.REST;

/**
 * POST action=inapp : signale au serveur l'achat de l'application (email, ANDROID_ID) ; la réponse n'est pas lue.
 */
public class LogInApp extends RequeteServeur {

    public LogInApp() {
        super(null, "inapp", "mail", "id");
    }
}
