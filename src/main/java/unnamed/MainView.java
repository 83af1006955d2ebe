package unnamed;

/**
 * View of the tab hub (MainActivity), fed by MainPresenter.
 */
public interface MainView {

    /** The version answer arrived: true shows the sign tab, false hides it. */
    void onVersionChecked(boolean canShowSign);
}
