package unnamed;

import android.content.Context;

/**
 * Grid of image Files (the GIF maker's frames).
 */
public class ImageGridAdapter extends ItemAdapter {

    public ImageGridAdapter(Context context) {
        super(context);
    }
}
