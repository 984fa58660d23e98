/*
 * Builds an animated GIF from a list of image files that the user can reorder. Files come from the
 * image picker or, when preferences hold a path under Constants.imagePathKey, from frames loaded
 * from that path on a worker thread. Both sources fill the grid adapter, where a drag reorders
 * entries and a swipe removes one, with undo. Merging runs on ThreadPools.executor: it loads each
 * listed file as a bitmap, encodes them with a frame delay taken from the seek bar, and reports
 * back on the main thread through mainHandler. Each background job is kept in pendingTasks so that
 * the cancel button and onDestroy can cancel it.
 */
package com.elrotro.inhan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.model.Image;
import com.google.android.material.snackbar.Snackbar;
import com.elrotro.inhan.photocollage.vic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import unnamed.BaseActivity;
import unnamed.Constants;
import unnamed.ImageGridAdapter;
import unnamed.ImagePickerLauncher;
import unnamed.ResultDialog;
import unnamed.SeekBarListener;
import unnamed.Utils;
import unnamed.ThreadPools;

@SuppressWarnings("All")
public class LieAct extends BaseActivity {

    public RecyclerView recyclerView;

    public ImageGridAdapter imageAdapter;

    public AppCompatSeekBar frameRateSeekBar;

    public TextView frameRateValue;

    public TextView tipTitle;

    /**
     * Path read from preferences in onCreate. When it is non-empty, frames are loaded from it, and
     * onDestroy deletes the file at this path.
     */
    public String tempPath;

    /**
     * Frame files produced by Utils.loadFrames. They are written on the worker thread, and
     * onDestroy deletes each non-null one.
     */
    public List<File> loadedFiles;

    /**
     * Running futures keyed by name: the frame load uses the package name and each merge uses its
     * GIF's absolute path. The map is concurrent because worker threads read it while the main
     * thread adds entries.
     */
    public ConcurrentHashMap<String, Future> pendingTasks = new ConcurrentHashMap<>();

    /**
     * Shows the grid when the adapter has items and shows the add-images placeholder when it is
     * empty. Any exception is ignored, so it is safe to call after every change to the list.
     */
    public final void refreshEmptyState() {
        try {
            recyclerView.setVisibility(imageAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

            findViewById(R.id.click_add_images).setVisibility(imageAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_lie);

        findViewById(R.id.return_back).setOnClickListener(this);
        findViewById(R.id.add_image).setOnClickListener(this);
        findViewById(R.id.click_add_images).setOnClickListener(this);
        findViewById(R.id.merge_gif_ctrl).setOnClickListener(this);
        findViewById(R.id.merge_cancel).setOnClickListener(this);


        // onClick has no case for this id, so a tap on the progress overlay falls through the
        // switch without effect.
        findViewById(R.id.merge_ing_root).setOnClickListener(this);

        frameRateSeekBar = findViewById(R.id.frame_rate_seekbar);

        frameRateValue = findViewById(R.id.frame_rate_value);

        recyclerView = findViewById(R.id.recyclerView);

        tipTitle = findViewById(R.id.tip_title);

        tempPath = preferences.getString(Constants.imagePathKey, null);

        // A stored path means frames must be loaded first, so the progress overlay is shown with
        // the loading text until the job below finishes.
        if (!TextUtils.isEmpty(tempPath)) {
            findViewById(R.id.merge_ing_root).setVisibility(View.VISIBLE);

            tipTitle.setText(R.string._aaj);

            Future future = ThreadPools.executor.submit(() -> {
                try {
                    loadedFiles = Utils.loadFrames(context, tempPath);

                    // The adapter update is posted to the main thread. Its range starts at the
                    // current count, so the loaded frames are inserted after any entries already
                    // present.
                    mainHandler.post(() -> {
                        int positionStart = imageAdapter.getItemCount();

                        imageAdapter.setItems(loadedFiles);

                        imageAdapter.notifyItemRangeInserted(positionStart, loadedFiles.size());

                        refreshEmptyState();
                    });
                } catch (Exception e) {
                }

                // This runs whether the load succeeded or failed. It goes through the cancel
                // branch of onClick, which cancels the futures in pendingTasks and hides the
                // overlay.
                mainHandler.post(() -> onClick(findViewById(R.id.merge_cancel)));
            });

            // The future is stored under the package name so that merge_cancel and onDestroy can
            // cancel the load.
            pendingTasks.put(getPackageName(), future);
        }

        frameRateSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // The shown rate is (progress + 1) * 2. For example, progress 0 shows 2 and
                // progress 11 shows 24.
                frameRateValue.setText(getString(R.string._aab, (progress + 1) * 2));
            }
        });

        // Sets the default rate. Because the listener is attached above, the label is updated to
        // 24 at once.
        frameRateSeekBar.setProgress(11);


        recyclerView.setAdapter(imageAdapter = new ImageGridAdapter(context));

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        // Uses swipeCallback so that a drag in any direction reorders the grid and a left or right
        // swipe removes an item.
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);

        setupStatusBar();
    }

    public ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int srcPos = viewHolder.getAdapterPosition();

            int tarPos = target.getAdapterPosition();

            // Moves the dragged entry to the target position in the backing list itself, the ones
            // between shifting by one. The adapter is notified by hand, and false is returned.
            imageAdapter.items.add(tarPos, imageAdapter.items.remove(srcPos));

            imageAdapter.notifyItemMoved(srcPos, tarPos);

            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The file and its position are captured before removal so the Snackbar's undo action
            // can put the same file back at the same index.
            int adapterPosition = viewHolder.getAdapterPosition();

            File file = (File)imageAdapter.getItem(adapterPosition);

            imageAdapter.items.remove(adapterPosition);

            imageAdapter.notifyItemRemoved(adapterPosition);


            refreshEmptyState();


            // Undo reinserts the file at the position it was removed from and then refreshes the
            // empty-state views, since the list may have been empty.
            Snackbar.make(recyclerView, R.string._aak, Snackbar.LENGTH_LONG).setAction(R.string._hhh,
                (view) -> {
                    imageAdapter.items.add(adapterPosition, file);

                    imageAdapter.notifyItemInserted(adapterPosition);

                    refreshEmptyState();
                }
            ).show();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_back:
                onBackPressed();
            break;

            case R.id.add_image:
            case R.id.click_add_images:
                // Launching the picker from either button goes through the same code. The picked
                // images arrive later in onActivityResult.
                ImagePickerLauncher picker = new ImagePickerLauncher.Builder(this);

                picker.config.setMaxCount(-1);

                picker.config.setTheme(R.style.AppTheme);

                picker.start();
            break;

            case R.id.merge_cancel:
                // Cancels every pending future, both the frame load and any merge, and then hides
                // the overlay.
                cancelTasks(pendingTasks.values());

                findViewById(R.id.merge_ing_root).setVisibility(View.GONE);
            break;

            case R.id.merge_gif_ctrl:
                // A GIF needs at least two frames. With fewer, a Snackbar offers an action that
                // opens the picker through the add_image branch.
                if (imageAdapter.getItemCount() < 2) {
                    Snackbar.make(recyclerView, R.string._aae, Snackbar.LENGTH_LONG).setAction(R.string._aaf,
                        view -> onClick(findViewById(R.id.add_image))
                    ).show();

                    break;
                }

                tipTitle.setText(R.string._aag);

                findViewById(R.id.merge_ing_root).setVisibility(View.VISIBLE);

                // The GIF file is created before the job starts. Its absolute path is the key
                // under which the job's future is stored below.
                final File gifFile = Utils.createTempFile(context, Constants.gifFileType);

                Future future = ThreadPools.executor.submit(() -> {
                    try {
                        List<Bitmap> bitmapList = new ArrayList<>();

                        int count = imageAdapter.getItemCount();

                        for (int i = 0; i < count; i ++ ) {
                            // The future is checked before each frame so that a cancel stops the
                            // loop between frames. The lookup returns null until the put at the
                            // end of this branch has run, and in that case the loop goes on.
                            Future task = pendingTasks.get(gifFile.getAbsolutePath());

                            if (task != null && task.isCancelled()) {
                                return;
                            }

                            File imgFile = (File)imageAdapter.getItem(i);

                            // Each frame is requested at half the screen width and half the screen
                            // height. For example, a 1080 by 2340 display gives a 540 by 1170
                            // request.
                            int exactlyW = displayMetrics.widthPixels / 2;

                            int exactlyH = displayMetrics.heightPixels / 2;

                            // Glide's get() blocks this worker thread until the bitmap is ready,
                            // so the frames are added in adapter order.
                            Bitmap loaded = Glide.with(context).asBitmap().load(imgFile).submit(exactlyW, exactlyH).get();

                            bitmapList.add(loaded);
                        }

                        // The delay per frame is 1000 ms divided by the shown rate, cast to an
                        // int. For example, a rate of 24 gives 41 ms and a rate of 2 gives 500 ms.
                        int speedRate = (frameRateSeekBar.getProgress()  + 1) * 2;

                        Utils.encodeGif(gifFile, (int)(1000f / speedRate), bitmapList);
                    } catch (Exception e) {
                        // An empty or partial GIF is removed, so it is not shown as a result.
                        gifFile.delete();
                    }

                    // When the activity is already destroyed, nothing is posted to its views.
                    if (destroyed) {
                        return;
                    }

                    mainHandler.post(() -> {
                        findViewById(R.id.merge_ing_root).setVisibility(View.GONE);

                        // A file that was deleted after a failure does not exist, so then only the
                        // overlay is hidden.
                        if (gifFile.exists()) {
                            // The cancel check is repeated on the main thread, so a merge
                            // cancelled after encoding finished is neither added to the gallery
                            // nor shown.
                            Future task = pendingTasks.get(gifFile.getAbsolutePath());

                            if (task != null && task.isCancelled()) {
                                return;
                            }

                            Utils.addToGallery(context, gifFile.getAbsolutePath());

                            ResultDialog dialog = new ResultDialog(context, gifFile);

                            dialog.show();
                        }
                    });
                });

                pendingTasks.put(gifFile.getAbsolutePath(), future);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ImagePickerLauncher.isPickerResult(requestCode, resultCode, data)) {

            // The picker returns its selection in the selectedImages extra. Null data or an empty
            // list leaves the adapter unchanged.
            List<Image> images = (data == null ? null : data.getParcelableArrayListExtra("selectedImages"));

            if (images != null && !images.isEmpty()) {
                // New files are appended after the current entries, and the inserted range starts
                // at the old count.
                int positionStart = imageAdapter.getItemCount();
                
                for (Image image : images) {
                    imageAdapter.items.add(new File(image.getPath()));
                }
                
                imageAdapter.notifyItemRangeInserted(positionStart, images.size());

                refreshEmptyState();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any load or merge that is still running before the temporary files are deleted.
        cancelTasks(pendingTasks.values());


        // Deletes the loaded frame files. Any failure is ignored so that the deletion of the
        // stored path below still runs.
        try {
            if (loadedFiles != null && !loadedFiles.isEmpty()) {
                for (File file : loadedFiles) {
                    if (file != null) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) { }

        try {
            if (!TextUtils.isEmpty(tempPath)) {
                File tempFile = new File(tempPath);

                tempFile.delete();
            }
        } catch (Exception e) { }
    }
}
