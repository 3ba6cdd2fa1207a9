/*
 * The shared row adapter behind the adjust, tool and filter lists. It inflates a text row for each
 * item, asks the subclass for its name and whether it is highlighted, and forwards taps by
 * position. Subclasses supply getItemCount and these three hooks.
 */
package garvalia.dslrcamera.blurphoto.util.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import garvalia.dslrcamera.blurphoto.R;

/** A row of named items, the selected one highlighted; subclasses name the items and take taps. */
public abstract class TextItemAdapter extends RecyclerView.Adapter<TextItemAdapter.ViewHolder> {

    abstract String getName(int position);

    abstract boolean isSelected(int position);

    abstract void onItemClick(int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context, so subclasses need not keep one.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(getName(position));
        holder.itemView.setSelected(isSelected(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtName);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The position is read at tap time, so it matches the current layout.
                    onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
