/*
 * Records video from a CameraX CameraView into a File created in onCreate, with a 15-second cap.
 * Pressing take_video starts a 100 ms timerTask loop and the recording, then advances viewFlipper.
 * timerTask updates the progress ring and clock and calls stopRecording once 15000 ms are reached,
 * the same path as the stop button. The camera is bound to the activity lifecycle in onStart, and
 * again after a permission grant, but only while both camera and audio permissions are held. When
 * the video is saved, a VideoSavedDialog is posted to the main thread unless the activity is
 * already destroyed.
 */
package com.elrotro.inhan.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraX;
import androidx.camera.core.VideoCapture;
import androidx.camera.view.CameraView;
import androidx.cardview.widget.CardView;

import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.elrotro.inhan.photocollage.vic.R;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.VideoSavedDialog;
import unnamed.ThreadPools;
import unnamed.Constants;
import unnamed.Utils;

public class JiaAct extends BaseActivity {
    public CameraView cameraView;
    public CardView recorderTimeRoot;
    public TextView recorderTime;
    public ViewFlipper viewFlipper;
    /**
     * Starts on the front camera, and camera_change toggles between FRONT and BACK.
     */
    public CameraX.LensFacing lensFacing = CameraX.LensFacing.FRONT;
    /**
     * Created once in onCreate, and every recording started from this screen is given this same
     * File.
     */
    public File outputFile;
    /**
     * Starts at -1 so the first tick gives 99 ms, which still formats as 00:00:00.
     */
    public int elapsedMillis;
    public CircleProgressbar progressBar;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jia);

        cameraView = findViewById(R.id.cameraView);
        recorderTimeRoot = findViewById(R.id.recorder_time_root);
        recorderTime = findViewById(R.id.recorder_time);
        viewFlipper = findViewById(R.id.viewFlipper);
        progressBar = findViewById(R.id.progress);

        cameraView.setCameraLensFacing(lensFacing);
        outputFile = Utils.newFile(context, Constants.videoFileName);

        findViewById(R.id.flash_status).setOnClickListener(this);
        findViewById(R.id.camera_change).setOnClickListener(this);
        findViewById(R.id.take_video).setOnClickListener(this);
        findViewById(R.id.stop_video).setOnClickListener(this);
    }

    /**
     * The callback runs on the executor passed to startRecording, so showing the dialog is posted
     * to the main thread.
     */
    public final VideoCapture.OnVideoSavedListener videoSavedListener = new VideoCapture.OnVideoSavedListener() {
        @Override
        public void onVideoSaved(@NonNull final File file) {
            if (destroyed) {
                return;
            }

            mainHandler.post(() -> new VideoSavedDialog(context, file).show());
        }

        @Override
        public void onError(@NonNull final VideoCapture.VideoCaptureError videoCaptureError, @NonNull final String s, @Nullable final Throwable throwable) {

        }
    };

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.camera_change:
                if (lensFacing == CameraX.LensFacing.BACK) {
                    lensFacing = CameraX.LensFacing.FRONT;
                } else {
                    lensFacing = CameraX.LensFacing.BACK;
                }
                cameraView.setCameraLensFacing(lensFacing);
                break;
            case R.id.flash_status:
                // The button's activated state doubles as the torch state, and each tap flips
                // both.
                v.setActivated(!v.isActivated());
                cameraView.enableTorch(v.isActivated());
                break;
            case R.id.take_video:
                try {
                    recorderTimeRoot.setVisibility(View.VISIBLE);
                    elapsedMillis = -1;
                    // Removing pending ticks before posting keeps only one timer chain running, so
                    // the clock cannot advance twice per 100 ms.
                    mainHandler.removeCallbacks(timerTask);
                    mainHandler.post(timerTask);
                    cameraView.startRecording(outputFile, ThreadPools.executor, videoSavedListener);
                    // Advances the flipper to its next child, and stopRecording calls showNext
                    // again.
                    viewFlipper.showNext();
                } catch (final Exception e) {
                    // Nothing records, so the timer is stopped and hidden again.
                    mainHandler.removeCallbacks(timerTask);
                    recorderTimeRoot.setVisibility(View.GONE);
                }
                break;
            case R.id.stop_video:
                stopRecording();
                break;
        }
    }

    public final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Progress is measured in milliseconds against a maximum of 15000.
            elapsedMillis += 100;
            progressBar.setProgress(elapsedMillis);
            progressBar.setMaxProgress(15000f);

            recorderTime.setActivated(!recorderTime.isActivated());

            // Format the elapsed time as hh:mm:ss
            int seconds = elapsedMillis / 1000;
            String clock;
            if (seconds <= 0) {
                clock = "00:00:00";
            } else {
                final int hours = seconds / 3600;
                if (hours > 0) {
                    seconds -= hours * 3600;
                }
                final int minutes = seconds / 60;
                if (minutes > 0) {
                    seconds -= minutes * 60;
                }
                if (hours >= 10) {
                    clock = "" + hours;
                } else {
                    clock = "0" + hours + ":"
                            + (minutes >= 10 ? minutes + "" : "0" + minutes) + ":"
                            + (seconds >= 10 ? seconds + "" : "0" + seconds);
                }
            }
            recorderTime.setText(clock);
            // Ticks advance -1, 99, ..., 14999, 15099, so recording stops on the 151st tick, and
            // returning without reposting ends the loop.
            if (elapsedMillis >= 15 * 1000) {
                stopRecording();
                return;
            }
            mainHandler.postDelayed(this, 100);
        }
    };

    /**
     * Shared by the stop button and the 15-second limit: it hides the clock, stops the camera,
     * cancels pending ticks and flips the view back.
     */
    public final void stopRecording() {
        try {
            recorderTimeRoot.setVisibility(View.GONE);
            cameraView.stopRecording();
            mainHandler.removeCallbacks(timerTask);
            viewFlipper.showNext();
        } catch (final Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so timerTask cannot run after the activity is destroyed.
        mainHandler.removeCallbacks(timerTask);
        cameraView.stopRecording();
    }

    /**
     * Both camera and microphone permissions are required before the view is bound to this
     * activity's lifecycle.
     */
    public final void bindCameraIfPermitted() {
        if (hasPermission("android.permission.CAMERA") && hasPermission("android.permission.RECORD_AUDIO")) {
            cameraView.bindToLifecycle(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked here, while bindCameraIfPermitted checks both
        // permissions again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bindCameraIfPermitted();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding happens each time the activity starts, so the camera resumes after returning to
        // this screen.
        bindCameraIfPermitted();
    }
}
