package unnamed;

/**
 * A host that shows and hides the loading dialog.
 */
public interface DialogView {

    void showDialog();

    void dismissDialogs();
}
