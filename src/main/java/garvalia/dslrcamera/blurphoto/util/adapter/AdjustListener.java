/*
 * Callback for the adjustment that was made current.
 */
package garvalia.dslrcamera.blurphoto.util.adapter;

public interface AdjustListener {
    void onAdjustSelected(AdjustAdapter.AdjustModel adjustModel);
}
