/*
 * Tests the filter editor DouAct and LinFill.apply. A picked 40 x 20 photo is shown at height 160,
 * and tapping filter entries repaints it. Applying each FilterEffect to a 2 x 2 bitmap moves or
 * recolours its pixels as listed. Each of the three menu buttons opens the effect panel with only
 * its own sub-panel visible.
 */
package com.elrotro.inhan;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotro.inhan.activity.DouAct;
import com.elrotro.inhan.fillter.LinFill;
import com.elrotro.inhan.photocollage.vic.R;

import org.junit.Test;

import unnamed.FilterEffect;

/** The filter editor runs a tapped cover's effect on the photo. */
public class DouActTest extends AppTest {

    static int px(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void pickedPhotoTakesTappedFilter() throws Exception {
        DouAct a = start(DouAct.class, null);
        assertNull(a.exchangeImageView.getDrawable());
        a.exchangeImageView.performClick();
        pick(a, photo("p.png", 40, 20, 0xFF336699));
        waitFor(() -> a.exchangeImageView.getDrawable() != null);
        assertEquals(160, a.exchangeImageView.getLayoutParams().height);
        a.findViewById(R.id.menu_filter).performClick();
        RecyclerView list = a.findViewById(R.id.coverRecyclerView);
        // Waits until the first six filter entries are bound and each shows a preview image, so
        // the later taps find a holder at every position used.
        waitFor(() -> {
            for (int i = 0; i < 6; i++) {
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h == null || ((ImageView) h.itemView).getDrawable() == null) return false;
            }
            return true;
        });
        // Tapping entry 2 twice still gives 0xFF5B8EC1, so a filter is applied to the picked
        // photo, not stacked on the previous result. Tapping entry 0 brings back the original
        // 0xFF336699.
        for (int tap : new int[]{2, 2, 0}) {
            waitFor(() -> list.findViewHolderForAdapterPosition(tap) != null);
            list.findViewHolderForAdapterPosition(tap).itemView.performClick();
            assertEquals(tap == 2 ? 0xFF5B8EC1 : 0xFF336699, px(a.exchangeImageView));
        }
    }

    @Test
    public void effectsChangePixelsAsNamed() {
        int a = 0xFF102030, b = 0xFFF0E0D0, c = 0xFF808080, d = 0xFF00FF00;
        Bitmap src = Bitmap.createBitmap(new int[]{a, b, c, d}, 2, 2, Bitmap.Config.ARGB_8888);
        // Each row names an effect and the expected pixels in row-major order for the source a b /
        // c d. A horizontal flip swaps the columns, a vertical flip swaps the rows, and ROTATE
        // gives c a / d b, a quarter turn clockwise. NEGATIVE inverts the colour channels and
        // keeps alpha, so 0xFF808080 becomes 0xFF7F7F7F. GRAY_SCALE makes the three channels
        // equal, turning pure green into 0x96 and leaving mid-gray c unchanged.
        Object[][] rules = {{FilterEffect.NONE, a, b, c, d}, {FilterEffect.FLIP_HORIZONTAL, b, a, d, c},
                {FilterEffect.FLIP_VERTICAL, c, d, a, b}, {FilterEffect.ROTATE, c, a, d, b},
                {FilterEffect.NEGATIVE, ~a | 0xFF000000, ~b | 0xFF000000, 0xFF7F7F7F, 0xFFFF00FF},
                {FilterEffect.GRAY_SCALE, 0xFF1C1C1C, 0xFFE3E3E3, c, 0xFF969696}};
        for (Object[] r : rules) {
            Bitmap out = LinFill.apply(src, (FilterEffect) r[0]);
            int[] p = new int[4];
            out.getPixels(p, 0, 2, 0, 0, 2, 2);
            // The message names the effect and the pixel index, for example ROTATE 1, so a failure
            // points to the misplaced pixel.
            for (int i = 0; i < 4; i++) assertEquals(r[0] + " " + i, (int) (Integer) r[i + 1], p[i]);
        }
    }

    @Test
    public void menuButtonsSwitchPanels() {
        DouAct a = start(DouAct.class, null);
        // The menus and panels arrays are paired by index. Clicking each menu must show
        // effectPanel with its own panel VISIBLE and the other two GONE.
        int[] menus = {R.id.menu_filter, R.id.menu_sticker, R.id.menu_text};
        int[] panels = {R.id.view_cover_panel, R.id.view_sticker_panel, R.id.view_text_panel};
        for (int m = 0; m < 3; m++) {
            a.findViewById(menus[m]).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.effectPanel).getVisibility());
            for (int p = 0; p < 3; p++)
                assertEquals(p == m ? View.VISIBLE : View.GONE, a.findViewById(panels[p]).getVisibility());
        }
    }
}
