package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Grid shape choices (drawable ids); the selected one is highlighted.
 */
public class ShapeAdapter extends ItemAdapter {

    public ShapeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource((Integer) getItem(position));
        view.setActivated(position == selectedIndex);
        view.setBackgroundColor(position == selectedIndex ? 0xFFFF9800 : 0);
    }
}
