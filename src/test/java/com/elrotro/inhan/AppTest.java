package com.elrotro.inhan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.model.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import unnamed.Constants;
import unnamed.ThreadPools;

/** Shared set-up of the app's tests: start a screen, wait for its background work, make and pick photos. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpDevice() {
        // The editors' help pulse restarts itself for ever; frames then run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // As on a device, the public Pictures folder lies in external storage (the FileProvider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void finishBackgroundWork() throws InterruptedException {
        // A load still running would post into the next test's looper.
        for (int i = 0; i < 500 && ((ThreadPoolExecutor) ThreadPools.executor).getActiveCount() > 0; i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
        Glide.tearDown();
    }

    public static <T extends Activity> T start(Class<T> type, String photoPath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (photoPath != null) intent.putExtra(Constants.imagePathKey, photoPath);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, 50 ms of clock a round, until the condition holds (10 s of real time at most). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A PNG photo of w x h whose pixels repeat the given colours. */
    public static File photo(String name, int w, int h, int... colors) throws Exception {
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) pixels[i] = colors[i % colors.length];
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the picker that the activity opened last with these files. */
    public static void pick(Activity activity, File... files) {
        ArrayList<Image> images = new ArrayList<>();
        for (File f : files) images.add(new Image(0, f.getName(), f.getAbsolutePath()));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", images));
    }
}
