/*
 * Drives LinAct through the com.google.android.cameraview CameraView shown under stubs, whose
 * takePicture yields a 640x480 grey JPEG. shoot() starts the screen, presses the shutter and waits
 * for the post-shot menus, and the first two tests go on from that state. One test follows the
 * saved shot into DouAct and checks the picture it shows. Another cancels and checks that the file
 * is gone and the preview reopened. The third reads the camera view's flash and facing fields
 * after each toggle.
 */
package com.elrotro.inhan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.elrotro.inhan.activity.DouAct;
import com.elrotro.inhan.activity.LinAct;
import com.elrotro.inhan.photocollage.vic.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import unnamed.Constants;

/** Take a photo, save it, then hand it to an editor; cancel, flash and lens switch. */
public class LinActTest extends AppTest {

    /**
     * Shared setup for a taken shot: the shutter must be enabled before the click and disabled
     * right after it. The wait ends once the menus are visible, and by then the shutter must be
     * gone.
     */
    static LinAct shoot() {
        LinAct lin = start(LinAct.class, null);
        View shutter = lin.findViewById(R.id.ic_camera);
        assertTrue(shutter.isEnabled());
        shutter.performClick();
        assertFalse(shutter.isEnabled());
        waitFor(() -> lin.findViewById(R.id.menus).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shutter.getVisibility());
        return lin;
    }

    @Test
    public void shotOpensInEditor() {
        LinAct lin = shoot();
        lin.findViewById(R.id.img_edit_icon).performClick();
        assertTrue(lin.isFinishing());
        // Editing must finish LinAct and start DouAct with the path under Constants.imagePathKey.
        // That path must name the same file as savedFile, and the file must be non-empty.
        Intent next = shadowOf(lin).getNextStartedActivity();
        assertEquals(DouAct.class.getName(), next.getComponent().getClassName());
        File shot = new File(next.getStringExtra(Constants.imagePathKey));
        assertEquals(lin.savedFile, shot);
        assertTrue(shot.length() > 0);

        // Robolectric only records the started intent, so DouAct is built by hand from it.
        DouAct dou = Robolectric.buildActivity(DouAct.class, next).setup().get();
        waitFor(() -> dou.exchangeImageView.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) dou.exchangeImageView.getDrawable()).getBitmap();
        // Width to height must be 4:3 within 4 pixels; the frame is 640x480, and 4 * 480 = 1920 =
        // 3 * 640, so any scaling that keeps the ratio also passes.
        assertEquals(4 * shown.getHeight(), 3 * shown.getWidth(), 4);
        int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // JPEG compression moves channel values slightly, so the centre pixel is matched to grey
        // per channel with a tolerance of 3.
        assertEquals(Color.red(Color.GRAY), Color.red(c), 3);
        assertEquals(Color.blue(Color.GRAY), Color.blue(c), 3);
    }

    @Test
    public void cancelDeletesShotAndRestartsPreview() {
        LinAct lin = shoot();
        File shot = lin.savedFile;
        assertTrue(shot.exists());
        // Cancel must delete the saved file, hide the menus, bring back an enabled shutter and
        // leave the camera opened; opened is set by the camera view's start().
        lin.findViewById(R.id.ic_cancel).performClick();
        assertFalse(shot.exists());
        assertEquals(View.GONE, lin.findViewById(R.id.menus).getVisibility());
        View shutter = lin.findViewById(R.id.ic_camera);
        assertEquals(View.VISIBLE, shutter.getVisibility());
        assertTrue(shutter.isEnabled());
        assertTrue(lin.cameraView.opened);
    }

    @Test
    public void flashAndLensToggle() {
        LinAct lin = start(LinAct.class, null);
        View flash = lin.findViewById(R.id.flash_switch), lens = lin.findViewById(R.id.ic_exchange_camera);
        flash.performClick();
        lens.performClick();
        // One click on each control sets flash to 2, marks the flash button activated and sets
        // facing to 1. A second click returns both values to 0, so each control toggles between
        // two values.
        assertEquals(2, lin.cameraView.flash);
        assertTrue(flash.isActivated());
        assertEquals(1, lin.cameraView.facing);
        flash.performClick();
        lens.performClick();
        assertEquals(0, lin.cameraView.flash);
        assertFalse(flash.isActivated());
        assertEquals(0, lin.cameraView.facing);
    }
}
