/*
 * Binds a list of Menu entries into rows showing an icon and a title. Taps report the entry and
 * its position to the click listener. The highlighted row is the one whose position matches
 * selectedPosition. Subclasses change how the icon is drawn by overriding bindIcon.
 */
package garvalia.dslrcamera.blurphoto.insta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvalia.dslrcamera.blurphoto.R;

/** A row of menu entries, icon and title each; the selected one is highlighted. */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    protected final Context context;
    private final ArrayList<Menu> menus;
    private OnMenuClickListner onMenuClickListner;
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public MenuAdapter(Context context, ArrayList<Menu> menus) {
        this.context = context;
        this.menus = menus;
    }

    public void setOnMenuClickListner(OnMenuClickListner onMenuClickListner) {
        this.onMenuClickListner = onMenuClickListner;
    }

    /**
     * Only records the position; rows change their highlight when they are next bound, so the
     * caller must notify the adapter.
     */
    public void setSelectedColor(int position) {
        selectedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Menu menu = menus.get(position);
        // Goes through bindIcon so that ColorAdapter can paint a colour swatch instead of a
        // drawable.
        bindIcon(holder.icon, menu);
        holder.title.setText(menu.getTitle());
        holder.itemView.setSelected(position == selectedPosition);
    }

    /**
     * By default the menu icon is read as a drawable resource.
     */
    protected void bindIcon(ImageView icon, Menu menu) {
        icon.setImageResource(menu.getIcon());
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgIcon);
            title = itemView.findViewById(R.id.txtTitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (onMenuClickListner != null) {
                        // The position is read when the row is tapped, so it stays correct after
                        // rows move.
                        onMenuClickListner.onMenuClick(menus.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
