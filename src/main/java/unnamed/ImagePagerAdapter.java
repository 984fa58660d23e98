package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elrotro.inhan.photocollage.vic.R;

/**
 * ViewPager2 pages, one full-page image per path.
 */
public class ImagePagerAdapter extends ItemAdapter {

    public ImagePagerAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_page, parent, false));
    }
}
