package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.elrotro.inhan.RanPP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers: toast, asset paths, blur, files, saving, sharing, video frames and GIF encoding.
 */
public class Utils {

    public static Toast toast;

    public static void showToast(int resId) {
        String message = RanPP.instance.getString(resId);
        if (toast == null) {
            toast = Toast.makeText(RanPP.instance, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static String assetPath(String name) {
        return "file:///android_asset/" + name;
    }

    public static Uri assetUri(String name) {
        return Uri.parse(assetPath(name));
    }

    // Box blur of the given radius along rows, then columns; the size is kept.
    public static Bitmap blur(Bitmap src, int radius, boolean reuse) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = boxPass(boxPass(pixels, h, w, w, 1, radius), w, h, 1, w, radius);
        if (reuse && src.isMutable()) {
            src.setPixels(pixels, 0, w, 0, 0, w, h);
            return src;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    // Averages each pixel over [i - r, i + r] of its line with a sliding sum.
    static int[] boxPass(int[] in, int lines, int len, int lineStep, int step, int r) {
        int[] out = new int[in.length];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            int[] sum = new int[4];
            int n = 0;
            for (int k = 0; k <= Math.min(r, len - 1); k++, n++) add(sum, in[base + k * step], 1);
            for (int i = 0; i < len; i++) {
                out[base + i * step] = sum[0] / n << 24 | sum[1] / n << 16 | sum[2] / n << 8 | sum[3] / n;
                if (i + r + 1 < len) {
                    add(sum, in[base + (i + r + 1) * step], 1);
                    n++;
                }
                if (i - r >= 0) {
                    add(sum, in[base + (i - r) * step], -1);
                    n--;
                }
            }
        }
        return out;
    }

    static void add(int[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * (c >> 16 & 255);
        sum[2] += sign * (c >> 8 & 255);
        sum[3] += sign * (c & 255);
    }

    public static File newFile(Context context, String name) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);
        file.getParentFile().mkdirs();
        return file;
    }

    public static File createTempFile(Context context, String ext) {
        return uniqueFile(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ext);
    }

    public static File createOutputFile(Context context, String folder) {
        return uniqueFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder), ".jpg");
    }

    // A file in dir (made if missing) named by the time, not yet existing; it is not created.
    static File uniqueFile(File dir, String ext) {
        dir.mkdirs();
        File file;
        for (long t = System.currentTimeMillis(); (file = new File(dir, t + ext)).exists(); t++) ;
        return file;
    }

    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveBitmap(Context context, Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        addToGallery(context, file.getAbsolutePath());
    }

    public static List<String> loadPictures(Context context) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constants.SAVE_FOLDER).listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    public static void addToGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void openFile(Context context, File file) {
        Uri uri = providerUri(context, file);
        start(context, new Intent(Intent.ACTION_VIEW).setDataAndType(uri, context.getContentResolver().getType(uri)));
    }

    public static void shareFile(Context context, File file) {
        Uri uri = providerUri(context, file);
        Intent send = new Intent(Intent.ACTION_SEND).setType(context.getContentResolver().getType(uri))
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(send, null));
    }

    static Uri providerUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Frames every 200 ms up to the video's duration, each saved as PNG in the cache dir.
    public static List<File> loadFrames(Context context, String videoPath) throws IOException {
        List<File> frames = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            for (long t = 0; t < duration; t += 200) {
                Bitmap frame = retriever.getFrameAtTime(t * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame == null) continue;
                File file = new File(context.getCacheDir(), "frame" + t + ".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                frames.add(file);
            }
        } finally {
            retriever.release();
        }
        return frames;
    }

    public static void encodeGif(File out, int delayMs, List<Bitmap> frames) throws IOException {
        try (OutputStream stream = new FileOutputStream(out)) {
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();
            encoder.start(stream);
            encoder.setRepeat(0);
            encoder.setDelay(delayMs);
            for (Bitmap frame : frames) encoder.addFrame(frame);
            encoder.finish();
        }
    }
}
