/*
 * Shows one picked image and lets the user apply a filter chosen from a three-column grid of
 * preview pictures, with menu buttons that switch between the filter, sticker and text panels.
 * onCreate wires the views and fills the preview list. It then decodes the image whose path is
 * stored in preferences. onActivityResult does the same decoding for an image returned by the
 * picker. Decoding runs on ThreadPools.executor, with saveTask holding the task. The result is
 * posted back to mainHandler, which gives the bitmap to both exchangeImageView and filterView and
 * sizes them alike. Tapping a preview shows filterView with that effect, and when filterView
 * reports a finished bitmap it is copied into exchangeImageView and filterView is hidden again.
 */
package com.elrotro.inhan.activity;

import android.app.Activity;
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
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.model.Image;
import com.elrotro.inhan.fillter.LinFill;
import com.elrotro.inhan.photocollage.vic.R;
import com.elrotro.inhan.view.BinVie;

import java.io.File;

import unnamed.StickerEditActivity;
import unnamed.CoverAdapter;
import unnamed.ThreadPools;
import unnamed.Constants;
import unnamed.Utils;
import unnamed.ImagePickerLauncher;
import unnamed.FilterEffect;

public class DouAct extends StickerEditActivity {

    /**
     * Displays the current bitmap and receives each filtered result from filterView's ready
     * listener.
     */
    public BinVie exchangeImageView;
    /**
     * Holds the source bitmap and applies the chosen FilterEffect; it is shown only while an
     * effect is being applied.
     */
    public LinFill filterView;
    /**
     * Each item is a Pair of asset preview path and FilterEffect, and the list order fixes each
     * effect's grid position.
     */
    public CoverAdapter coverAdapter;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dou);
        try {
            this.findViewById(R.id.menu_filter).setOnClickListener(this);
            this.findViewById(R.id.menu_sticker).setOnClickListener(this);
            this.findViewById(R.id.menu_text).setOnClickListener(this);

            filterView = findViewById(R.id.fillterView);
            filterView.setOnBitmapReadyListener(bitmap -> {
                exchangeImageView.setImageBitmap(bitmap);
                filterView.setVisibility(View.INVISIBLE);
            });


            // Makes the image panel a square as wide as the screen, e.g. 1080 x 1080 on a
            // 1080-pixel-wide display.
            this.findViewById(R.id.image_panel).setLayoutParams(new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels));

            final RecyclerView coverRecyclerView = this.findViewById(R.id.coverRecyclerView);
            coverRecyclerView.setAdapter(coverAdapter = new CoverAdapter(context));
            // The item is cast back to its Pair so that second yields the FilterEffect. filterView
            // is made visible before the effect is set, so the result can appear over the image.
            coverAdapter.onItemClickListener = (adapter, position) -> {
                final Pair<?, FilterEffect> p = (Pair<?, FilterEffect>) coverAdapter.getItem(position);
                filterView.setVisibility(View.VISIBLE);
                filterView.setFilterEffect(p.second);
            };

            coverRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

            exchangeImageView = this.findViewById(R.id.exchangeImageView);
            exchangeImageView.bind(this, 0, null);
        } catch (final Exception e) {
        }

        try {
            // Clearing first keeps exactly these entries in this order, so position 0 is
            // FilterEffect.NONE and each later position maps to the effect added at that index.
            coverAdapter.items.clear();
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/p.jpg"), FilterEffect.NONE));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/a.jpg"), FilterEffect.AUTO_FIX));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/c.jpg"), FilterEffect.BRIGHTNESS));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/d.jpg"), FilterEffect.CONTRAST));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/f.jpg"), FilterEffect.DOCUMENTARY));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/g.jpg"), FilterEffect.DUE_TONE));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/h.jpg"), FilterEffect.FILL_LIGHT));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/i.jpg"), FilterEffect.FISH_EYE));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/l.jpg"), FilterEffect.GRAIN));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/m.jpg"), FilterEffect.GRAY_SCALE));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/n.jpg"), FilterEffect.LOMISH));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/o.jpg"), FilterEffect.NEGATIVE));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/q.jpg"), FilterEffect.POSTERIZE));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/s.jpg"), FilterEffect.SATURATE));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/t.jpg"), FilterEffect.SEPIA));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/u.jpg"), FilterEffect.SHARPEN));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/v.jpg"), FilterEffect.TEMPERATURE));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/w.jpg"), FilterEffect.TINT));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/x.jpg"), FilterEffect.VIGNETTE));

            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/e.jpg"), FilterEffect.CROSS_PROCESS));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/b.jpg"), FilterEffect.BLACK_WHITE));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/j.jpg"), FilterEffect.FLIP_HORIZONTAL));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/k.jpg"), FilterEffect.FLIP_VERTICAL));
            coverAdapter.items.add(new Pair<>(Utils.assetPath("ldh/r.jpg"), FilterEffect.ROTATE));
            // A single notification after all adds refreshes the grid once rather than once per
            // item.
            coverAdapter.notifyDataSetChanged();
        } catch (final Exception e) {
        }

        // With no stored path, or an empty one, no image is loaded and the views stay empty.
        final String path = preferences.getString(Constants.imagePathKey, null);
        if (!TextUtils.isEmpty(path)) {
            final Uri uri = Uri.fromFile(new File(path));
            if (uri != null) {
                // The loading indicator is shown before the task starts, and both the success and
                // failure branches post hideLoading back to the main thread.
                showLoading();
                saveTask = ThreadPools.executor.submit(() -> {
                    try {
                        // Glide's submit(...).get() blocks until the bitmap is decoded at a target
                        // of at most the screen size, or throws, which is why this runs on the
                        // executor and not on the main thread.
                        final Bitmap bitmap = Glide.with(context).asBitmap().load(uri).submit(displayMetrics.widthPixels, displayMetrics.heightPixels).get();
                        // Views may only be changed on the main thread, so all view updates are
                        // posted through mainHandler.
                        mainHandler.post(() -> {
                            exchangeImageView.setImageBitmap(bitmap);
                            filterView.setSourceBitmap(bitmap);
                            // Fit the longer side to the screen width, keeping the aspect ratio
                            final int wp = displayMetrics.widthPixels;
                            int w, h;
                            // Landscape 2000x1000 on a 1080 screen gives w=1080, h=540; portrait
                            // 1000x2000 gives h=1080, w=540; a square 1000x1000 takes the else
                            // branch and gives 1080x1080.
                            if (bitmap.getWidth() > bitmap.getHeight()) {
                                w = wp;
                                // The 1.0F factor forces float arithmetic, since the integer 1080
                                // / 2000 would give 0 and collapse the height.
                                h = (int) (wp * 1.0F / bitmap.getWidth() * bitmap.getHeight());
                            } else {
                                h = wp;
                                w = (int) (wp * 1.0F * bitmap.getWidth() / bitmap.getHeight());
                            }

                            // One params object serves both views, so filterView lies exactly over
                            // exchangeImageView, centred in the square panel.
                            final FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(w, h);
                            imageParams.gravity = Gravity.CENTER;

                            exchangeImageView.setLayoutParams(imageParams);
                            filterView.setLayoutParams(imageParams);

                            exchangeImageView.setImageBitmap(bitmap);
                            filterView.setSourceBitmap(bitmap);
                            hideLoading();
                        });
                    } catch (final Exception e) {
                        // On failure only the loading indicator is removed, and the views keep
                        // whatever they showed before.
                        mainHandler.post(this::hideLoading);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results end here before any picker parsing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        String path = null;
        // Results from any other request leave path null, so they return at the empty check below.
        if (ImagePickerLauncher.isPickerResult(requestCode, resultCode, data)) {
            // Only the first selected image is used, and a result without one is ignored.
            final Image image = ImagePickerLauncher.getFirstImage(data);

            if (image == null) {
                return;
            }
            path = image.getPath();
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }

        final Uri uri = Uri.fromFile(new File(path));
        if (uri != null) {
            showLoading();
            // Decodes and lays out the image the same way as the stored-path load in onCreate,
            // including the loading indicator handling.
            saveTask = ThreadPools.executor.submit(() -> {
                try {
                    final Bitmap bitmap = Glide.with(context).asBitmap().load(uri).submit(displayMetrics.widthPixels, displayMetrics.heightPixels).get();
                    mainHandler.post(() -> {
                        exchangeImageView.setImageBitmap(bitmap);
                        filterView.setSourceBitmap(bitmap);
                        // Fit the longer side to the screen width, keeping the aspect ratio
                        final int wp = displayMetrics.widthPixels;
                        int w, h;
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            w = wp;
                            h = (int) (wp * 1.0F / bitmap.getWidth() * bitmap.getHeight());
                        } else {
                            h = wp;
                            w = (int) (wp * 1.0F * bitmap.getWidth() / bitmap.getHeight());
                        }

                        final FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(w, h);
                        imageParams.gravity = Gravity.CENTER;

                        exchangeImageView.setLayoutParams(imageParams);
                        filterView.setLayoutParams(imageParams);

                        exchangeImageView.setImageBitmap(bitmap);
                        filterView.setSourceBitmap(bitmap);
                        hideLoading();
                    });
                } catch (final Exception e) {
                    mainHandler.post(this::hideLoading);
                }
            });
        }
    }

    @Override
    public void onClick(final View v) {
        // The base class handles the click first, and this method then maps only the three menu
        // ids to a panel.
        super.onClick(v);

        // 0 marks an id outside the three menu buttons, and for such an id no panel is shown.
        int id = 0;
        switch (v.getId()) {
            case R.id.menu_filter:
                id = R.id.view_cover_panel;
                break;
            case R.id.menu_sticker:
                id = R.id.view_sticker_panel;
                break;
            case R.id.menu_text:
                id = R.id.view_text_panel;
                break;
        }

        if (id != 0) {
            this.showPanel(id);
        }
    }

    public final void showPanel(final int id) {
        try {
            // An id missing from the current layout leaves every panel as it is.
            if (findViewById(id) == null) {
                return;
            }

            // Exactly one of the three panels ends up visible and the other two are GONE, so they
            // take no space.
            findViewById(R.id.view_cover_panel).setVisibility(id == R.id.view_cover_panel ? View.VISIBLE : View.GONE);
            findViewById(R.id.view_sticker_panel).setVisibility(id == R.id.view_sticker_panel ? View.VISIBLE : View.GONE);
            findViewById(R.id.view_text_panel).setVisibility(id == R.id.view_text_panel ? View.VISIBLE : View.GONE);
            final View view = findViewById(R.id.effectPanel);
            // The fade-in runs only when the effect panel first appears, so switching between
            // panels does not replay the animation.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_bottom));
            }
        } catch (final Exception e) {
        }

    }
}
