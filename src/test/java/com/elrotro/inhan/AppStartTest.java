/*
 * Checks app start-up under Robolectric in three tests. The first checks that the Application
 * object stores itself in RanPP.instance and AppSetup.application, and hands two ad rules and the
 * JieAct splash class to AdManager. The second checks that the launcher intent opens JieAct, which
 * finishes after one second of looper clock and starts ZaiAct. The third checks that destroying
 * the splash before that second has passed starts nothing.
 */
package com.elrotro.inhan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elrotro.inhan.activity.JieAct;
import com.elrotro.inhan.activity.ZaiAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.AdManager;
import unnamed.AppSetup;

/** Application start and splash; launcherShowsHomeAfterSplash is also the README's start command. */
public class AppStartTest extends AppTest {

    @Test
    public void applicationHandsAdRulesToAdServiceThenSetsUp() {
        assertSame(app, RanPP.instance);
        // The first rule has three ids, and its short list equals its full list element by
        // element, while the second rule's long list is expected to be empty.
        assertEquals(2, AdManager.rules.size());
        assertEquals(3, AdManager.rules.get(0).ruleIds.length);
        assertArrayEquals(AdManager.rules.get(0).ruleIds, AdManager.rules.get(0).shortRuleIds);
        assertEquals(0, AdManager.rules.get(1).longRuleIds.length);
        assertSame(JieAct.class, AdManager.splash);
        assertSame(app, AppSetup.application);
    }

    @Test
    public void launcherShowsHomeAfterSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(JieAct.class, launch).setup().get();
        // The launch intent comes from the manifest's launcher entry, so this check pins JieAct as
        // the launcher activity.
        assertEquals(JieAct.class.getName(), launch.getComponent().getClassName());

        // The splash hands off after more than 500 ms (see leavingSplashEarlyOpensNothing) and
        // within one second, so by now isFinishing and the next started intent are both set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        // Robolectric records started intents but does not launch them, so the recorded intent is
        // replayed into a fresh ZaiAct.
        Activity home = Robolectric.buildActivity(ZaiAct.class, next).setup().get();

        System.out.println("On screen: " + home.getClass().getSimpleName());
        printButtons(home.getWindow().getDecorView());
        assertEquals(ZaiAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingSplashEarlyOpensNothing() {
        ActivityController<JieAct> splash = Robolectric.buildActivity(JieAct.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Tearing the splash down at 500 ms and then running a further second shows that its
        // pending hand-off is dropped once it is destroyed.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Walks the view tree depth first and prints the text of each Button that isShown, which needs
     * it and every ancestor to be visible. Children of every ViewGroup are still visited, even
     * those of hidden groups.
     */
    static void printButtons(View view) {
        if (view instanceof Button && view.isShown()) System.out.println("Button: " + ((Button) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printButtons(((ViewGroup) view).getChildAt(i));
        }
    }
}
