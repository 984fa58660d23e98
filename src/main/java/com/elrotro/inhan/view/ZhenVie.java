package com.elrotro.inhan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/** Text sticker: drag to move, tap to select (bordered while selected). */
public class ZhenVie extends AppCompatTextView {

    public float[] touchState = new float[3];

    public ZhenVie(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return FaVie.touch(this, event, touchState);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        FaVie.border(this, canvas);
    }
}
