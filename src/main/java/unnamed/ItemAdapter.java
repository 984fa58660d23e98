package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrotro.inhan.photocollage.vic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: items shown as images, the selected index and an item click listener.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(ItemAdapter adapter, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }

    public Context context;
    public List<Object> items = new ArrayList<>();
    public int selectedIndex = 0;
    public OnItemClickListener onItemClickListener;

    public ItemAdapter(Context context) {
        this.context = context;
    }

    public void add(Object item) {
        items.add(item);
    }

    public void setItems(List<?> list) {
        items.clear();
        items.addAll(list);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Inflates an item view; a click on it selects its position, then reports it.
    public Holder holder(ViewGroup parent, int layout) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            selectedIndex = position;
            notifyDataSetChanged();
            if (onItemClickListener != null) onItemClickListener.onItemClick(this, position);
        });
        return holder;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holder(parent, R.layout.item_image);
    }

    // Shows the item's image through Glide; a Pair shows its first value.
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = getItem(position);
        if (item instanceof Pair) item = ((Pair<?, ?>) item).first;
        Glide.with(context).load(item).into((ImageView) holder.itemView);
    }
}
