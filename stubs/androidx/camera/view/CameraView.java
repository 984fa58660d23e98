/* Plain stand-in for CameraX 1.0-alpha's view CameraView (a camera device; the served CameraX lacks this API):
   startRecording writes the output file, stopRecording reports it saved on the given executor. */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.CameraX;
import androidx.camera.core.VideoCapture;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

public class CameraView extends FrameLayout {

    public CameraX.LensFacing lensFacing;
    public boolean torch;
    public LifecycleOwner lifecycleOwner;
    public File recordingFile;
    public Executor executor;
    public VideoCapture.OnVideoSavedListener listener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setCameraLensFacing(CameraX.LensFacing lensFacing) {
        this.lensFacing = lensFacing;
    }

    public void enableTorch(boolean torch) {
        this.torch = torch;
    }

    public void bindToLifecycle(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    /**
     * CameraX's CameraView records camera video into the file; here startRecording only creates an
     * empty file and reports a write failure to onError through the executor.
     */
    public void startRecording(File file, Executor executor, VideoCapture.OnVideoSavedListener listener) {
        try {
            new FileOutputStream(file).close();
        } catch (Exception e) {
            executor.execute(() -> listener.onError(VideoCapture.VideoCaptureError.UNKNOWN_ERROR, "write failed", e));
            return;
        }
        recordingFile = file;
        this.executor = executor;
        this.listener = listener;
    }

    public void stopRecording() {
        if (recordingFile != null) {
            File file = recordingFile;
            VideoCapture.OnVideoSavedListener l = listener;
            recordingFile = null;
            executor.execute(() -> l.onVideoSaved(file));
        }
    }
}
