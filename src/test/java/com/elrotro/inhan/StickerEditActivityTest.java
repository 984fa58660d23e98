/*
 * Checks the editing screens that share StickerEditActivity: adding, dragging and selecting
 * stickers, adding text, saving the page, the exit dialog, loading an unreadable photo, the
 * first-run help page and how added sticker bitmaps are sized. Each test starts one or more of
 * DaoAct, ZhenAct, DouAct or BinAct into the field a. The helpers v, click, addText and last all
 * read that field, so they act on the screen started last.
 */
package com.elrotro.inhan;

import static android.view.MotionEvent.obtain;
import static com.elrotro.inhan.photocollage.vic.R.id.*;
import static org.junit.Assert.*;

import android.graphics.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.elrotro.inhan.activity.*;
import com.elrotro.inhan.photocollage.vic.R;
import org.junit.Test;
import org.robolectric.shadows.*;
import unnamed.StickerEditActivity;

/** Stickers, text, save and exit of the editors. */
public class StickerEditActivityTest extends AppTest {
    StickerEditActivity a;

    @Test
    public void stickerAndTextSaved() throws Exception {
        a = start(DaoAct.class, null);
        click(menu_sticker);
        RecyclerView list = v(stickerRecyclerView);
        // The sticker list must hold one item per entry of the assets folder zxy, and the loading
        // dialog must be gone before an item is tapped.
        waitFor(() -> list.getChildCount() > 0 && !a.loadingDialog.isShowing());
        assertEquals(a.getAssets().list("zxy").length, a.stickerAdapter.getItemCount());
        list.getChildAt(0).performClick();
        waitFor(() -> a.stickerLayout.getChildCount() == 1 && !v(effectPanel).isShown());
        View s = last();
        // Actions 0, 2, 1 are MotionEvent down, a move to y = 30 and up, a 30-pixel drag; the
        // trailing 0, 1 with no move in between is the tap that must select the sticker.
        for (int e : new int[]{0, 2, 1, 0, 1}) // drag, then tap
            s.dispatchTouchEvent(obtain(0, 0, e, 0, e == 2 ? 30 : 0, 0));
        assertEquals(30, s.getTranslationY(), 0);
        assertTrue(s.isSelected());

        click(menu_text);
        TextView t = addText("Hi");
        assertEquals("Hi", "" + t.getText());
        // A new text sticker takes the colour currently set on colorPicker.
        assertEquals(a.colorPicker.getColor(), t.getCurrentTextColor());
        waitFor(() -> t.getWidth() > 0 && !v(effectPanel).isShown()); // shown before a save draws it

        click(save);
        // Saving must clear the selection; once the snackbar's action view exists, the decoded
        // output file must have the same width and height as the page panel.
        assertFalse(s.isSelected());
        waitFor(() -> v(snackbar_action) != null);
        Bitmap b = BitmapFactory.decodeFile(a.outputFile.getPath());
        View page = v(image_panel);
        assertEquals(page.getWidth() + "x" + page.getHeight(), b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void emptyTextAddsNothing() {
        a = start(ZhenAct.class, null);
        click(menu_text);
        // With nothing typed, no view is added, so last() reads getChildAt(-1), which gives null,
        // and the _iii string appears as a toast.
        assertNull(addText(""));
        assertEquals(a.getString(R.string._iii), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogAnswers() {
        // answer runs -1 then -2, DialogInterface's positive and negative buttons: the positive
        // answer must leave a saved output file when the screen finishes, the negative one none.
        for (int answer = -1; answer > -3; answer--) {
            a = start(ZhenAct.class, null);
            click(menu_text);
            // KeyEvent(0, 4) is ACTION_DOWN with KEYCODE_BACK; the text panel opened just before
            // must be hidden before previous is clicked.
            a.onKeyDown(4, new KeyEvent(0, 4));
            waitFor(() -> !v(effectPanel).isShown());
            click(previous);
            ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
            waitFor(a::isFinishing);
            assertEquals(answer == -1, a.outputFile.exists());
        }
    }

    @Test
    public void failedExitSaveStays() {
        a = start(ZhenAct.class, null);
        a.outputFile.mkdirs(); // a folder in the picture's place: the save fails
        click(previous);
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        // The wait stops on either outcome, finishing or the loading dialog closing, so the
        // assertion can tell them apart; loadingDialog is checked for null because it may not
        // exist yet.
        waitFor(() -> a.isFinishing() || a.loadingDialog != null && !a.loadingDialog.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void unreadablePhotoEndsLoading() {
        java.io.File gone = new java.io.File("/gone.png");
        // Each screen gets the same path twice, once at start and once through the picker, and
        // each time the loading dialog must close again rather than stay up.
        for (Class<? extends StickerEditActivity> c : java.util.List.of(DouAct.class, DaoAct.class, ZhenAct.class)) {
            a = start(c, gone.getPath());
            waitFor(() -> !a.loadingDialog.isShowing());
            click(exchangeImageView);
            pick(a, gone);
            // Picking must show the loading dialog at once, and the dialog must close even though
            // the file cannot be decoded.
            assertTrue(a.loadingDialog.isShowing());
            waitFor(() -> !a.loadingDialog.isShowing());
        }
    }

    @Test
    public void helpOnFirstRunOnly() {
        // ZhenAct shows its help page on its first start. After a click dismisses it, a later
        // ZhenAct start must not show it, while BinAct still shows its own, so the seen state is
        // kept per screen.
        assertTrue(help(ZhenAct.class));
        click(help_shape_page);
        assertFalse(help(ZhenAct.class));
        assertTrue(help(BinAct.class));
    }

    boolean help(Class<? extends StickerEditActivity> screen) {
        a = start(screen, null);
        return v(help_shape_page).isShown();
    }

    @Test
    public void stickerSizeRule() {
        a = start(ZhenAct.class, null);
        // Each row gives bitmap width and height, then the expected layout width and height:
        // 100x110 becomes 120x120, 400x330 becomes 320x320, and 400x50 stays 400x50.
        for (int[] s : new int[][]{{100, 110, 120, 120}, {400, 330, 320, 320}, {400, 50, 400, 50}}) {
            a.addStickerBitmap(Bitmap.createBitmap(s[0], s[1], Bitmap.Config.ALPHA_8));
            ViewGroup.LayoutParams p = last().getLayoutParams();
            assertEquals(s[2] + "x" + s[3], p.width + "x" + p.height);
        }
    }

    /**
     * Types s into the text field and presses add, then returns the last sticker, or null when the
     * layout has no children.
     */
    TextView addText(String s) {
        ((EditText) v(text)).setText(s);
        click(add_sticker_text);
        return (TextView) last();
    }

    /**
     * On an empty layout the index is -1, and ViewGroup.getChildAt returns null for it instead of
     * throwing.
     */
    View last() {
        return a.stickerLayout.getChildAt(a.stickerLayout.getChildCount() - 1);
    }

    <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    void click(int id) {
        v(id).performClick();
    }
}
