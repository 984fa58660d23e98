package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.elrotro.inhan.photocollage.vic.R;

/**
 * Cover choices: each item is an image Uri, or a Pair whose first value is the image.
 */
public class CoverAdapter extends ItemAdapter<ItemAdapter.Holder> {

    public CoverAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holder(parent, R.layout.item_image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = getItem(position);
        if (item instanceof Pair) item = ((Pair<?, ?>) item).first;
        Glide.with(context).load(item).into((ImageView) holder.itemView);
    }
}
