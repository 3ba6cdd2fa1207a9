package garvalia.dslrcamera.blurphoto.util;

import java.util.ArrayList;
import java.util.List;

import garvalia.dslrcamera.blurphoto.util.bean.FilterConfig;

/**
 * The presets of the five effect groups. Each list is new, so each caller keeps its own strengths.
 * A preset blends the texture of the same name from assets over the picture with the given
 * strength; the first preset of each group is "None", with an empty rule.
 */
public class ResourceUtil {

    public static List<FilterConfig> getFilterConfig() {
        return group(0, 100, "color", "filter", "Sepia", "Cool", "Rose");
    }

    public static List<FilterConfig> getLightConfig() {
        return group(1, 80, "screen", "light", "Leak", "Sun", "Glow");
    }

    public static List<FilterConfig> getDustConfig() {
        return group(2, 100, "lighten", "dust", "Dust", "Scratch", "Grain");
    }

    public static List<FilterConfig> getGradientConfig() {
        return group(3, 40, "overlay", "gradient", "Dawn", "Dusk", "Sea");
    }

    public static List<FilterConfig> getMaskConfig() {
        return group(4, 25, "multiply", "mask", "Vignette", "Frame", "Shade");
    }

    /**
     * type is the group's slot, and intensive is the starting strength shared by every preset in
     * the group.
     */
    private static List<FilterConfig> group(int type, int intensive, String blendMode, String texture, String... names) {
        List<FilterConfig> configs = new ArrayList<>();
        configs.add(new FilterConfig("None", type, "", intensive));
        for (int i = 0; i < names.length; i++) {
            // Textures are numbered from 1: the light group gives "@blend screen light_1.png {0}"
            // for Leak, through light_3.png for Glow.
            configs.add(new FilterConfig(names[i], type, "@blend " + blendMode + " " + texture + "_" + (i + 1) + ".png {0}", intensive));
        }
        return configs;
    }
}
