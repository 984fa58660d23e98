/* Plain stand-in for CameraX 1.0-alpha's VideoCapture (a camera device; the served CameraX lacks this API): the
   saved-video listener and its error kinds. */
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class VideoCapture {

    public enum VideoCaptureError { UNKNOWN_ERROR }

    public interface OnVideoSavedListener {
        void onVideoSaved(@NonNull File file);

        void onError(@NonNull VideoCaptureError error, @NonNull String message, @Nullable Throwable cause);
    }
}
