package com.brivenix.urgpediatrie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivenix.urgpediatrie.ui.Chargement;
import com.brivenix.urgpediatrie.ui.Identification.Connexion;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

    @Test
    public void installationNeuveOuvreConnexion() {
        ActivityController<Chargement> c = Robolectric.buildActivity(Chargement.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Connexion.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(Connexion.class, next).setup();
    }
}
