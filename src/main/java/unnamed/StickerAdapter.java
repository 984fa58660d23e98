package unnamed;

import android.content.Context;

/**
 * Sticker choices (asset Uris).
 */
public class StickerAdapter extends ItemAdapter {

    public StickerAdapter(Context context) {
        super(context);
    }
}
