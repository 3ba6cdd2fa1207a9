/*
 * Shows the presets of one effect group and highlights the selected one. A tap moves the selection
 * and passes that preset to the listener. The caller can read the list and the index, for example
 * to change a preset's strength.
 */
package garvalia.dslrcamera.blurphoto.util.adapter;

import android.content.Context;

import java.util.List;

import garvalia.dslrcamera.blurphoto.util.bean.FilterConfig;

/** The presets of one effect group; a tap selects one and hands it to the listener. */
public class FilterAdapter extends TextItemAdapter {

    public interface FilterListener {
        void onFilterSelected(FilterConfig filterConfig);
    }

    private final FilterListener filterListener;
    private final List<FilterConfig> filterEffects;
    /**
     * Starts at 0, which in the ResourceUtil lists is the "None" preset.
     */
    private int selectedFilterIndex;

    public FilterAdapter(Context context, FilterListener filterListener, List<FilterConfig> filterEffects) {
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
        // Does not notify the adapter; the highlight moves when the rows are next bound.
        this.selectedFilterIndex = selectedFilterIndex;
    }

    @Override
    String getName(int position) {
        return filterEffects.get(position).getName();
    }

    @Override
    boolean isSelected(int position) {
        return position == selectedFilterIndex;
    }

    @Override
    void onItemClick(int position) {
        selectedFilterIndex = position;
        // Refreshes before calling the listener.
        notifyDataSetChanged();
        filterListener.onFilterSelected(filterEffects.get(position));
    }

    @Override
    public int getItemCount() {
        return filterEffects.size();
    }
}
