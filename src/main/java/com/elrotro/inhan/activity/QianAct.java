/*
 * Free-form collage editor built on StickerEditActivity. Each image picked through
 * ImagePickerLauncher goes to one of two targets, chosen by pickTarget: 0 fills the background
 * view binView, and 1 loads the crop view drawView inside the clip overlay. The crop overlay is
 * closed by its close button, its confirm button or the back key. The sticker and text menus share
 * a bottom effect panel that fades in on first show. The image panel is sized from the screen
 * width at a fixed 14:19 width-to-height ratio.
 */
package com.elrotro.inhan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elrotro.inhan.photocollage.vic.R;
import com.elrotro.inhan.view.BinVie;
import com.elrotro.inhan.view.LieVie;

import java.io.File;

import unnamed.FromMenuPopup;
import unnamed.ImagePickerLauncher;
import unnamed.StickerEditActivity;

/**
 * 自由拼图
 */
@SuppressWarnings("All")
public class QianAct extends StickerEditActivity {

    /**
     * Chooses where the next picked image goes: 0 to binView, 1 to the crop view in the clip
     * overlay.
     */
    public int pickTarget;

    public LieVie drawView;

    public BinVie binView;

    public int screenWidth;

    public int panelHeight;

    public FromMenuPopup popupMenu;

    public Bitmap bitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_qian);

        drawView = findViewById(R.id.freedomDrawView);

        findViewById(R.id.okay_clip_root).setOnClickListener(this);

        // The empty listener is set only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            drawView.setCallback(new LieVie.Listener() {

            });
        }

        findViewById(R.id.menu_sticker).setOnClickListener(this);
        findViewById(R.id.menu_text).setOnClickListener(this);
        findViewById(R.id.restore).setOnClickListener(this);
        findViewById(R.id.from).setOnClickListener(this);
        findViewById(R.id.close_clip_root).setOnClickListener(this);

        binView = findViewById(R.id.exchangeImageView);

        // When binView calls back, pickTarget becomes 0, so the next picker result fills binView.
        binView.bind(this, 0, (index) -> {
            pickTarget = 0;
        });

        screenWidth = displayMetrics.widthPixels;

        // The panel height is the width times 19 / 14, truncated. For example, a width of 1080
        // gives 1465.
        panelHeight = (int)(screenWidth * 19f / 14f);

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                screenWidth, panelHeight
        );

        findViewById(R.id.image_panel).setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and this switch then handles this screen's own
        // ids.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.from:
                // Routes a close_panel click through onClick. This switch has no case for that id,
                // so only the base class handler acts on it.
                onClick(findViewById(R.id.close_panel));

                pickTarget = 1;

                // The popup is created on first use and reused after that.
                if (popupMenu == null) {
                    popupMenu = new FromMenuPopup(this, context, v);
                }

                popupMenu.showAsDropDown(v);
            break;

            case R.id.clip_root:
            case R.id.close_clip_root:
                findViewById(R.id.clip_root).setVisibility(View.INVISIBLE);
            break;


            case R.id.okay_clip_root:
                // The crop is applied before the overlay is hidden.
                drawView.crop();

                findViewById(R.id.clip_root).setVisibility(View.INVISIBLE);
            break;




            case R.id.restore:
                stickerLayout.removeAllViews();

                binView.setImageBitmap(null);

                // Clears the stickers and the background image before this call.
                resolveOutputFile();
            break;


            case R.id.menu_sticker:
                showPanel(R.id.view_sticker_panel);
            break;


            case R.id.menu_text:
                showPanel(R.id.view_text_panel);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed picker result is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        try {
            // The path is null unless this is a picker result, and then only the first selected
            // image is used.
            final String imgPath = ImagePickerLauncher.isPickerResult(requestCode, resultCode, data) ? ImagePickerLauncher.getFirstImage(data).getPath() : null;

            if (TextUtils.isEmpty(imgPath)) {
                return;
            }

            // The memory cache is skipped so the file is decoded again each time. Returning false
            // from both listener methods leaves Glide's normal handling in place.
            Glide.with(context).asBitmap().load(new File(imgPath)).skipMemoryCache(true).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource source, boolean isFirstResource) {
                    // Glide calls onResourceReady off the main thread here, so the view updates
                    // are posted through mainHandler.
                    mainHandler.post(() -> {
                        try {
                            switch (pickTarget) {
                                case 0:
                                    updateImageLayout(bitmap);

                                    binView.setImageBitmap(bitmap);
                                break;

                                case 1:
                                    // Shows the crop overlay with its confirm button hidden before
                                    // the bitmap is set in the crop view.
                                    findViewById(R.id.clip_root).setVisibility(View.VISIBLE);

                                    findViewById(R.id.okay_clip_root).setVisibility(View.GONE);

                                    drawView.setImageBitmap(bitmap);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    });

                    return false;
                }
            }).submit();
        } catch (Exception e) {
        }
    }

    /**
     * Sizes binView to the bitmap. A bitmap smaller than the panel in both dimensions fills the
     * panel. Otherwise binView takes the bitmap's pixel size. For example, on a 1080 by 1465
     * panel, an 800 by 600 bitmap gets MATCH_PARENT, and a 2000 by 1500 bitmap gets 2000 by 1500.
     */
    public final void updateImageLayout(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        try  {
            final FrameLayout.LayoutParams layoutParams;

            final int realWidth = bitmap.getWidth();

            final int realHeight = bitmap.getHeight();

            if (realWidth < screenWidth && realHeight < panelHeight) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            }

            binView.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Shows only the requested panel, either stickers or text, and hides the other. An id that
     * finds no view does nothing.
     */
    public final void showPanel(int resId) {
        try {
            if (findViewById(resId) == null) {
                return;
            }

            findViewById(R.id.view_sticker_panel).setVisibility(resId == R.id.view_sticker_panel ? View.VISIBLE : View.GONE);

            findViewById(R.id.view_text_panel).setVisibility(resId == R.id.view_text_panel ? View.VISIBLE : View.GONE);


            final View effectPanel = findViewById(R.id.effectPanel);

            // The fade-in plays only when the effect panel was hidden, so switching between the
            // two panels does not replay it.
            if (effectPanel.getVisibility() != View.VISIBLE) {
                effectPanel.setVisibility(View.VISIBLE);

                Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in_bottom);

                effectPanel.startAnimation(anim);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not repeats from a held key. While the crop
        // overlay is visible, back hides it and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            View clipRoot = findViewById(R.id.clip_root);

            if (clipRoot.getVisibility() == View.VISIBLE) {
                findViewById(R.id.clip_root).setVisibility(View.INVISIBLE);

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
