/*
 * Replacement for the colour picker library (com.flask.colorpicker), which no registry serves:
 * a row of colour swatches, hues spread around the colour wheel. Tapping one selects it.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private int selectedColor;

    public ColorPickerView(Context context, int density, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        selectedColor = initialColor;
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    selectedColor = color;
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setAlpha(getChildAt(j) == view ? 1f : 0.4f);
                    }
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                }
            });
            addView(swatch, new LayoutParams(0, size, 1f));
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
