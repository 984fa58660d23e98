/*
 * Camera screen that takes one photo and hands it to one of three editor screens. The CameraView
 * callback enables the shutter only while the camera is open. A taken picture stops the preview
 * and is written to a new temporary file on ThreadPools.executor, after which the action menus
 * replace the shutter through handler. Cancel deletes that file and restarts the preview. Each
 * menu action passes the file's path to its editor under Constants.imagePathKey and finishes this
 * activity. The preview is stopped in onPause and started in onResume.
 */
package com.elrotro.inhan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.cameraview.CameraView;
import com.elrotro.inhan.photocollage.vic.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Future;

import unnamed.BaseActivity;
import unnamed.Constants;
import unnamed.Utils;
import unnamed.ThreadPools;

@SuppressWarnings("All")
public class LinAct extends BaseActivity {
    
    /**
     * File of the last picture taken. It is written on the worker thread and then read by the menu
     * actions and by cancel on the main thread.
     */
    public File savedFile;

    public CameraView cameraView;

    // 0 = back camera, 1 = front camera
    public int cameraFacing = 0;

    // 0 = flash off, 2 = flash on
    public int flashMode = 0;

    /**
     * Future of the latest save job, which is replaced on each shot.
     */
    public Future pendingSave;

    /**
     * Created together with the activity, so its posts run on the main thread, where the views can
     * be changed.
     */
    public Handler handler = new Handler();

    /**
     * Hides the shutter button and shows the menus once a picture has been saved. Exceptions are
     * ignored, for example when the views are gone.
     */
    public final Runnable showMenusTask = () -> {
        try {
            findViewById(R.id.ic_camera).setVisibility(View.GONE);

            findViewById(R.id.menus).setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_lin);


        cameraView = findViewById(R.id.cameraView);

        cameraView.addCallback(cameraCallback);

        findViewById(R.id.ic_camera).setOnClickListener(this);
        findViewById(R.id.ic_cancel).setOnClickListener(this);
        findViewById(R.id.return_back).setOnClickListener(this);
        findViewById(R.id.flash_switch).setOnClickListener(this);
        findViewById(R.id.ic_exchange_camera).setOnClickListener(this);

        findViewById(R.id.img_edit_icon).setOnClickListener(this);
        findViewById(R.id.img_pip_icon).setOnClickListener(this);
        findViewById(R.id.magazine_icon).setOnClickListener(this);
    }

    /**
     * Opening and closing the camera toggle whether the shutter is enabled, so a picture can be
     * requested only while the camera is open.
     */
    public final CameraView.Callback cameraCallback = new CameraView.Callback() {

        @Override
        public void onCameraClosed(CameraView cameraView) {
            super.onCameraClosed(cameraView);

            findViewById(R.id.ic_camera).setEnabled(false);
        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            super.onCameraOpened(cameraView);

            findViewById(R.id.ic_camera).setEnabled(true);
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            super.onPictureTaken(cameraView, data);

            // The preview is stopped so the captured frame stays on screen while the file is
            // written and the menus are shown. Cancel starts it again.
            cameraView.stop();

            pendingSave = ThreadPools.executor.submit(() -> {
                try {
                    // A new file is created for each shot. A failed write discards it and restarts
                    // the preview, as cancel does; otherwise the menus are shown below.
                    savedFile = Utils.createTempFile(context, Constants.photoFileType);

                    // When there is no file or no data, nothing is written, but the code still
                    // goes on to show the menus.
                    if (savedFile != null && data != null) {
                        FileOutputStream fos = null;

                        try {
                            fos = new FileOutputStream(savedFile);

                            fos.write(data);
                        } catch (Exception e) {
                            handler.post(() -> onClick(findViewById(R.id.ic_cancel)));
                            return;
                        } finally {
                            if (fos != null) {
                                // The stream is closed in finally, so it is closed after both a
                                // successful and a failed write.
                                fos.close();
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // Runs after a successful write and also when an exception is caught by the outer
                // catch. Only the write failure above returns before reaching it.
                handler.post(showMenusTask);
            });
        }
    };

    @Override
    public void onClick(View v) {
        // Any exception in a branch is caught below and ignored. For example, a menu tap while
        // savedFile is null then does nothing.
        try {
            switch (v.getId()) {
                case R.id.ic_cancel:
                    if (savedFile != null) {
                        savedFile.delete();
                    }

                    try {
                        findViewById(R.id.ic_camera).setVisibility(View.VISIBLE);

                        findViewById(R.id.menus).setVisibility(View.GONE);
                    } catch (Exception e) {
                    }

                    // Restarting the preview lets the user take another picture. The camera
                    // callback enables the shutter again when the camera opens.
                    cameraView.start();
                break;


                case R.id.return_back:
                    finish();
                break;


                case R.id.ic_camera:
                    cameraView.takePicture();
                break;


                case R.id.flash_switch:
                    // Alternates flash between 0 and 2. The button is marked activated while the
                    // flash is not 0.
                    if (flashMode == 0) {
                        flashMode = 2;

                        cameraView.setFlash(flashMode);
                    } else {
                        flashMode = 0;

                        cameraView.setFlash(flashMode);
                    }

                    v.setActivated(flashMode != 0);
                break;


                case R.id.ic_exchange_camera:
                    // Alternates between facings 0 and 1 each time it is tapped.
                    if (cameraFacing == 0) {
                        cameraFacing = 1;

                        cameraView.setFacing(cameraFacing);
                    } else {
                        cameraFacing = 0;

                        cameraView.setFacing(cameraFacing);
                    }
                break;

                case R.id.img_edit_icon: {
                    // Each editor receives the saved file's absolute path under
                    // Constants.imagePathKey, and then this activity finishes.
                    Intent intent = new Intent(context, DouAct.class);

                    intent.putExtra(Constants.imagePathKey, savedFile.getAbsolutePath());

                    startActivity(intent);

                    finish();
                }
                break;

                case R.id.img_pip_icon: {
                    Intent intent = new Intent(context, DaoAct.class);

                    intent.putExtra(Constants.imagePathKey, savedFile.getAbsolutePath());

                    startActivity(intent);

                    finish();
                }
                break;

                case R.id.magazine_icon: {
                    Intent intent = new Intent(context, ZhenAct.class);

                    intent.putExtra(Constants.imagePathKey, savedFile.getAbsolutePath());

                    startActivity(intent);

                    finish();
                }
                break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Stopping the preview here and starting it in onResume ties the camera to the
            // foreground. Failures are ignored.
            cameraView.stop();
        } catch (Exception e) { }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            cameraView.start();
        } catch (Exception e) { }
    }
}
