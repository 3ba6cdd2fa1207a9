package garvalia.dslrcamera.blurphoto.insta;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import garvalia.dslrcamera.blurphoto.R;

/**
 * The background colours: the "more color" entry shows its drawable, every other entry a swatch of
 * the colour resource in its icon slot.
 */
public class ColorAdapter extends MenuAdapter {

    public ColorAdapter(Context context, ArrayList<Menu> menus) {
        super(context, menus);
    }

    public void setSelectedPostion(int position) {
        setSelectedColor(position);
    }

    @Override
    protected void bindIcon(ImageView icon, Menu menu) {
        // Entries are told apart by title, compared with the more_color string ignoring case. For
        // every other entry, getIcon must be a colour resource, not a drawable.
        if (menu.getTitle().equalsIgnoreCase(context.getString(R.string.more_color))) {
            super.bindIcon(icon, menu);
        } else {
            icon.setImageDrawable(new ColorDrawable(ContextCompat.getColor(context, menu.getIcon())));
        }
    }
}
