/* Small working replacement for mata1's SimpleDroidColorPicker (not served): a hue ring; a touch picks the hue at its
   angle (Color.HSVToColor) and reports it; the centre shows the picked colour. */
package com.github.mata1.simpledroidcolorpicker.pickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleColorPicker extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public int color = Color.RED;
    public OnColorChangedListener listener;
    public final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG), fill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleColorPicker(Context context) {
        this(context, null);
    }

    public CircleColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
    }

    public int getColor() {
        return color;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy), w = r / 4;
        int[] hues = new int[7];
        for (int i = 0; i < 7; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1, 1});
        }
        ring.setShader(new SweepGradient(cx, cy, hues, null));
        ring.setStrokeWidth(w);
        canvas.drawCircle(cx, cy, r - w / 2, ring);
        fill.setColor(color);
        canvas.drawCircle(cx, cy, r / 2, fill);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double deg = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        color = Color.HSVToColor(new float[]{(float) ((deg + 360) % 360), 1, 1});
        invalidate();
        if (listener != null) {
            listener.onColorChanged(color);
        }
        return true;
    }
}
