package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrotro.inhan.photocollage.vic.R;

/**
 * Grid shape choices (drawable ids); the selected one is highlighted.
 */
public class ShapeAdapter extends ItemAdapter<ItemAdapter.Holder> {

    public ShapeAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holder(parent, R.layout.item_image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource((Integer) getItem(position));
        view.setActivated(position == selectedIndex);
        view.setBackgroundColor(position == selectedIndex ? 0xFFFF9800 : 0);
    }
}
