/*
 * Implemented by a header so its owning ExpandState can be handed to it.
 */
package app.recycler.group;

public interface ExpandStateHolder {
    void attachGroup(ExpandState state);
}
