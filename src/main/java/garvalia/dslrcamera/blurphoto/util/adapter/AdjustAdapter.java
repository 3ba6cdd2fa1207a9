/*
 * Lists four image adjustments by name. A tap makes one current and passes its model to the
 * listener, which may change originValue within minValue..maxValue. getFilterConfig joins all four
 * current values into one rule string. A value changed in a model therefore shows up in the next
 * rule the adapter builds.
 */
package garvalia.dslrcamera.blurphoto.util.adapter;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/** The adjustments; a tap makes one current and hands it to the listener. */
public class AdjustAdapter extends TextItemAdapter {

    /** One adjustment: its rule word and value range; originValue is its current value. */
    public static class AdjustModel {
        final String name;
        final String rule;
        public float minValue;
        public float maxValue;
        public float originValue;

        AdjustModel(String name, String rule, float minValue, float originValue, float maxValue) {
            this.name = name;
            this.rule = rule;
            this.minValue = minValue;
            this.originValue = originValue;
            this.maxValue = maxValue;
        }
    }

    private final AdjustListener adjustListener;
    /**
     * Arrays.asList gives a fixed-size list: models can be changed in place but not added or
     * removed.
     */
    private final List<AdjustModel> adjustModels = Arrays.asList(
            new AdjustModel("Brightness", "brightness", -1f, 0f, 1f),
            new AdjustModel("Contrast", "contrast", 0.1f, 1f, 1.9f),
            new AdjustModel("Saturation", "saturation", 0f, 1f, 2f),
            new AdjustModel("Exposure", "exposure", -2f, 0f, 2f));
    /**
     * Starts at 0, so Brightness is current before any tap.
     */
    private int currentIndex;

    /**
     * Only the listener is stored.
     */
    public AdjustAdapter(Context context, AdjustListener adjustListener) {
        this.adjustListener = adjustListener;
    }

    public AdjustModel getCurrentAdjustModel() {
        return adjustModels.get(currentIndex);
    }

    /** One rule for all adjustments from their current values. */
    public String getFilterConfig() {
        StringBuilder config = new StringBuilder();
        for (AdjustModel model : adjustModels) {
            // With the starting values this gives "@adjust brightness 0.0 @adjust contrast 1.0
            // @adjust saturation 1.0 @adjust exposure 0.0"; the space goes only between rules.
            config.append(config.length() == 0 ? "" : " ").append("@adjust ").append(model.rule).append(' ').append(model.originValue);
        }
        return config.toString();
    }

    @Override
    String getName(int position) {
        return adjustModels.get(position).name;
    }

    @Override
    boolean isSelected(int position) {
        return position == currentIndex;
    }

    @Override
    void onItemClick(int position) {
        currentIndex = position;
        // Rebinds every row so the old highlight clears and the new one shows.
        notifyDataSetChanged();
        adjustListener.onAdjustSelected(getCurrentAdjustModel());
    }

    @Override
    public int getItemCount() {
        return adjustModels.size();
    }
}
