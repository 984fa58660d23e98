/*
 * Drives a cover editor. The user's photo is shown sharp in exchangeView and blurred behind it in
 * coverView, and a chosen cover frame is drawn over them. The cover thumbnails come from the
 * zzh/thumbnail asset folder. Choosing one derives a matching frame path and loads both images on
 * ThreadPools.executor with blocking Glide calls. Every view update is posted through handler. The
 * starting photo comes from a stored preference path or falls back to a bundled asset. The
 * starting cover uses the adapter's selectedIndex.
 */
package com.elrotro.inhan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.model.Image;
import com.elrotro.inhan.photocollage.vic.R;
import com.elrotro.inhan.view.BinVie;
import com.elrotro.inhan.view.QianVie;

import java.io.File;

import unnamed.CoverAdapter;
import unnamed.Constants;
import unnamed.ImagePickerLauncher;
import unnamed.StickerEditActivity;
import unnamed.Utils;
import unnamed.ThreadPools;

/**
 * 封面页
 */
public class DaoAct extends StickerEditActivity {
    /**
     * Receives the blurred photo through setPhoto and the cover frame and thumbnail through
     * setCover.
     */
    public QianVie coverView;
    public CoverAdapter coverAdapter;
    /**
     * Holds the sharp photo. It is bound with index 0 and no selection listener.
     */
    public BinVie exchangeView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) return;

        String path = null;
        // Only image picker results set the path. Any other request returns at the empty check
        // below.
        if (ImagePickerLauncher.isPickerResult(requestCode, resultCode, data)) {
            Image resultImage = ImagePickerLauncher.getFirstImage(data);
            if (resultImage == null) return;

            path = resultImage.getPath();
        }

        if (TextUtils.isEmpty(path)) return;

        Uri uri = Uri.fromFile(new File(path));
        if (uri != null) {
            showLoading();
            // Decoding and blurring run on the executor. View changes are posted through handler,
            // and saveTask keeps the most recently submitted load.
            saveTask = ThreadPools.executor.submit(() -> {
                try {
                    // The load is capped to the screen's width and height, and get() blocks the
                    // executor thread until decoding finishes.
                    Bitmap bitmap = Glide.with(context).asBitmap().load(uri).submit(displayMetrics.widthPixels, displayMetrics.heightPixels).get();
                    Bitmap blurBitmap = Utils.blur(bitmap, 25, false);

                    handler.post(() -> {
                        FrameLayout.LayoutParams lp;
                        // Both sides are compared with the screen width because the image panel is
                        // square. For example, on a 1080-wide screen an 800x600 bitmap fills its
                        // parent, while a 1080x1440 bitmap gets a fixed 1080x1440 size and is
                        // centred.
                        if (bitmap.getWidth() < displayMetrics.widthPixels && bitmap.getHeight() < displayMetrics.widthPixels) {
                            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        } else {
                            lp = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                        }
                        lp.gravity = Gravity.CENTER;
                        exchangeView.setLayoutParams(lp);
                        exchangeView.setImageBitmap(bitmap);
                        coverView.setPhoto(blurBitmap);

                        hideLoading();
                    });
                }catch (Exception ex){ handler.post(this::hideLoading); }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_dao);

        try {
            findViewById(R.id.menu_cover).setOnClickListener(this);
            findViewById(R.id.menu_sticker).setOnClickListener(this);
            findViewById(R.id.menu_text).setOnClickListener(this);

            coverView = findViewById(R.id.lp);
            final View image_panel = findViewById(R.id.image_panel);
            // Makes the image panel a square whose side equals the screen width.
            image_panel.setLayoutParams(new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels));

            RecyclerView coverRecyclerView = findViewById(R.id.coverRecyclerView);
            coverRecyclerView.setAdapter(coverAdapter = new CoverAdapter(context));
            // Derives the frame path from the thumbnail path. For example, zzh/thumbnail/a.jpg
            // becomes zzh/blur/a.jpg after replaceAll, and then zzh/blur/as.png after the
            // extension is cut at the last dot. It uses the clicked position, not selectedIndex.
            // Errors are dropped, leaving the previous cover in place.
            coverAdapter.onItemClickListener = (adapter, position) -> ThreadPools.executor.submit(() -> {
                try {
                    final String source = coverAdapter.getItem(position).toString();
                    final String blurSource = source.replaceAll("thumbnail", "blur");
                    final String frameSource = blurSource.substring(0, blurSource.lastIndexOf(".")) + "s.png";

                    Bitmap thumbnail = Glide.with(context).asBitmap().load(Uri.parse(source)).submit().get();

                    Bitmap frame = Glide.with(context).asBitmap().load(Uri.parse(frameSource)).submit().get();

                    handler.post(() -> coverView.setCover(frame, thumbnail));
                }catch (Exception ex){}
            });
            // Covers are shown three per row.
            coverRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

            exchangeView = findViewById(R.id.exchangeImageView);
            exchangeView.bind(this, 0, null);
        } catch (Exception ex) {

        }

        try {
            // If the list call fails, or coverAdapter was never created above, the adapter stays
            // empty or unset and the exception is swallowed.
            String[] files = getAssets().list("zzh/thumbnail");
            for (String file : files) {
                coverAdapter.add(Utils.assetUri("zzh/thumbnail/" + file));
            }
            coverAdapter.notifyDataSetChanged();
        } catch (Exception ex) {

        }

        Uri defaultUri;
        // With no stored path, the bundled wgz.png asset is used instead.
        String path = preferences.getString(Constants.imagePathKey, null);
        if (TextUtils.isEmpty(path)) {
            defaultUri = Utils.assetUri("wgz.png");
        } else {
            defaultUri = Uri.fromFile(new File(path));
        }

        if (defaultUri != null) {
            showLoading();
            Uri finalDefaultUri = defaultUri;
            // Uses the same load, blur and sizing steps as onActivityResult. saveTask is
            // overwritten, so it refers only to the latest photo load.
            saveTask = ThreadPools.executor.submit(() -> {
                try {
                    Bitmap bitmap = Glide.with(context).asBitmap().load(finalDefaultUri).submit(displayMetrics.widthPixels, displayMetrics.heightPixels).get();
                    Bitmap blurBitmap = Utils.blur(bitmap, 25, false);

                    handler.post(() -> {
                        FrameLayout.LayoutParams lp;
                        if (bitmap.getWidth() < displayMetrics.widthPixels && bitmap.getHeight() < displayMetrics.widthPixels) {
                            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        } else {
                            lp = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                        }
                        lp.gravity = Gravity.CENTER;
                        exchangeView.setLayoutParams(lp);
                        exchangeView.setImageBitmap(bitmap);
                        coverView.setPhoto(blurBitmap);

                        hideLoading();
                    });
                }catch (Exception ex){ handler.post(this::hideLoading); }
            });
        }

        // selectedIndex is read on the main thread, and the item is looked up later on the
        // executor. This cover load runs alongside the photo load, so the order in which their
        // results are posted is not fixed.
        final int selected = coverAdapter.selectedIndex;
        ThreadPools.executor.submit(() -> {
            try {
                final String source = coverAdapter.getItem(selected).toString();
                final String blurSource = source.replaceAll("thumbnail", "blur");
                final String frameSource = blurSource.substring(0, blurSource.lastIndexOf(".")) + "s.png";

                Bitmap thumbnail = Glide.with(context).asBitmap().load(Uri.parse(source)).submit().get();

                Bitmap frame = Glide.with(context).asBitmap().load(Uri.parse(frameSource)).submit().get();

                handler.post(() -> coverView.setCover(frame, thumbnail));
            } catch (Exception ex) {

            }
        });

        setupEditor();
    }

    /**
     * Returns early if the id is not in this layout. Otherwise exactly one of the three panels is
     * shown, and the effect panel fades in only when it is hidden.
     */
    public final void showPanel(int viewId) {
        try {
            if (findViewById(viewId) == null) return;

            findViewById(R.id.view_cover_panel).setVisibility(viewId == R.id.view_cover_panel ? View.VISIBLE : View.GONE);
            findViewById(R.id.view_sticker_panel).setVisibility(viewId == R.id.view_sticker_panel ? View.VISIBLE : View.GONE);
            findViewById(R.id.view_text_panel).setVisibility(viewId == R.id.view_text_panel ? View.VISIBLE : View.GONE);

            View effectView = findViewById(R.id.effectPanel);

            if (effectView.getVisibility() != View.VISIBLE) {
                effectView.setVisibility(View.VISIBLE);
                effectView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_bottom));
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the menu ids here pick which panel to
        // show.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.menu_cover:
                showPanel(R.id.view_cover_panel);
                break;
            case R.id.menu_sticker:
                showPanel(R.id.view_sticker_panel);
                break;
            case R.id.menu_text:
                showPanel(R.id.view_text_panel);
                break;
        }
    }
}
