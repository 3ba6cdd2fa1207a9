package garvalia.dslrcamera.blurphoto.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvalia.dslrcamera.blurphoto.R;
import garvalia.dslrcamera.blurphoto.util.bean.FilterConfig;

/** The presets of one effect group; a tap selects one and hands it to the listener. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    public interface FilterListener {
        void onFilterSelected(FilterConfig filterConfig);
    }

    private final Context context;
    private final FilterListener filterListener;
    private final List<FilterConfig> filterEffects;
    private int selectedFilterIndex;

    public FilterAdapter(Context context, FilterListener filterListener, List<FilterConfig> filterEffects) {
        this.context = context;
        this.filterListener = filterListener;
        this.filterEffects = filterEffects;
    }

    public List<FilterConfig> getFilterEffects() {
        return filterEffects;
    }

    public int getSelectedFilterIndex() {
        return selectedFilterIndex;
    }

    public void setSelectedFilterIndex(int selectedFilterIndex) {
        this.selectedFilterIndex = selectedFilterIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(filterEffects.get(position).getName());
        holder.itemView.setSelected(position == selectedFilterIndex);
    }

    @Override
    public int getItemCount() {
        return filterEffects.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtName);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    selectedFilterIndex = getAdapterPosition();
                    notifyDataSetChanged();
                    filterListener.onFilterSelected(filterEffects.get(selectedFilterIndex));
                }
            });
        }
    }
}
