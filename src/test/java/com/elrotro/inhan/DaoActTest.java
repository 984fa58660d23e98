/*
 * Checks the cover editor DaoAct. On start it shows the wgz.png asset in exchangeView, puts a
 * radius-25 blur of that same bitmap into coverView.photo, and loads a cover frame from the
 * assets. Tapping entries in the cover list swaps the frame and thumbnail, and picking a new photo
 * re-blurs it. A separate test runs Utils.blur on a half-white square to check how it spreads an
 * edge.
 */
package com.elrotro.inhan;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotro.inhan.activity.DaoAct;
import com.elrotro.inhan.photocollage.vic.R;
import com.elrotro.inhan.view.QianVie;

import org.junit.Test;

import unnamed.Utils;

/** The cover editor shows the photo, its blur behind it, and the tapped cover over it. */
public class DaoActTest extends AppTest {

    static int px(Bitmap b) {
        return b.getPixel(0, 0);
    }

    // Glide's disk cache may hand a cover back re-encoded, so colours are compared loosely.
    static boolean near(int a, int b) {
        int d = 0;
        // Sums the absolute differences over the four 8-bit channels, low byte first. For example,
        // 0xFF101010 against 0xFF1A1A1A differs by 10 in three channels, 30 in all, which is under
        // the limit of 40.
        for (int k = 0; k < 32; k += 8) d += Math.abs((a >> k & 255) - (b >> k & 255));
        return d < 40;
    }

    int asset(String name) throws Exception {
        return px(BitmapFactory.decodeStream(app.getAssets().open(name)));
    }

    static boolean blurredBehind(DaoAct a, int color) {
        Bitmap shown = ((BitmapDrawable) a.exchangeView.getDrawable()).getBitmap();
        // The top-left pixel identifies which image is shown. The cover's photo must equal
        // Utils.blur of that very bitmap at radius 25, so sameAs only matches if the blur gives
        // the same output for the same input.
        return px(shown) == color && a.coverView.photo.sameAs(Utils.blur(shown, 25, false));
    }

    @Test
    public void tappedCoverIsSetOverBlurredPhoto() throws Exception {
        DaoAct a = start(DaoAct.class, null);
        QianVie v = a.coverView;
        int wgz = asset("wgz.png");
        waitFor(() -> v.photo != null && v.frame != null && blurredBehind(a, wgz));
        assertTrue(near(asset("zzh/blur/as.png"), px(v.frame)));
        a.findViewById(R.id.menu_cover).performClick();
        RecyclerView list = a.findViewById(R.id.coverRecyclerView);
        waitFor(() -> list.getChildCount() == 3 && ((ImageView) list.getChildAt(2)).getDrawable() != null);
        for (int tap : new int[]{1, 0}) {
            // Tap 1 uses the b asset names and tap 0 the a ones. For example, tap 1 reads
            // zzh/blur/bs.png for the frame and zzh/thumbnail/b.jpg for the thumbnail.
            String n = "zzh/%s/" + "ab".charAt(tap);
            int f = asset(String.format(n, "blur") + "s.png"), t = asset(String.format(n, "thumbnail") + ".jpg");
            waitFor(() -> list.findViewHolderForAdapterPosition(tap) != null);
            list.findViewHolderForAdapterPosition(tap).itemView.performClick();
            // After each tap the frame must become 64 px wide and near both expected colours. The
            // helper keeps polling because the images arrive asynchronously.
            waitFor(() -> v.frame.getWidth() == 64 && near(px(v.frame), f) && near(px(v.thumbnail), t));
        }
        a.exchangeView.performClick();
        pick(a, photo("p.png", 60, 60, 0xFF000000, 0xFFFFFFFF));
        waitFor(() -> blurredBehind(a, 0xFF000000));
        // The picked photo alternates black and white pixels, so its blur averages to mid-gray:
        // the low channel must be 127 within 30.
        assertEquals(127, px(v.photo) & 255, 30);
    }

    @Test
    public void blurTurnsEdgeIntoGradient() {
        int[] p = new int[100 * 100];
        // The top-left 50 x 50 quarter is white (-1) and the rest is black: i % 100 < 50 selects
        // the left half of a row, and i < 5000 selects the top 50 rows.
        for (int i = 0; i < p.length; i++) p[i] = i % 100 < 50 && i < 5000 ? -1 : 0xFF000000;
        Bitmap b = Utils.blur(Bitmap.createBitmap(p, 100, 100, Bitmap.Config.ARGB_8888), 25, false);
        assertEquals(100, b.getWidth());
        assertEquals(100, b.getHeight());
        for (int i = 0; i < 100; i++) {
            int x = b.getPixel(i, 10) & 255, y = b.getPixel(10, i) & 255;
            // Along row 10 the low channel stays 255 for x under 25 and 0 beyond 74, and falls
            // strictly in between. So the radius-25 blur spreads the edge at x = 50 over 25 px on
            // each side, and column 10 must match row 10.
            assertEquals(i < 25 ? 255 : i > 74 ? 0 : x, x);
            assertEquals(x, y);
            if (i > 0) assertTrue(x <= (b.getPixel(i - 1, 10) & 255) && (i < 25 || i > 74 || x < (b.getPixel(i - 1, 10) & 255)));
        }
    }
}
