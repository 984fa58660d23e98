package com.elrotro.inhan.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.CellSelectListener;
import unnamed.ImagePickerLauncher;

/** Photo cell: a tap reports its index and opens the single-image picker. */
public class BinVie extends AppCompatImageView {

    public BinVie(Context context) {
        super(context);
    }

    public BinVie(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Activity activity, int index, CellSelectListener listener) {
        setOnClickListener(v -> {
            if (listener != null) listener.onCellSelected(index);
            ImagePickerLauncher picker = new ImagePickerLauncher.Builder(activity);
            picker.config.setMaxCount(1);
            picker.start();
        });
    }
}
