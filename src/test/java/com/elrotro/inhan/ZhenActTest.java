/*
 * Checks ZhenAct end to end. A 320x470 photo given at start must show unscaled, and a picked red
 * photo must replace it. The page panel must keep a 14:19 width to height ratio. A text sticker
 * added to it must end up in a saved picture of the page's size.
 */
package com.elrotro.inhan;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrotro.inhan.activity.ZhenAct;
import com.elrotro.inhan.photocollage.vic.R;

import org.junit.Test;

/** The magazine page shows the given or a picked photo; a text sticker is added and the page saved. */
public class ZhenActTest extends AppTest {

    @Test
    public void photoShownTextAddedPageSaved() throws Exception {
        // Screen-sized, so Glide hands the decoded pixels on unscaled.
        ZhenAct a = start(ZhenAct.class, photo("m.png", 320, 470, Color.BLUE).getPath());
        ImageView photo = a.findViewById(R.id.exchangeImageView);
        waitFor(() -> photo.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // (160, 235) is the centre of the 320x470 photo, matched exactly against its solid blue.
        assertEquals(Color.BLUE, shown.getPixel(160, 235));
        photo.performClick();
        pick(a, photo("n.png", 320, 470, Color.RED));
        // Clicking the photo and picking loads the new file into the same view; the wait ends once
        // its centre pixel turns red.
        waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(160, 235) == Color.RED);
        View page = a.findViewById(R.id.image_panel);
        // Width must be 14/19 of height within one pixel.
        assertEquals(14 * page.getHeight() / 19f, page.getWidth(), 1);

        a.findViewById(R.id.menu_text).performClick();
        ((EditText) a.findViewById(R.id.text)).setText("Title");
        a.findViewById(R.id.add_sticker_text).performClick();
        assertEquals("Title", ((TextView) a.stickerLayout.getChildAt(0)).getText().toString());
        // Waits until the text is laid out and the effect panel is closed before saving, so the
        // sticker has a size when the page is drawn.
        waitFor(() -> a.stickerLayout.getChildAt(0).getWidth() > 0 && !a.findViewById(R.id.effectPanel).isShown());
        a.findViewById(R.id.save).performClick();
        // The file must exist and the loading dialog be gone before the output is decoded.
        waitFor(() -> a.outputFile.exists() && !a.loadingDialog.isShowing());
        Bitmap saved = BitmapFactory.decodeFile(a.outputFile.getPath());
        assertEquals(page.getWidth() + "x" + page.getHeight(), saved.getWidth() + "x" + saved.getHeight());
    }
}
