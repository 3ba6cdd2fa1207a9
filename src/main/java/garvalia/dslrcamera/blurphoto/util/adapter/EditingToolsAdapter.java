package garvalia.dslrcamera.blurphoto.util.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import garvalia.dslrcamera.blurphoto.R;
import garvalia.dslrcamera.blurphoto.view.ToolType;

/** The editor's tool bar: one item a tool, a tap hands the tool to the listener. */
public class EditingToolsAdapter extends RecyclerView.Adapter<EditingToolsAdapter.ViewHolder> {

    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }

    private final OnItemSelected onItemSelected;
    private final List<ToolType> tools = new ArrayList<>(Arrays.asList(ToolType.values()));

    public EditingToolsAdapter(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
        tools.remove(ToolType.NONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = tools.get(position).name();
        holder.name.setText(name.charAt(0) + name.substring(1).toLowerCase(Locale.ROOT));
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtName);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onItemSelected.onToolSelected(tools.get(getAdapterPosition()));
                }
            });
        }
    }
}
