/*
 * Exercises QianAct. A background photo is picked through binView. A cut-out is made by picking a
 * photo through the from button's popup, drawing a closed outline on drawView and confirming,
 * which leaves the cut as stickerLayout's first child. clip() and cut() carry that path, and a
 * fresh activity is started before each test. The last test checks that back first closes the
 * outline overlay and only then asks to exit.
 */
package com.elrotro.inhan;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.ImageView;

import com.elrotro.inhan.activity.QianAct;
import com.elrotro.inhan.photocollage.vic.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ExitConfirmDialog;

/** Free collage: background photo, a cut-out from a drawn outline, back. */
public class QianActTest extends AppTest {
    QianAct a;

    @Before
    public void open() {
        a = start(QianAct.class, null);
    }

    View v(int id) {
        return a.findViewById(id);
    }

    /**
     * Opens the outline overlay with a 320x320 red photo and waits until it is shown with the
     * photo loaded; the OK button must be hidden at that point.
     */
    void clip() throws Exception {
        v(R.id.from).performClick();
        a.popupMenu.getContentView().performClick();
        pick(a, photo("c.png", 320, 320, 0xFFFF0000));
        waitFor(() -> v(R.id.clip_root).isShown() && a.drawView.getDrawable() != null);
        assertFalse(v(R.id.okay_clip_root).isShown());
    }

    /** Draws an outline through points given from the overlay's centre, taps OK, returns the sticker. */
    ImageView cut(float... xy) throws Exception {
        clip();
        // Points are taken relative to (160, half the view's height); 160 is half of the photo's
        // 320-pixel width.
        float c = a.drawView.getHeight() / 2f;
        // The loop runs one step past the last pair. It sends action 0 (down) at the first point,
        // 2 (move) for the rest, and 1 (up) at i == xy.length, where i % xy.length wraps to the
        // first point and closes the outline. For cut(-140,-70, 60,-70, 60,80, -140,80) the
        // touches go down at (20, c-70), through (220, c-70), (220, c+80) and (20, c+80), and up
        // at (20, c-70).
        for (int i = 0; i <= xy.length; i += 2) {
            int act = i == 0 ? 0 : i == xy.length ? 1 : 2;
            a.drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, 160 + xy[i % xy.length], c + xy[i % xy.length + 1], 0));
        }
        v(R.id.okay_clip_root).performClick();
        assertFalse(v(R.id.clip_root).isShown());
        return (ImageView) a.stickerLayout.getChildAt(0);
    }

    @Test
    public void backgroundAndCutOut() throws Exception {
        a.binView.performClick();
        pick(a, photo("b.png", 40, 60, 0xFF00FF00));
        waitFor(() -> a.binView.getDrawable() != null);
        // -1 is MATCH_PARENT, so the background fills its parent; the expected panel height is 320
        // * 19 / 14 = 6080 / 14 = 434 after integer division.
        assertEquals(-1, a.binView.getLayoutParams().width);
        assertEquals(320 * 19 / 14, v(R.id.image_panel).getHeight());
        ViewGroup.LayoutParams lp = cut(-140, -70, 60, -70, 60, 80, -140, 80).getLayoutParams();
        // The rectangle outline spans 60 - (-140) = 200 by 80 - (-70) = 150, and the sticker's
        // layout size must equal that box.
        assertEquals(200, lp.width);
        assertEquals(150, lp.height);
    }

    @Test
    public void cutIsTransparentOutsideTheOutline() throws Exception {
        // Inside its 200x200 box the triangle has corners (0,0), (200,0) and (0,200), with the
        // slanted edge on x + y = 200. (5,5) and (5,190) sum to under 200 and keep the photo's
        // red. (190,190) and (110,110) sum past 200 and must be fully transparent (0).
        Bitmap b = ((BitmapDrawable) cut(-140, -100, 60, -100, -140, 100).getDrawable()).getBitmap();
        assertEquals(200, b.getWidth());
        assertEquals(0xFFFF0000, b.getPixel(5, 5));
        assertEquals(0xFFFF0000, b.getPixel(5, 190));
        assertEquals(0, b.getPixel(190, 190));
        assertEquals(0, b.getPixel(110, 110));
    }

    @Test
    public void backClosesTheOverlayFirst() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        clip();
        // With the overlay open, the first back is consumed and only closes it, with no dialog
        // shown; the second back, with nothing open, shows ExitConfirmDialog.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(v(R.id.clip_root).isShown());
        assertNull(ShadowDialog.getLatestDialog());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
