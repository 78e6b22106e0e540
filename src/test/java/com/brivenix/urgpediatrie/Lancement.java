package com.brivenix.urgpediatrie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Démarrage de l'application comme sur un téléphone (Robolectric tient lieu d'Android) : le
 * serveur de comptes de stubs/ d'abord, puis l'activité de lancement du manifeste ; après l'écran
 * de chargement, affiche l'activité au premier plan et ses textes, et enregistre sa capture dans
 * target/ecran.png. Lancé par « mvn -q exec:exec@lancer » ; surefire ne le prend pas pour un test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lancement {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Lancement.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void lancer() throws Exception {
        Hote.serveur();
        Context contexte = Hote.contexte();
        Intent intent = contexte.getPackageManager().getLaunchIntentForPackage(contexte.getPackageName());
        Activity chargement = demarrer(intent);
        // Après l'écran de chargement, l'activité qu'il lance passe au premier plan.
        Activity devant = demarrer(Hote.lancee(chargement));

        System.out.println("Au premier plan : " + devant.getClass().getSimpleName());
        textes(devant.getWindow().getDecorView());
        View racine = devant.getWindow().getDecorView();
        Bitmap capture = Bitmap.createBitmap(racine.getWidth(), racine.getHeight(), Bitmap.Config.ARGB_8888);
        racine.draw(new Canvas(capture));
        try (OutputStream png = new FileOutputStream("target/ecran.png")) {
            capture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Capture : target/ecran.png");
    }

    private static Activity demarrer(Intent intent) throws ClassNotFoundException {
        Activity activite = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        Hote.idle();
        return activite;
    }

    private static void textes(View vue) {
        if (vue.getVisibility() != View.VISIBLE) return;
        if (vue instanceof TextInputLayout && ((TextInputLayout) vue).getHint() != null) {
            System.out.println("  champ : " + ((TextInputLayout) vue).getHint());
        } else if (vue instanceof TextView && ((TextView) vue).getText().length() > 0) {
            System.out.println("  " + vue.getClass().getSimpleName() + " : " + ((TextView) vue).getText());
        }
        if (vue instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) textes(((ViewGroup) vue).getChildAt(i));
        }
    }
}
