/*
 * Checks ZheAct, the pager over pictures in Constants.SAVE_FOLDER: the position title, paging by
 * swipe, sharing the picture on show and leaving, plus an empty folder.
 */
package com.elrotro.inhan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.elrotro.inhan.activity.ZheAct;
import com.elrotro.inhan.photocollage.vic.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import unnamed.Constants;
import unnamed.Utils;

/** Saved pictures. */
public class ZheActTest extends AppTest {

    @Test
    public void swipeMovesTitleAndShare() throws Exception {
        File[] saved = new File[3];
        for (int i = 0; i < 3; i++) {
            saved[i] = Utils.createOutputFile(app, Constants.SAVE_FOLDER);
            photo(".png", 40, 60, 0xFF00FF00).renameTo(saved[i]);
            // Modification times of 1,000,000, 2,000,000 and 3,000,000 ms make saved[2] the
            // newest. The share below yields saved[0] at position 2, so the pager lists newest
            // first: saved[2], saved[1], saved[0].
            saved[i].setLastModified(1000000L * (i + 1));
        }
        // The ACTION_ATTACH_DATA extra of 1 opens the pager at position 1, so the title reads 2 /
        // 3.
        ZheAct z = Robolectric.buildActivity(ZheAct.class, new Intent(app, ZheAct.class).putExtra(Intent.ACTION_ATTACH_DATA, 1)).setup().get();
        waitFor(() -> ((ViewGroup) z.viewPager.getChildAt(0)).getChildCount() > 0);
        assertEquals("2 / 3", "" + z.titleView.getText());
        assertEquals(1, z.viewPager.getCurrentItem());
        z.viewPager.beginFakeDrag();
        // A fake drag of -250 pixels must move forward one page, to position 2.
        z.viewPager.fakeDragBy(-250);
        z.viewPager.endFakeDrag();
        waitFor(() -> "3 / 3".equals("" + z.titleView.getText()));
        assertEquals(2, z.viewPager.getCurrentItem());
        z.findViewById(R.id.share).performClick();
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, as
        // Intent.createChooser builds it, and the stream URI must end with the shown file's name.
        Intent send = shadowOf(z).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(saved[0].getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        z.findViewById(R.id.on_back).performClick();
        assertTrue(z.isFinishing());
    }

    @Test
    public void emptyFolderShowsNothing() {
        ZheAct z = start(ZheAct.class, null);
        // With no saved pictures the adapter holds no items and the title stays empty.
        assertEquals(0, z.viewPager.getAdapter().getItemCount());
        assertEquals("", z.titleView.getText().toString());
    }
}
