package unnamed;

import android.content.Context;

/**
 * Cover choices: each item is an image Uri, or a Pair whose first value is the image.
 */
public class CoverAdapter extends ItemAdapter {

    public CoverAdapter(Context context) {
        super(context);
    }
}
