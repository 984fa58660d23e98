package unnamed;

import android.widget.SeekBar;

import com.elrotro.inhan.activity.BinAct;

/**
 * Sets the grid collage's border width from the seek bar.
 */
public class BorderSeekBarListener extends SeekBarListener {

    public BinAct binAct;

    public BorderSeekBarListener(BinAct binAct) {
        this.binAct = binAct;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        binAct.borderWidth = progress;
        binAct.updateBorder();
    }
}
