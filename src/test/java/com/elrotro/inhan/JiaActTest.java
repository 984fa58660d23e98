/*
 * Drives the clip recorder JiaAct. The take_video button starts recording into outputFile and
 * shows the recording child of the flipper, and a timer shows elapsed whole seconds. Recording
 * stops by itself between 14.5 and 15.5 s, or on stop_video, and a dialog then offers to open
 * LieAct with the clip's path. The camera view takes the activity as its lifecycle owner only once
 * both camera and audio permissions are granted.
 */
package com.elrotro.inhan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.elrotro.inhan.activity.JiaAct;
import com.elrotro.inhan.activity.LieAct;
import com.elrotro.inhan.photocollage.vic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import unnamed.Constants;

/** Record a clip of at most 15 s and offer it to the GIF maker. */
public class JiaActTest extends AppTest {

    /** Moves the clock in 10 ms steps, so frames (and their layout barriers) run between timer ticks. */
    static void idle(long ms) {
        // Runs one zero-length idle, then ms / 10 steps of 10 ms each. For example, idle(500) runs
        // one zero idle plus fifty 10 ms steps, moving the clock by 500 ms.
        for (long t = 0; t <= ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t == 0 ? 0 : 10));
    }

    static String time(JiaAct a) {
        return a.recorderTime.getText().toString();
    }

    @Test
    public void recordingStopsAt15sAndOffersGifMaker() {
        JiaAct jia = start(JiaAct.class, null);
        jia.findViewById(R.id.take_video).performClick();
        // Recording writes to the activity's own outputFile, and the flipper moves to child 1.
        assertEquals(jia.outputFile, jia.cameraView.recordingFile);
        assertEquals(1, jia.viewFlipper.getDisplayedChild());
        idle(14500);
        assertNotNull(jia.cameraView.recordingFile);
        // One more second passes the 15 s limit. After that the recording file is cleared, the
        // flipper is back on child 0 and the timer row is gone.
        idle(1000);
        assertNull(jia.cameraView.recordingFile);
        assertEquals(0, jia.viewFlipper.getDisplayedChild());
        assertEquals(View.GONE, jia.recorderTimeRoot.getVisibility());

        // The dialog appears only after a delay, so it is polled. Its positive button must start
        // LieAct with the clip's absolute path under Constants.imagePathKey.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An AlertDialog button's listener runs from a posted message, so the looper is idled
        // before the started intent is read.
        idle(100);
        Intent next = shadowOf(jia).getNextStartedActivity();
        assertEquals(LieAct.class.getName(), next.getComponent().getClassName());
        assertEquals(jia.outputFile.getAbsolutePath(), next.getStringExtra(Constants.imagePathKey));
        assertTrue(jia.outputFile.exists());
    }

    @Test
    public void timerShowsWholeSeconds() {
        JiaAct jia = start(JiaAct.class, null);
        jia.findViewById(R.id.take_video).performClick();
        idle(500);
        // The timer reads 00:00:00 at 0.5 s and 00:00:01 at 1.5 s, so it rounds elapsed time down
        // to whole seconds. After stop_video at 12.5 s it stays at 00:00:12.
        assertEquals("00:00:00", time(jia));
        idle(1000);
        assertEquals("00:00:01", time(jia));
        idle(11000);
        assertEquals("00:00:12", time(jia));
        jia.findViewById(R.id.stop_video).performClick();
        idle(2000);
        assertEquals("00:00:12", time(jia));
        assertNull(jia.cameraView.recordingFile);
    }

    @Test
    public void bindsOnlyWithCameraAndAudio() {
        JiaAct jia = start(JiaAct.class, null);
        // With every permission granted by AppTest, the camera view binds at once with the
        // activity as its lifecycle owner.
        assertSame(jia, jia.cameraView.lifecycleOwner);

        String audio = "android.permission.RECORD_AUDIO";
        shadowOf(app).denyPermissions(audio);
        jia = start(JiaAct.class, null);
        assertNull(jia.cameraView.lifecycleOwner);
        ShadowActivity.PermissionsRequest asked = shadowOf(jia).getLastRequestedPermission();
        assertArrayEquals(new String[]{audio}, asked.requestedPermissions);
        int[] yes = {PackageManager.PERMISSION_GRANTED};
        // While RECORD_AUDIO is still denied, a result that grants only CAMERA leaves the view
        // unbound. Once audio is granted, a result for the requested permissions binds it.
        jia.onRequestPermissionsResult(asked.requestCode, new String[]{"android.permission.CAMERA"}, yes);
        assertNull(jia.cameraView.lifecycleOwner);
        shadowOf(app).grantPermissions(audio);
        jia.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, yes);
        assertSame(jia, jia.cameraView.lifecycleOwner);
    }
}
