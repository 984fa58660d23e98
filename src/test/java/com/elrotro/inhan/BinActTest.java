/*
 * Drives the grid collage screen BinAct through its menus. The shape helper picks a layout from
 * the shape list and waits for the effect panel to close, put taps a cell and answers its picker
 * with a generated one-colour photo, and text adds a text sticker. Each test starts from a fresh
 * activity, and g is its gridLayout, whose children are the cells. The tests check cell counts per
 * shape, border padding and colour, that photos keep their index across shape changes, that
 * restore empties everything, and when leaving asks for confirmation.
 */
package com.elrotro.inhan;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotro.inhan.activity.BinAct;
import com.elrotro.inhan.photocollage.vic.R;
import com.github.mata1.simpledroidcolorpicker.pickers.CircleColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ExitConfirmDialog;

/** Grid collage: shapes, photos into cells, border, restore, exit. */
public class BinActTest extends AppTest {
    /**
     * Reassigned by open before each test; exitAsksOnlyWhenSomethingIsPlaced calls open again to
     * swap in a second activity.
     */
    BinAct a;
    ViewGroup g;

    @Before
    public void open() {
        a = start(BinAct.class, null);
        g = a.gridLayout;
    }

    View v(int id) {
        return a.findViewById(id);
    }

    void shape(int i) {
        v(R.id.menu_shape).performClick();
        RecyclerView list = (RecyclerView) v(R.id.shapeRecyclerView);
        // Waits until row i is bound and the grid has a width, because cell heights are derived
        // from that width (see the width / 3 check).
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null && g.getWidth() > 0);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        waitFor(() -> !v(R.id.effectPanel).isShown());
    }

    ImageView cell(int i) {
        // Each grid child holds a container whose first child is the cell's ImageView, and every
        // helper relies on this nesting.
        return (ImageView) ((ViewGroup) ((ViewGroup) g.getChildAt(i)).getChildAt(0)).getChildAt(0);
    }

    void put(int i, int color) throws Exception {
        cell(i).performClick();
        // Naming the file after the index gives each cell its own 20 x 30 photo. The wait passes
        // once the decoded drawable is set on that cell.
        pick(a, photo(i + ".png", 20, 30, color));
        waitFor(() -> cell(i).getDrawable() != null);
    }

    @Test
    public void gridWithTwoPhotosAndBorder() throws Exception {
        shape(7);
        assertEquals(6, g.getChildCount());
        put(0, 0xFFFF0000);
        put(4, 0xFF00FF00);
        // Pixel (1, 1) of cell 4 must be the green it was given, so the photo landed in the tapped
        // cell and not in cell 0, which holds red.
        assertEquals(0xFF00FF00, ((BitmapDrawable) cell(4).getDrawable()).getBitmap().getPixel(1, 1));
        v(R.id.menu_border).performClick();
        ((SeekBar) v(R.id.borderSeekBar)).setProgress(12);
        CircleColorPicker p = (CircleColorPicker) v(R.id.borderColorPicker);
        // A touch-down at (0, 1) makes the circle picker choose a colour, and the test reads that
        // colour back from p instead of expecting a fixed value.
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 0, 1, 0));
        // A border of 12 becomes top padding of 12 on each of the six cells, and the picked colour
        // becomes the grid's plain background.
        for (int i = 0; i < 6; i++) assertEquals(12, g.getChildAt(i).getPaddingTop());
        assertEquals(p.getColor(), ((ColorDrawable) g.getBackground()).getColor());
    }

    @Test
    public void eachShapeHasRowsTimesColumnsCells() {
        // Cell counts for shape indexes 0 to 8. For example, index 8 gives 9 cells, and the final
        // check expects each of its cells to be one third of the grid width high.
        int[] n = {1, 2, 3, 2, 3, 4, 6, 6, 9};
        for (int i = 0; i < 9; i++) {
            shape(i);
            assertEquals(n[i], g.getChildCount());
        }
        assertEquals(g.getWidth() / 3, g.getChildAt(8).getLayoutParams().height);
    }

    @Test
    public void photoReturnsToItsIndexAfterShapeChange() throws Exception {
        shape(5);
        put(3, 0xFF0000FF);
        // Passing through shape 1, which has only 2 cells, and then to the 9-cell shape brings the
        // photo back at index 3 while cell 0 stays empty, so placed photos are kept by index
        // beyond the current cell count.
        shape(1);
        shape(8);
        waitFor(() -> cell(3).getDrawable() != null);
        assertNull(cell(0).getDrawable());
    }

    void text() {
        v(R.id.menu_text).performClick();
        ((TextView) v(R.id.text)).setText("hi");
        v(R.id.add_sticker_text).performClick();
    }

    @Test
    public void restoreEmptiesCellsAndStickers() throws Exception {
        put(0, 0xFF0000FF);
        text();
        // Restore removes the cell photos and all stickers. Afterwards previous finishes at once,
        // just as when nothing was ever placed.
        v(R.id.restore).performClick();
        waitFor(() -> cell(0).getDrawable() == null);
        assertEquals(0, a.stickerLayout.getChildCount());
        v(R.id.previous).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitAsksOnlyWhenSomethingIsPlaced() {
        // With nothing placed, previous finishes at once. After a text sticker it shows
        // ExitConfirmDialog and leaves the activity running.
        v(R.id.previous).performClick();
        assertTrue(a.isFinishing());
        open();
        text();
        v(R.id.previous).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ExitConfirmDialog && d.isShowing());
        assertFalse(a.isFinishing());
    }
}
