package com.elrotro.inhan.fillter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

import unnamed.FilterEffect;

/** Image view that runs a FilterEffect on the source bitmap's pixels and reports the result. */
public class LinFill extends AppCompatImageView {

    public interface OnBitmapReadyListener {
        void onBitmapReady(Bitmap b);
    }

    public Bitmap source;
    public OnBitmapReadyListener listener;

    public LinFill(Context context) {
        super(context);
    }

    public LinFill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSourceBitmap(Bitmap bitmap) {
        source = bitmap;
    }

    public void setOnBitmapReadyListener(OnBitmapReadyListener l) {
        listener = l;
    }

    public void setFilterEffect(FilterEffect effect) {
        if (source == null) return;
        Bitmap b = apply(source, effect);
        setImageBitmap(b);
        if (listener != null) listener.onBitmapReady(b);
    }

    /** Returns a new bitmap with the effect applied to src's pixels (NONE: src itself). */
    public static Bitmap apply(Bitmap src, FilterEffect e) {
        if (e == null || e == FilterEffect.NONE) return src;
        if (src.getConfig() == Bitmap.Config.HARDWARE) src = src.copy(Bitmap.Config.ARGB_8888, false);
        int w = src.getWidth(), h = src.getHeight(), lo = 255, hi = 0;
        int[] p = new int[w * h], o = new int[w * h];
        src.getPixels(p, 0, w, 0, 0, w, h);
        for (int c : p) {
            for (int k = 0; k < 24; k += 8) {
                lo = Math.min(lo, c >> k & 255);
                hi = Math.max(hi, c >> k & 255);
            }
        }
        Random rnd = new Random(7);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x, j = i, s = i;
                float dx = 2f * x / w - 1, dy = 2f * y / h - 1, d = dx * dx + dy * dy;
                // Geometric effects pick another source pixel (s) or target (j).
                switch (e) {
                    case FLIP_HORIZONTAL: s = i + w - 1 - 2 * x; break;
                    case FLIP_VERTICAL: s = (h - 1 - y) * w + x; break;
                    case ROTATE: j = x * h + h - 1 - y; break;
                    case FISH_EYE:
                        d = (float) Math.sqrt(d);
                        if (d < 1) s = (int) ((dy * d + 1) * h / 2) * w + (int) ((dx * d + 1) * w / 2);
                }
                int c = p[s], r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255, l = lum(c);
                switch (e) {
                    case GRAY_SCALE: r = g = b = l; break;
                    case BLACK_WHITE: r = g = b = l < 128 ? 0 : 255; break;
                    case NEGATIVE: r = 255 - r; g = 255 - g; b = 255 - b; break;
                    case SEPIA: r = l + 40; g = l + 20; b = l - 20; break;
                    case POSTERIZE: r = r / 64 * 85; g = g / 64 * 85; b = b / 64 * 85; break;
                    case BRIGHTNESS: r += 40; g += 40; b += 40; break;
                    case CONTRAST: r = (r - 128) * 3 / 2 + 128; g = (g - 128) * 3 / 2 + 128; b = (b - 128) * 3 / 2 + 128; break;
                    case SATURATE: r = 2 * r - l; g = 2 * g - l; b = 2 * b - l; break;
                    case TEMPERATURE: r += 30; b -= 30; break;
                    case TINT: r += 30; b += 30; g -= 10; break;
                    case DUE_TONE: r = 32 + 223 * l / 255; g = 16 + 176 * l / 255; b = 96 - 32 * l / 255; break;
                    case CROSS_PROCESS: r = (r - 128) * 3 / 2 + 128; g = (g - 128) * 5 / 4 + 128; b = b / 2 + 64; break;
                    case FILL_LIGHT: r = (int) Math.sqrt(r * 255); g = (int) Math.sqrt(g * 255); b = (int) Math.sqrt(b * 255); break;
                    case AUTO_FIX: {
                        int k = Math.max(1, hi - lo);
                        r = (r - lo) * 255 / k; g = (g - lo) * 255 / k; b = (b - lo) * 255 / k;
                        break;
                    }
                    case SHARPEN:
                        // 3x3 kernel: 5 * centre minus the four neighbours (edges clamped).
                        for (int t : new int[]{p[Math.max(y - 1, 0) * w + x], p[Math.min(y + 1, h - 1) * w + x], p[x > 0 ? i - 1 : i], p[x < w - 1 ? i + 1 : i]}) {
                            r += (c >> 16 & 255) - (t >> 16 & 255);
                            g += (c >> 8 & 255) - (t >> 8 & 255);
                            b += (c & 255) - (t & 255);
                        }
                        break;
                    case DOCUMENTARY: r = (r + l) / 2; g = (g + l) / 2; b = (b + l) / 2 + 10;
                    case GRAIN: {
                        int n = rnd.nextInt(41) - 20;
                        r += n; g += n; b += n;
                        break;
                    }
                    case LOMISH: r = 2 * r - l; g = 2 * g - l; b = 2 * b - l;
                    case VIGNETTE: {
                        float f = 1 - 0.35f * d;
                        r *= f; g *= f; b *= f;
                    }
                }
                o[j] = c & 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
            }
        }
        boolean rot = e == FilterEffect.ROTATE;
        return Bitmap.createBitmap(o, rot ? h : w, rot ? w : h, Bitmap.Config.ARGB_8888);
    }

    static int lum(int c) {
        return ((c >> 16 & 255) * 77 + (c >> 8 & 255) * 151 + (c & 255) * 28) >> 8;
    }

    static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
