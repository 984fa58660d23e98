package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elrotro.inhan.photocollage.vic.R;

/**
 * Sticker choices (asset Uris).
 */
public class StickerAdapter extends ItemAdapter<ItemAdapter.Holder> {

    public StickerAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holder(parent, R.layout.item_image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(context).load(getItem(position)).into((ImageView) holder.itemView);
    }
}
