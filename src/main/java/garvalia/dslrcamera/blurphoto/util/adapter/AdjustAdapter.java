package garvalia.dslrcamera.blurphoto.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import garvalia.dslrcamera.blurphoto.R;

/** The adjustments; a tap makes one current and hands it to the listener. */
public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.ViewHolder> {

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

    private final Context context;
    private final AdjustListener adjustListener;
    private final List<AdjustModel> adjustModels = Arrays.asList(
            new AdjustModel("Brightness", "brightness", -1f, 0f, 1f),
            new AdjustModel("Contrast", "contrast", 0.1f, 1f, 1.9f),
            new AdjustModel("Saturation", "saturation", 0f, 1f, 2f),
            new AdjustModel("Exposure", "exposure", -2f, 0f, 2f));
    private int currentIndex;

    public AdjustAdapter(Context context, AdjustListener adjustListener) {
        this.context = context;
        this.adjustListener = adjustListener;
    }

    public AdjustModel getCurrentAdjustModel() {
        return adjustModels.get(currentIndex);
    }

    /** One rule for all adjustments from their current values. */
    public String getFilterConfig() {
        StringBuilder config = new StringBuilder();
        for (AdjustModel model : adjustModels) {
            config.append(config.length() == 0 ? "" : " ").append("@adjust ").append(model.rule).append(' ').append(model.originValue);
        }
        return config.toString();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(adjustModels.get(position).name);
        holder.itemView.setSelected(position == currentIndex);
    }

    @Override
    public int getItemCount() {
        return adjustModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtName);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    currentIndex = getAdapterPosition();
                    notifyDataSetChanged();
                    adjustListener.onAdjustSelected(getCurrentAdjustModel());
                }
            });
        }
    }
}
