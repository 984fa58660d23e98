package com.elrotro.inhan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Sticker layer; also holds the drag/select logic shared by ZiVie and ZhenVie. */
public class FaVie extends FrameLayout {

    public FaVie(Context context) {
        super(context);
    }

    public FaVie(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(false);
    }

    /** Drags v by translation; a touch that barely moved selects v and unselects its siblings. s = {lastX, lastY, moved}. */
    public static boolean touch(View v, MotionEvent e, float[] s) {
        float x = e.getRawX(), y = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                s[2] = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                v.setTranslationX(v.getTranslationX() + x - s[0]);
                v.setTranslationY(v.getTranslationY() + y - s[1]);
                s[2] += Math.abs(x - s[0]) + Math.abs(y - s[1]);
                break;
            case MotionEvent.ACTION_UP:
                if (s[2] < 10) {
                    if (v.getParent() instanceof FaVie) ((FaVie) v.getParent()).clearSelection();
                    v.setSelected(true);
                }
        }
        s[0] = x;
        s[1] = y;
        return true;
    }

    /** Draws the selection border of a selected sticker. */
    public static void border(View v, Canvas canvas) {
        if (!v.isSelected()) return;
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(4);
        p.setColor(Color.WHITE);
        canvas.drawRect(2, 2, v.getWidth() - 2, v.getHeight() - 2, p);
    }
}
