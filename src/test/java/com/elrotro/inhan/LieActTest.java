/*
 * Tests the GIF maker LieAct. The open helper starts it and adds n solid 320 x 470 photos through
 * the picker, snack waits for the snackbar action and taps it, and busy tells whether the merging
 * overlay is shown. The tests cover merging three photos into a GIF, refusing a single photo,
 * undoing a swipe removal, reordering by drag, cancelling a merge, and splitting a clip into
 * frames.
 */
package com.elrotro.inhan;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.*;

import android.content.Intent;
import android.graphics.*;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.*;
import com.elrotro.inhan.activity.LieAct;
import com.elrotro.inhan.photocollage.vic.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import unnamed.*;

public class LieActTest extends AppTest {
    LieAct a;
    /**
     * Red, green and blue, one per photo, so each frame or list item can be identified by a single
     * pixel.
     */
    int[] c = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    File[] f = new File[3];

    void open(int n) throws Exception {
        a = start(LieAct.class, null);
        for (int i = 0; i < n; i++) f[i] = photo(i + ".png", 320, 470, c[i]);
        click(R.id.click_add_images);
        // The click must come first, because pick answers the most recent startActivityForResult.
        pick(a, Arrays.copyOf(f, n));
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    void snack() {
        waitFor(() -> a.findViewById(R.id.snackbar_action) != null);
        click(R.id.snackbar_action);
    }

    boolean busy() {
        return a.findViewById(R.id.merge_ing_root).isShown();
    }

    @Test
    public void mergeThree() throws Exception {
        open(3);
        assertEquals("24 fps", "" + a.frameRateValue.getText());
        click(R.id.merge_gif_ctrl);
        // busy is true right after the click and false once the ResultDialog is up, so the overlay
        // covers the whole merge.
        assertTrue(busy());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        assertFalse(busy());
        var d = new StandardGifDecoder(new GifBitmapProvider(Glide.get(app).getBitmapPool()));
        // The saved GIF is located through the media scanner's recorded paths, so the merge has to
        // hand its output to MediaScannerConnection.
        d.read(new FileInputStream(ShadowMediaScannerConnection.getSavedPaths().iterator().next()), 0);
        assertEquals(3, d.getFrameCount());
        assertEquals(0, d.getNetscapeLoopCount());
        // A loop count of 0 means loop forever, and 40 ms per frame is 24 fps in GIF's 10 ms units
        // (1000 / 24 is about 41.7).
        assertEquals(40, d.getDelay(2));
        for (int i = 0; i < 3; i++) {
            d.advance();
            // Frame i must keep photo i's colour at (9, 9), so order and colour survive encoding.
            assertEquals(c[i], d.getNextFrame().getPixel(9, 9));
        }
        var v = (ImageView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        // The result dialog's custom view holds an ImageView that must end up playing a
        // GifDrawable with a non-zero height.
        waitFor(() -> v.getDrawable() instanceof GifDrawable && v.getHeight() > 0);
    }

    @Test
    public void oneFrame() throws Exception {
        open(1);
        click(R.id.merge_gif_ctrl);
        // With one photo no merge starts. The snackbar action reopens the picker, and picking the
        // same file again gives two items, so duplicates are accepted.
        assertFalse(busy());
        snack();
        pick(a, f[0]);
        assertEquals(2, a.imageAdapter.getItemCount());
    }

    @Test
    public void swipeUndo() throws Exception {
        open(3);
        var r = a.recyclerView;
        waitFor(() -> r.getChildCount() == 3);
        // Direction 4 is ItemTouchHelper.LEFT. Swiping item 1 removes f[1], and the snackbar
        // action puts it back at index 1.
        a.swipeCallback.onSwiped(r.findViewHolderForAdapterPosition(1), 4);
        assertEquals(Arrays.asList(f[0], f[2]), a.imageAdapter.items);
        snack();
        assertEquals(Arrays.asList(f), a.imageAdapter.items);
    }

    @Test
    public void dragAcrossRow() throws Exception {
        open(3);
        File g = photo("3.png", 320, 470, 0xFFFFFF00);
        click(R.id.click_add_images);
        pick(a, g);
        var r = a.recyclerView;
        waitFor(() -> r.getChildCount() == 4);
        // Moving the holder at 3 onto position 0 shifts the other three one place right.
        a.swipeCallback.onMove(r, r.findViewHolderForAdapterPosition(3), r.findViewHolderForAdapterPosition(0));
        assertEquals(Arrays.asList(g, f[0], f[1], f[2]), a.imageAdapter.items);
    }

    @Test
    public void cancel() throws Exception {
        open(3);
        click(R.id.merge_gif_ctrl);
        // Cancel hides the overlay at once. After the pool drains and the looper runs, no result
        // dialog may appear, so the stopped merge must not post one.
        click(R.id.merge_cancel);
        assertFalse(busy());
        waitFor(() -> ((ThreadPoolExecutor) ThreadPools.executor).getActiveCount() == 0);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void clipFrames() throws Exception {
        // A one-pixel PNG saved under an .mp4 name gives the shadow retriever a real path. The
        // retriever then answers with the metadata and frames registered next.
        String p = photo("c.mp4", 1, 1, 0).getPath();
        // Key 9 is MediaMetadataRetriever's duration key, 600 ms here. Frames are registered at 0,
        // 200000 and 400000 µs, and createBitmap with offset i takes colour c[i].
        addMetadata(p, 9, "600");
        for (int i = 0; i < 3; i++) addFrame(p, i * 200000, Bitmap.createBitmap(c, i, 1, 1, 1, Bitmap.Config.ARGB_8888));
        var ac = Robolectric.buildActivity(LieAct.class, new Intent(app, LieAct.class).putExtra("image_path", p)).setup();
        a = ac.get();
        waitFor(() -> a.imageAdapter.getItemCount() == 3 && !busy());
        for (int i = 0; i < 3; i++) assertEquals(c[i], BitmapFactory.decodeFile(a.imageAdapter.getItem(i) + "").getPixel(0, 0));
        ac.destroy();
        // Destroying the activity must delete both the clip it was given and the extracted frame
        // files; the third entry of loadedFiles is checked.
        assertFalse(new File(p).exists() || a.loadedFiles.get(2).exists());
    }
}
