/*
 * Runs a sticker editor: bitmap stickers listed from the asset folder zxy and colored text
 * stickers are layered onto stickerLayout, and the image_panel view is rendered into outputFile.
 * onCreate fixes outputFile once, and onStart wires the views only on its first run. Sticker
 * decoding and panel capture run off the main thread, and each view change they cause is posted
 * back through handler. The save button and a confirmed exit both run the capture on
 * ThreadPools.executor and keep the Future in saveTask for onDestroy to cancel. The back key, the
 * close button, a picked sticker and an added text all close the panel through the close_panel
 * branch of onClick.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.mata1.simpledroidcolorpicker.pickers.CircleColorPicker;
import com.google.android.material.snackbar.Snackbar;
import com.elrotro.inhan.photocollage.vic.R;
import com.elrotro.inhan.view.FaVie;
import com.elrotro.inhan.view.ZhenVie;
import com.elrotro.inhan.view.ZiVie;

import java.io.File;
import java.util.concurrent.Future;

public class StickerEditActivity extends BaseActivity {

    public FaVie stickerLayout;
    /**
     * Posted by the close_panel branch with a 100 ms delay rather than run at once.
     */
    public Runnable hideEffectPanel = () -> findViewById(R.id.effectPanel).setVisibility(View.GONE);
    public StickerAdapter stickerAdapter;
    public FrameLayout.LayoutParams textLayoutParams;
    public EditText textInput;
    public CircleColorPicker colorPicker;
    public boolean initialized;
    public ExitConfirmDialog exitDialog;
    public File outputFile;
    /**
     * Replaced by each new save, so onDestroy cancels only the most recent one.
     */
    public Future saveTask;
    public ValueAnimator helpAnimator;
    /**
     * Created while the activity is constructed on the main thread, so its posts run on the main
     * looper; background saves and Glide callbacks use it to touch views.
     */
    public Handler handler = new Handler();

    @Override
    public void onStart() {
        super.onStart();
        setupEditor();
        requestPermissions();
    }

    public final void setupEditor() {
        try {
            // onStart runs on every return to the foreground, so listeners, the adapter and the
            // help overlay are set up only once. The permission request in onStart runs every time.
            if (!initialized) {
                initialized = true;

                findViewById(R.id.previous).setOnClickListener(this);
                findViewById(R.id.close_panel).setOnClickListener(this);
                findViewById(R.id.add_sticker_text).setOnClickListener(this);
                findViewById(R.id.save).setOnClickListener(this);
                findViewById(R.id.effectPanel).setOnTouchListener(StickerEditActivity::consumeTouch);

                stickerLayout = findViewById(R.id.stickerLayout);

                RecyclerView recyclerView = findViewById(R.id.stickerRecyclerView);
                recyclerView.setAdapter(stickerAdapter = new StickerAdapter(context));
                // Picking a grid cell loads that sticker and closes the panel through the same
                // onClick path as the close button; any failure, such as an item that is not a
                // Uri, is swallowed.
                stickerAdapter.onItemClickListener = (adapter, position) -> {
                    try {
                        Uri sticker = (Uri) stickerAdapter.getItem(position);
                        loadStickerFromUri(sticker);
                        onClick(findViewById(R.id.close_panel));
                    } catch (Exception ignored) {
                    }
                };
                recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
                loadStickerAssets();

                colorPicker = findViewById(R.id.colorPicker);

                textInput = findViewById(R.id.text);


                // Only the input field's color follows the picker live; addTextSticker reads
                // colorPicker.getColor() again when the sticker is created.
                colorPicker.setOnColorChangedListener(color -> {
                    textInput.setTextColor(color);
                });


                showHelpAnimation();
            }
        } catch (Exception ignored) {
        }
    }

    public final void addStickerBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        try {
            int maxSize = resources.getDimensionPixelSize(R.dimen.sticker_default_size);
            ZiVie stickerContainer = new ZiVie(context);
            FrameLayout.LayoutParams params;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // With maxSize 200 and a 1080-pixel-wide screen, a 100x150 bitmap gets a 200x200 box,
            // a 1200x1300 bitmap a 1080x1080 square, and a 1200x500 bitmap keeps 1200x500 because
            // only one side reaches the screen width.
            if (width < maxSize && height < maxSize) {
                params = new FrameLayout.LayoutParams(maxSize, maxSize);
            } else if (width >= displayMetrics.widthPixels && height >= displayMetrics.widthPixels) {
                params = new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels);
            } else {
                params = new FrameLayout.LayoutParams(width, height);
            }
            params.gravity = Gravity.CENTER;
            stickerContainer.setImageBitmap(bitmap);
            stickerLayout.addView(stickerContainer, params);
            stickerContainer.bringToFront();
        } catch (Exception ignored) {
        }
    }

    public final void loadStickerFromUri(Uri uri) {
        if (uri == null) return;
        try {
            Glide.with(context).asBitmap().load(uri).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource source, boolean firstResource) {
                    // The bitmap is added through handler so the view change runs on the main
                    // looper; returning false in both callbacks leaves Glide's own handling of the
                    // result in place.
                    handler.post(() -> addStickerBitmap(resource));
                    return false;
                }
            }).submit();
        } catch (Exception ignored) {
        }
    }

    public final void loadStickerAssets() {
        try {
            // Clearing first keeps a repeated call from listing each asset twice.
            stickerAdapter.items.clear();
            String[] listStrings = getAssets().list("zxy");
            for (String listString : listStrings) {
                // Each file name under zxy becomes an asset Uri, which loadStickerFromUri later
                // passes to Glide.
                Uri uri = Utils.assetUri("zxy/" + listString);
                stickerAdapter.add(uri);
            }
            stickerAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    public final void addTextSticker(String text) {
        if (TextUtils.isEmpty(text)) return;

        TextView textView = new ZhenVie(context);
        textView.setText(text);
        textView.setTextColor(colorPicker.getColor());
        // One centred LayoutParams object is created for the first text sticker and shared by
        // every later one.
        if (textLayoutParams == null) {
            int textWidth = resources.getDimensionPixelSize(R.dimen.sticker_text_width);
            // Height uses getDimensionPixelOffset, which truncates the scaled value (30.6 px gives
            // 30), while width uses getDimensionPixelSize, which rounds (31).
            int textHeight = resources.getDimensionPixelOffset(R.dimen.sticker_text_height);
            textLayoutParams = new FrameLayout.LayoutParams(textWidth, textHeight);
            textLayoutParams.gravity = Gravity.CENTER;
        }
        stickerLayout.addView(textView, textLayoutParams);
        textView.bringToFront();
    }

    public void showExitDialog() {
        if (exitDialog == null) {
            // The dialog is built once. On confirm, the toast and back navigation run after the
            // save; a failed save keeps the screen open.
            exitDialog = new ExitConfirmDialog(context, (confirmed) -> {
                if (confirmed) {
                    showLoading();
                    stickerLayout.clearSelection();
                    // The panel is captured on the pool thread and written to the same outputFile
                    // that the save button uses.
                    saveTask = ThreadPools.executor.submit(() -> {
                        try {
                            Bitmap bitmap = Utils.captureView(findViewById(R.id.image_panel));
                            Utils.saveBitmap(context, bitmap, outputFile);
                        } catch (Exception e) {
                            handler.post(this::hideLoading);
                            return;
                        }
                        handler.post(() -> {
                            Utils.showToast(R.string._qqq);
                            onBackPressed();
                        });
                    });
                } else {
                    // Declining leaves without saving.
                    onBackPressed();
                }
            });
        }
        exitDialog.show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.previous: {
                showExitDialog();
                break;
            }
            case R.id.close_panel: {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        // HIDE_NOT_ALWAYS keeps a keyboard that was opened explicitly; with no
                        // focused view there is no window token, so hiding is skipped.
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception ignored) {
                }
                handler.postDelayed(hideEffectPanel, 100);
                break;
            }
            case R.id.add_sticker_text: {
                String text = textInput.getText().toString();
                // An empty entry shows a toast and leaves the panel open; otherwise the text is
                // added, the field cleared and the panel closed like the close button.
                if (TextUtils.isEmpty(text)) {
                    Utils.showToast(R.string._iii);
                } else {
                    addTextSticker(text);
                    textInput.setText("");
                    onClick(findViewById(R.id.close_panel));
                }
                break;
            }
            case R.id.save: {
                showLoading();
                stickerLayout.clearSelection();
                saveTask = ThreadPools.executor.submit(() -> {
                    try {
                        Bitmap bitmap = Utils.captureView(findViewById(R.id.image_panel));
                        Utils.saveBitmap(context, bitmap, outputFile);
                        // The snackbar is anchored to the tapped save button and appears only when
                        // the file exists after writing; its action opens that file.
                        if (outputFile != null && outputFile.exists()) {
                            handler.post(() -> Snackbar.make(view, R.string._aal, Snackbar.LENGTH_LONG)
                                    .setAction(R.string._aam, (v) -> Utils.openFile(context, outputFile))
                                    .show());
                        }
                    } catch (Exception ignored) {
                    }
                    // Outside the try, so the loading indicator is hidden after both success and
                    // failure.
                    handler.post(this::hideLoading);
                });
                break;
            }
            case R.id.help_shape_page: {
                // Dismisses the help overlay and remembers that it has been shown
                try {
                    cancelAnimator(helpAnimator);
                    view.setVisibility(View.GONE);
                    // Stores 1 under this class's name in the package preferences;
                    // showHelpAnimation skips the overlay when that value is non-zero.
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(getClass().getName(), 1).apply();
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved once per activity instance, so every save from this screen passes the same
        // File.
        resolveOutputFile();
    }

    public final void resolveOutputFile() {
        outputFile = Utils.createOutputFile(context, Constants.SAVE_FOLDER);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first event of a held key acts; returning true for every back event,
            // repeats included, keeps the default back handling from running, so leaving goes
            // through showExitDialog.
            if (event.getRepeatCount() == 0) {
                if (findViewById(R.id.effectPanel).getVisibility() == View.VISIBLE) {
                    onClick(findViewById(R.id.close_panel));
                } else {
                    showExitDialog();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (saveTask != null) {
            // cancel(true) requests interruption of the pool thread if a capture or write is still
            // running.
            saveTask.cancel(true);
        }
        cancelAnimator(helpAnimator);
    }

    // Swallows all touches so they do not reach the views behind the panel
    public static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    // Shows the first-run help overlay with a repeating pulse until it is dismissed
    public final void showHelpAnimation() {
        try {
            int count = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(getClass().getName(), 0);
            // Any non-zero value, as written when the overlay is dismissed, means it was already
            // seen.
            if (count != 0) return;

            findViewById(R.id.help_shape_page).setVisibility(View.VISIBLE);
            findViewById(R.id.help_shape_page).setOnClickListener(this);

            // Each cycle takes the value from 0 to 1 over 200 ms: at 0.5 the spot is scaled to 1.5
            // and half transparent, and at 1 it is tripled and fully faded.
            helpAnimator = ValueAnimator.ofFloat(0, 1);
            helpAnimator.addUpdateListener((animation) -> {
                try {
                    float value = (Float) animation.getAnimatedValue();
                    View view = findViewById(R.id.water_spot_shape);
                    view.setScaleX(3 * value);
                    view.setScaleY(3 * value);
                    view.setAlpha(1 - value);
                } catch (Exception ignored) {
                }
            });
            helpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The pulse repeats through this restart rather than a repeat count: after the
                    // first 500 ms delay, each cycle starts 1500 ms after the last ended, about
                    // one pulse every 1.7 s.
                    helpAnimator.setStartDelay(1500);
                    helpAnimator.start();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    View view = findViewById(R.id.view_image_pop);
                    // Flips view_image_pop at each cycle start, so it alternates between shown and
                    // hidden with every pulse.
                    view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            helpAnimator.setDuration(200);
            helpAnimator.setInterpolator(new AccelerateInterpolator());
            helpAnimator.setRepeatMode(ValueAnimator.RESTART);
            helpAnimator.setStartDelay(500);
            helpAnimator.start();

        } catch (Exception ignored) {
        }
    }
}
