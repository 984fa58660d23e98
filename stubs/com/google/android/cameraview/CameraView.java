/* Plain stand-in for Google's CameraView (a camera device): start/stop report opened/closed to the callbacks and
   takePicture hands them the JPEG bytes of a solid grey frame. */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    public final List<Callback> callbacks = new ArrayList<>();
    public boolean opened;
    public int flash, facing;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        opened = true;
        for (Callback c : callbacks) {
            c.onCameraOpened(this);
        }
    }

    public void stop() {
        if (opened) {
            opened = false;
            for (Callback c : callbacks) {
                c.onCameraClosed(this);
            }
        }
    }

    /**
     * The library's takePicture delivers a JPEG captured by the camera; this stub encodes a fixed
     * 640x480 grey frame and passes it to each callback before returning.
     */
    public void takePicture() {
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onPictureTaken(this, out.toByteArray());
        }
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }
}
