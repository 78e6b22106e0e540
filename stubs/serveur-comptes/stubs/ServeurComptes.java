package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remplaçant (stubs/) du serveur de comptes de l'application, qu'on ne peut pas avoir ici : un
 * serveur HTTPS sur 127.0.0.1:443 pour service.example, qui répond aux POST de
 * /urgPediatrie/users/ (champs action, mail, pwd, id, os...) par une ligne JSON
 * {"state":N,"title":"…","text":"…"} aux codes de util.Constantes, calculée sur des comptes tenus en
 * mémoire. Les codes livre valides lui sont donnés au démarrage ; chacun ne sert qu'une fois.
 */
public class ServeurComptes {

    private static class Compte {
        String pwd;
        String code;
        String appareil;
        String enAttente;
        boolean achat;
    }

    private final Map<String, Compte> comptes = new HashMap<>();
    private final Set<String> codesValides;
    private final Set<String> codesUtilises = new HashSet<>();
    private final HttpsServer serveur;

    /**
     * @param magasin magasin PKCS12 de la clé et du certificat de service.example
     * @param codes   codes livre valides
     */
    public ServeurComptes(String magasin, String motDePasse, Collection<String> codes) throws IOException, GeneralSecurityException {
        codesValides = new HashSet<>(codes);
        KeyStore cles = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(magasin)) {
            cles.load(in, motDePasse.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(cles, motDePasse.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        serveur = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        serveur.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serveur.createContext("/urgPediatrie/users/", this::traiter);
        serveur.start();
    }

    public void arreter() {
        serveur.stop(0);
    }

    /** Vrai quand l'achat de l'application a été signalé (action inapp) pour ce compte. */
    public synchronized boolean aAchete(String mail) {
        return comptes.containsKey(mail) && comptes.get(mail).achat;
    }

    private void traiter(HttpExchange echange) throws IOException {
        Map<String, String> champs = new HashMap<>();
        String corps = new String(echange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String paire : corps.split("&")) {
            int egal = paire.indexOf('=');
            if (egal > 0) {
                champs.put(paire.substring(0, egal), URLDecoder.decode(paire.substring(egal + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] reponse;
        try {
            reponse = repondre(champs).getBytes(StandardCharsets.UTF_8);
            echange.sendResponseHeaders(200, reponse.length);
        } catch (JSONException | RuntimeException e) {
            reponse = new byte[0];
            echange.sendResponseHeaders(500, -1);
        }
        try (OutputStream out = echange.getResponseBody()) {
            out.write(reponse);
        }
    }

    private synchronized String repondre(Map<String, String> f) throws JSONException {
        String mail = f.get("mail");
        String id = f.get("id");
        Compte compte = mail == null ? null : comptes.get(mail);
        boolean identifie = compte != null && compte.pwd.equals(f.get("pwd"));
        switch (String.valueOf(f.get("action"))) {
            case "create": {
                if (compte != null) return json(109, "Email déjà utilisé", "Un compte existe déjà avec cette adresse email.");
                String code = f.get("code");
                if (code != null) {
                    if (codesUtilises.contains(code)) return codeDejaUtilise();
                    if (!codesValides.contains(code)) return codeIncorrect();
                }
                compte = new Compte();
                compte.pwd = f.get("pwd");
                compte.appareil = id;
                comptes.put(mail, compte);
                if (code == null) return json(100, "Compte créé", "Votre compte a bien été créé.");
                attacher(compte, code);
                return json(113, "Compte créé", "Votre compte a bien été créé et votre code livre y est associé.");
            }
            case "connect":
                if (!identifie) return identifiantsIncorrects();
                compte.appareil = id;
                return compte.code != null ? json(114, "Connexion", "Connexion réussie, code livre associé.")
                        : json(111, "Connexion", "Connexion réussie.");
            case "check":
                if (compte == null || compte.appareil == null || !compte.appareil.equals(id)) {
                    return json(106, "Compte désactivé", "Votre compte est maintenant utilisé sur un autre appareil. Veuillez vous reconnecter.");
                }
                return json(112, "Connexion", "Connexion vérifiée.");
            case "forgot":
                if (compte == null) return identifiantsIncorrects();
                compte.enAttente = f.get("pwd");
                return json(110, "Modification en attente", "Un email de confirmation vous a été envoyé pour valider votre nouveau mot de passe.");
            case "email":
                if (!identifie) return identifiantsIncorrects();
                if (comptes.containsKey(f.get("newMail"))) return json(109, "Email déjà utilisé", "Un compte existe déjà avec cette adresse email.");
                compte.enAttente = f.get("newMail");
                return json(110, "Modification en attente", "Un email de confirmation vous a été envoyé à votre nouvelle adresse.");
            case "password":
                if (!identifie) return identifiantsIncorrects();
                compte.pwd = f.get("newPwd");
                return json(115, "Mot de passe modifié", "Votre mot de passe a bien été modifié. Veuillez vous reconnecter.");
            case "delete":
                if (!identifie) return identifiantsIncorrects();
                comptes.remove(mail);
                return json(108, "Compte supprimé", "Votre compte a bien été supprimé.");
            case "code": {
                if (compte == null) return identifiantsIncorrects();
                String code = f.get("code");
                if (codesUtilises.contains(code)) return codeDejaUtilise();
                if (!codesValides.contains(code)) return codeIncorrect();
                attacher(compte, code);
                return json(103, "Code associé", "Votre code livre est maintenant associé à votre compte.");
            }
            case "inapp":
                if (compte == null) return identifiantsIncorrects();
                compte.achat = true;
                return json(111, "Achat", "Achat enregistré.");
            case "disconnect":
                if (compte == null) return identifiantsIncorrects();
                compte.appareil = null;
                return json(112, "Déconnexion", "Déconnexion enregistrée.");
            default:
                return json(105, "Erreur", "Action inconnue.");
        }
    }

    private void attacher(Compte compte, String code) {
        compte.code = code;
        codesUtilises.add(code);
    }

    private static String identifiantsIncorrects() throws JSONException {
        return json(107, "Identifiants incorrects", "L'adresse email et le mot de passe renseignés ne correspondent à aucun compte existant.");
    }

    private static String codeDejaUtilise() throws JSONException {
        return json(101, "Code déjà utilisé", "Ce code livre est déjà associé à un compte.");
    }

    private static String codeIncorrect() throws JSONException {
        return json(102, "Code incorrect", "Ce code livre n'existe pas.");
    }

    private static String json(int state, String title, String text) throws JSONException {
        return new JSONObject().put("state", state).put("title", title).put("text", text).toString();
    }
}
