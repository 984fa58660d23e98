/*
 * Drives a collage editor in which the user picks a grid shape, fills cells with photos, and
 * adjusts a border. setShape maps the chosen shape drawable to a row and column count, and
 * buildGrid rebuilds one nested frame per cell with a BinVie inside. Tapping a cell stores its
 * index in selectedCell, and a picker result for that cell is recorded in imagePaths by index and
 * loaded through Glide. Because buildGrid reloads from imagePaths, picked photos survive shape
 * changes for indexes the new grid still has. updateBorder turns the grid background into the
 * border colour and the padding of each cell frame into its width.
 */
package com.elrotro.inhan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.esafirm.imagepicker.model.Image;
import com.github.mata1.simpledroidcolorpicker.pickers.CircleColorPicker;
import com.elrotro.inhan.photocollage.vic.R;
import com.elrotro.inhan.view.BinVie;

import java.io.File;

import unnamed.BorderSeekBarListener;
import unnamed.CellSelectListener;
import unnamed.ImagePickerLauncher;
import unnamed.ShapeAdapter;
import unnamed.StickerEditActivity;

/**
 * 拼图工具页
 */
public class BinAct extends StickerEditActivity {

    /**
     * Its direct children are the outer cell frames, in index order. updateBorder and
     * onActivityResult both rely on that order and on the nesting.
     */
    public GridLayout gridLayout;
    /**
     * Used in pixels as padding on every side of each cell. It also sets the border seek bar's
     * starting progress.
     */
    public int borderWidth = 5;
    /**
     * Starts at 0, which as an ARGB colour is fully transparent, until the colour picker reports a
     * value.
     */
    public int borderColor;

    public ShapeAdapter shapeAdapter;

    /**
     * Starts at 0. onActivityResult uses it to decide which cell receives the picked image.
     */
    public int selectedCell;
    public CellSelectListener cellListener = new CellSelectListener() {
        @Override
        public void onCellSelected(int position) {
            selectedCell = position;
        }
    };
    public CircleColorPicker borderColorPicker;
    /**
     * Keyed by cell index. Entries are not removed when the shape shrinks: a path at index 8 in a
     * 3x3 grid stays after switching to 1x2. It is not shown, but it still counts toward
     * showExitDialog's size check.
     */
    public SparseArray<String> imagePaths = new SparseArray<>();

    /**
     * Default shape is the single-cell layout, matching adapter index 0 below.
     */
    public int shapeId = R.drawable.siqi47;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_bin);

        findViewById(R.id.menu_shape).setOnClickListener(this);
        findViewById(R.id.menu_border).setOnClickListener(this);
        findViewById(R.id.menu_sticker).setOnClickListener(this);
        findViewById(R.id.menu_text).setOnClickListener(this);
        findViewById(R.id.restore).setOnClickListener(this);

        gridLayout = findViewById(R.id.gridLayout);

        borderColorPicker = findViewById(R.id.borderColorPicker);

        // Makes the image panel a square whose side equals the screen width.
        findViewById(R.id.image_panel)
                .setLayoutParams(new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels));
        RecyclerView shapeRecyclerView = findViewById(R.id.shapeRecyclerView);
        shapeRecyclerView.setAdapter(shapeAdapter = new ShapeAdapter(context));
        // Preselects index 0, which is the first shape added below and the same as the default
        // shapeId.
        shapeAdapter.selectedIndex = 0;
        // Reads the adapter's selectedIndex rather than the position argument. It then routes the
        // close_panel view through onClick, which has no case for it here, so only super.onClick
        // handles it.
        shapeAdapter.onItemClickListener = (adapter, position) -> {
            int selected = shapeAdapter.selectedIndex;
            setShape((Integer) (selected == -1 ? null : shapeAdapter.getItem(selected)));
            onClick(findViewById(R.id.close_panel));
        };
        // Shapes are shown four per row.
        shapeRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        shapeAdapter.add(R.drawable.siqi47);
        shapeAdapter.add(R.drawable.siba48);
        shapeAdapter.add(R.drawable.sijiu49);
        shapeAdapter.add(R.drawable.wushi50);
        shapeAdapter.add(R.drawable.wuyi51);
        shapeAdapter.add(R.drawable.wuer52);
        shapeAdapter.add(R.drawable.wusan53);
        shapeAdapter.add(R.drawable.wusi54);
        shapeAdapter.add(R.drawable.wuwu55);
        shapeAdapter.notifyDataSetChanged();

        // At this point the grid may not be laid out, so its width can be 0. The default 1x1 shape
        // is unaffected because both of its cell dimensions use MATCH_PARENT.
        setShape(shapeId);

        SeekBar borderSeekBar = findViewById(R.id.borderSeekBar);
        borderSeekBar.setProgress(borderWidth);
        borderSeekBar.setOnSeekBarChangeListener(new BorderSeekBarListener(this));

        // Each colour change is stored and then applied to the grid at once.
        borderColorPicker.setOnColorChangedListener(c -> {
            borderColor = c;
            updateBorder();
        });
    }

    /**
     * An id not handled by the switch leaves the previous row and column counts in place, and the
     * grid is rebuilt with them. For example, wusi54 gives 3 columns and 2 rows, so 6 cells. Any
     * exception is swallowed, which can leave the grid cleared.
     */
    public final void setShape(int shape) {
        try {
            shapeId = shape;

            gridLayout.removeAllViews();

            switch (shape) {
                case R.drawable.siqi47:
                    gridLayout.setColumnCount(1);
                    gridLayout.setRowCount(1);
                    break;
                case R.drawable.siba48:
                    gridLayout.setColumnCount(1);
                    gridLayout.setRowCount(2);
                    break;
                case R.drawable.sijiu49:
                    gridLayout.setColumnCount(1);
                    gridLayout.setRowCount(3);
                    break;
                case R.drawable.wushi50:
                    gridLayout.setColumnCount(2);
                    gridLayout.setRowCount(1);
                    break;
                case R.drawable.wuyi51:
                    gridLayout.setColumnCount(3);
                    gridLayout.setRowCount(1);
                    break;
                case R.drawable.wuer52:
                    gridLayout.setColumnCount(2);
                    gridLayout.setRowCount(2);
                    break;
                case R.drawable.wusan53:
                    gridLayout.setColumnCount(2);
                    gridLayout.setRowCount(3);
                    break;
                case R.drawable.wusi54:
                    gridLayout.setColumnCount(3);
                    gridLayout.setRowCount(2);
                    break;
                case R.drawable.wuwu55:
                    gridLayout.setColumnCount(3);
                    gridLayout.setRowCount(3);
                    break;
            }

            // The cell count is rows times columns, for example 3 × 3 = 9 for wuwu55.
            buildGrid(gridLayout.getRowCount() * gridLayout.getColumnCount());
        } catch (Exception ex) {

        }
    }

    /**
     * A count of 0 or less returns before updateBorder. A single LayoutParams object is shared by
     * every outer and inner frame.
     */
    public final void buildGrid(int count) {
        if (count <= 0) return;

        float side = gridLayout.getWidth();
        int row = gridLayout.getRowCount();
        int col = gridLayout.getColumnCount();
        // An axis with a single cell fills the parent. Otherwise the grid's width is split evenly.
        // For example, a width of 1080 with 3 columns and 2 rows gives cells 360 wide and 540
        // tall.
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(col == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (side / col), row == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (side / row));
        ViewGroup.LayoutParams matchParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Each cell: outer frame (padded as border) -> grey frame -> image view
        for (int i = 0; i < count; i++) {
            FrameLayout frameLayout1 = new FrameLayout(context);
            frameLayout1.setMotionEventSplittingEnabled(true);
            gridLayout.addView(frameLayout1, layoutParams);

            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setBackgroundColor(Color.parseColor("#aaaaaa"));
            frameLayout.setMotionEventSplittingEnabled(true);
            // The outer frame's padding, set later by updateBorder, is what shows the grid
            // background around this grey frame.
            frameLayout1.addView(frameLayout, layoutParams);

            BinVie binVie = new BinVie(context);
            // Passes the cell index and cellListener. Its onCellSelected stores the index it
            // receives in selectedCell.
            binVie.bind(this, i, cellListener);
            // Restores any photo picked earlier for this index, so changing the shape keeps photos
            // in the cells that still exist.
            String s = imagePaths.get(i);
            if (!TextUtils.isEmpty(s)) {
                loadImage(binVie, Uri.fromFile(new File(s)));
            }

            frameLayout.addView(binVie, matchParams);
        }

        // Newly created frames have no padding yet, so the border has to be reapplied after every
        // rebuild.
        updateBorder();
    }

    /**
     * Both callbacks return false, so Glide's own handling still runs. No target view is given, so
     * the bitmap is applied by hand through the handler. Exceptions, both here and inside the
     * posted block, are dropped silently.
     */
    public final void loadImage(ImageView imageView, Uri uri) {
        if (imageView == null || uri == null) return;

        try {
            Glide.with(context).asBitmap().load(uri).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    handler.post(() -> {
                        if (bitmap == null) return;

                        try {
                            // These sizes are read before the layout params change. If the view
                            // has not been laid out they are 0, so the view takes the bitmap's
                            // size. For example, a 300x300 bitmap in a 360x540 view fills its
                            // parent, while a 1000x800 bitmap makes the view 1000x800 pixels.
                            int width = imageView.getWidth();
                            int height = imageView.getHeight();
                            // If the bitmap is smaller than the view in both dimensions, the view
                            // fills its parent. Otherwise the view takes the
                            // bitmap's pixel size.
                            imageView.setLayoutParams(bitmap.getWidth() < width && bitmap.getHeight() < height ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) : new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));

                            imageView.setImageBitmap(bitmap);
                        }catch (Exception ex){}
                    });

                    return false;
                }
            }).submit();
        } catch (Exception ex) {
        }
    }

    /**
     * Every cell frame is padded on all sides, so neighbouring cells are separated by twice the
     * width while the outer edges get the width once. For example, a width of 5 leaves 10 pixels
     * between cells and 5 at the edges.
     */
    public final void updateBorder() {
        gridLayout.setBackgroundColor(borderColor);

        int count = gridLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = gridLayout.getChildAt(i);
            view.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) return;

        String path = null;
        try {
            // Only image picker results set the path. Any other request leaves it null, so the
            // method returns at the empty check below.
            if (ImagePickerLauncher.isPickerResult(requestCode, resultCode, data)) {
                Image resultImage = ImagePickerLauncher.getFirstImage(data);
                if (resultImage == null) return;

                path = resultImage.getPath();
            }

            if (TextUtils.isEmpty(path)) return;

            // Walks the structure built by buildGrid: outer frame, then grey frame, then BinVie. A
            // selectedCell index beyond the current grid gives null and returns early.
            ViewGroup frameLayout = (ViewGroup) gridLayout.getChildAt(selectedCell);
            if (frameLayout == null) return;

            ViewGroup frameLayout2 = (ViewGroup) frameLayout.getChildAt(0);
            ImageView binVie = (ImageView) frameLayout2.getChildAt(0);

            // The path is stored before loading, so a later rebuild reloads it even if this load
            // fails.
            imagePaths.put(selectedCell, path);

            loadImage(binVie, Uri.fromFile(new File(path)));
        } catch (Exception ex) {

        }
    }

    /**
     * Returns early if the requested id is not in this layout. Otherwise exactly one of the four
     * panels is shown and the rest are hidden. The effect panel fades in only when it is not
     * already visible, so switching between panels does not replay the animation.
     */
    public final void showPanel(int viewId) {
        try {
            if (findViewById(viewId) == null) return;

            findViewById(R.id.view_shape_panel).setVisibility(viewId == R.id.view_shape_panel ? View.VISIBLE : View.GONE);
            findViewById(R.id.view_shape_border_panel).setVisibility(viewId == R.id.view_shape_border_panel ? View.VISIBLE : View.GONE);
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
            case R.id.menu_shape:
                showPanel(R.id.view_shape_panel);
                break;
            case R.id.menu_border:
                showPanel(R.id.view_shape_border_panel);
                break;
            case R.id.menu_sticker:
                showPanel(R.id.view_sticker_panel);
                break;
            case R.id.menu_text:
                showPanel(R.id.view_text_panel);
                break;
            // Clears every cell photo, rebuilds the current shape with empty cells, and removes
            // all stickers.
            case R.id.restore:
                imagePaths.clear();

                setShape(shapeId);

                stickerLayout.removeAllViews();
                resolveOutputFile();
                break;
        }
    }

    /**
     * Asks for confirmation only when there is something to lose, meaning any stored photo path or
     * any sticker. Otherwise it simply goes back.
     */
    @Override
    public void showExitDialog() {
        if (imagePaths.size() > 0 || stickerLayout.getChildCount() > 0) {
            super.showExitDialog();
            return;
        }

        onBackPressed();
    }
}
