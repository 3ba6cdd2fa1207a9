/*
 * The editor's tools; NONE is not offered in the tool bar.
 */
package garvalia.dslrcamera.blurphoto.view;

public enum ToolType {
    NONE,
    FILTER,
    ADJUST,
    DUST,
    LIGHT,
    GRADIENT,
    MASK,
    TIME
}
