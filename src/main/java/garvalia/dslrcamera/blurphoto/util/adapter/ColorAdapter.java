/*
 * Holds only the callback for a chosen colour code.
 */
package garvalia.dslrcamera.blurphoto.util.adapter;

public class ColorAdapter {

    public interface ColorChangeListener {
        void onChange(String colorCode);
    }
}
