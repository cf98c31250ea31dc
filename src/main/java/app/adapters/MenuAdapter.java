/*
 * Shows CountedItem menu entries as cards with a title and an icon, and passes taps to an
 * ObjectCallback through MenuClickListener. The context is captured when a holder is created and
 * used during binding to resolve the black text color. Every bind resets each card to a white
 * background and black text, so the full refresh after a tap draws all cards in that same style.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ObjectCallback;
import app.model.CountedItem;

import com.torvidex.apgb.R;

import java.util.List;

/**
 * Menu adapter. Each item's name is the title, and iconResId is the icon's drawable resource id.
 */
public class MenuAdapter extends RecyclerView.Adapter {
    public List<CountedItem> items;
    public ObjectCallback itemListener;
    /**
     * This stays null until onCreateViewHolder runs. onBindViewHolder depends on it, which works
     * because RecyclerView creates a holder before binding it.
     */
    public Context context;

    public MenuAdapter(List<CountedItem> items, ObjectCallback itemListener) {
        this.items = items;
        this.itemListener = itemListener;

    }


    @Override
    public int getItemViewType(int position) {
        // Each position doubles as its own view type, so holders are not shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        final MenuViewHolder menuHolder = (MenuViewHolder) holder;
        final CountedItem item = items.get(position);
        menuHolder.titleView.setText(items.get(position).name);
        // iconResId must be a valid drawable resource id, or setImageResource has nothing to load.
        menuHolder.iconView.setImageResource(items.get(position).iconResId);

        // The style is reset on every bind, not just when the holder is created, because a refresh
        // rebinds existing holders.
        menuHolder.cardView.setBackgroundResource(R.drawable.card_view_bg_white);
        menuHolder.titleView.setTextColor(ContextCompat.getColor(context,R.color.black));
        menuHolder.iconView.setImageResource(items.get(position).iconResId);

        // The listener keeps this bind-time position and this holder.
        menuHolder.itemView.setOnClickListener(new MenuClickListener(this, position, menuHolder));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_menu_item, parent, false);
        return new MenuViewHolder(view);
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder{
        public CardView cardView;
        public TextView titleView;
        public ImageView iconView;
        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_dashboard);
            iconView = itemView.findViewById(R.id.imgMenuIcon);
            titleView = itemView.findViewById(R.id.txtMenuTitle);

        }
    }
}
