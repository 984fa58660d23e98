/* Small working replacement for jackandphantom's CircularProgressBar (not served): an arc from 12 o'clock covering
   progress / maxProgress of the circle. */
package com.jackandphantom.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressbar extends View {

    public float progress, maxProgress = 100;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(w);
        canvas.drawArc(w, w, getWidth() - w, getHeight() - w, -90,
                360 * Math.min(1, progress / maxProgress), false, paint);
    }
}
