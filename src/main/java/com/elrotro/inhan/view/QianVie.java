package com.elrotro.inhan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Cover layout: the blurred photo is drawn behind its children and the cover frame over them. */
public class QianVie extends FrameLayout {

    public Bitmap photo, frame, thumbnail;

    public QianVie(Context context) {
        this(context, null);
    }

    public QianVie(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setPhoto(Bitmap blurred) {
        photo = blurred;
        invalidate();
    }

    public void setCover(Bitmap frame, Bitmap thumbnail) {
        this.frame = frame;
        this.thumbnail = thumbnail;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fill(canvas, photo);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        fill(canvas, frame);
    }

    void fill(Canvas canvas, Bitmap b) {
        if (b != null) canvas.drawBitmap(b, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}
