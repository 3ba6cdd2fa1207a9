/*
 * Callback for a tap on an entry in MenuAdapter.
 */
package garvalia.dslrcamera.blurphoto.insta;

public interface OnMenuClickListner {
    void onMenuClick(Menu menu, int position);
}
