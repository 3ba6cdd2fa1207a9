/*
 * Offers every ToolType except NONE as a named row. A tap passes that tool to the listener, and no
 * row is ever highlighted.
 */
package garvalia.dslrcamera.blurphoto.util.adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import garvalia.dslrcamera.blurphoto.view.ToolType;

/** The editor's tool bar: one item a tool, a tap hands the tool to the listener. */
public class EditingToolsAdapter extends TextItemAdapter {

    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }

    private final OnItemSelected onItemSelected;
    private final List<ToolType> tools = new ArrayList<>(Arrays.asList(ToolType.values()));

    public EditingToolsAdapter(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
        // Leaves seven tools, in enum order from FILTER to TIME.
        tools.remove(ToolType.NONE);
    }

    @Override
    String getName(int position) {
        String name = tools.get(position).name();
        // Capitalises only the first letter: GRADIENT is shown as "Gradient".
        return name.charAt(0) + name.substring(1).toLowerCase(Locale.ROOT);
    }

    @Override
    boolean isSelected(int position) {
        return false;
    }

    @Override
    void onItemClick(int position) {
        onItemSelected.onToolSelected(tools.get(position));
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }
}
