/*
 * Checks the home screen ZaiAct: each of five buttons must start its matching screen, and back
 * must first show a toast and finish only on a second press made soon after.
 */
package com.elrotro.inhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.elrotro.inhan.activity.DaoAct;
import com.elrotro.inhan.activity.DouAct;
import com.elrotro.inhan.activity.LieAct;
import com.elrotro.inhan.activity.ZaiAct;
import com.elrotro.inhan.activity.ZheAct;
import com.elrotro.inhan.activity.ZhenAct;
import com.elrotro.inhan.photocollage.vic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home screen opens each tool; back twice exits. */
public class ZaiActTest extends AppTest {

    @Test
    public void eachButtonOpensItsScreen() {
        ZaiAct home = start(ZaiAct.class, null);
        int[] ids = {R.id.img_edit_icon, R.id.img_list_icon, R.id.img_pip_icon, R.id.i2gif_icon, R.id.magazine_icon};
        Class<?>[] screens = {DouAct.class, ZheAct.class, DaoAct.class, LieAct.class, ZhenAct.class};
        // ids and screens pair by index; getNextStartedActivity removes each intent it returns, so
        // each round sees the intent of its own click.
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backTwiceWithinInterval() {
        ZaiAct home = start(ZaiAct.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.ssss_b), ShadowToast.getTextOfLatestToast());

        // Moving the first press 2000 ms into the past puts it outside the allowed interval. The
        // next press therefore counts as a new first press and does not finish, and the press
        // right after it does.
        home.lastBackTime = System.currentTimeMillis() - 2000;
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
