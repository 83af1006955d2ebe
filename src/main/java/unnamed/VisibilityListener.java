/*
 * Callbacks for changes in a component's visibility and its active state.
 */
package unnamed;

public interface VisibilityListener {
    //可见性
    void onVisibilityChanged(boolean visible);

    //活动
    void onActiveChanged(boolean active);
}
