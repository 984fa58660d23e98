package com.elrotro.inhan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.model.Image;
import com.elrotro.inhan.photocollage.vic.R;
import com.elrotro.inhan.view.BinVie;

import java.io.File;

import unnamed.Constants;
import unnamed.ImagePickerLauncher;
import unnamed.StickerEditActivity;
import unnamed.ThreadPools;

/**
 * 杂志页: a 14:19 page showing one photo, with stickers and text.
 */
public class ZhenAct extends StickerEditActivity {
    public BinVie exchangeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_zhen);

        findViewById(R.id.menu_sticker).setOnClickListener(this);
        findViewById(R.id.menu_text).setOnClickListener(this);

        // The page is 14:19 width to height, as on the free collage screen.
        findViewById(R.id.image_panel).setLayoutParams(new FrameLayout.LayoutParams(
                displayMetrics.widthPixels, (int) (displayMetrics.widthPixels * 19f / 14f)));

        exchangeView = findViewById(R.id.exchangeImageView);
        exchangeView.bind(this, 0, null);

        String path = preferences.getString(Constants.imagePathKey, null);
        if (!TextUtils.isEmpty(path)) loadPhoto(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!ImagePickerLauncher.isPickerResult(requestCode, resultCode, data)) return;

        Image resultImage = ImagePickerLauncher.getFirstImage(data);
        if (resultImage != null && !TextUtils.isEmpty(resultImage.getPath())) loadPhoto(resultImage.getPath());
    }

    public final void loadPhoto(String path) {
        showLoading();
        saveTask = ThreadPools.executor.submit(() -> {
            try {
                Bitmap bitmap = Glide.with(context).asBitmap().load(Uri.fromFile(new File(path)))
                        .submit(displayMetrics.widthPixels, displayMetrics.heightPixels).get();
                handler.post(() -> {
                    exchangeView.setImageBitmap(bitmap);
                    hideLoading();
                });
            } catch (Exception ex) {
                handler.post(this::hideLoading);
            }
        });
    }

    public final void showPanel(int viewId) {
        try {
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
        super.onClick(v);

        switch (v.getId()) {
            case R.id.menu_sticker:
                showPanel(R.id.view_sticker_panel);
                break;
            case R.id.menu_text:
                showPanel(R.id.view_text_panel);
                break;
        }
    }
}
