package unnamed;

/**
 * Posted when the main screen switches its bottom tab; type 1 = the user tapped the tab.
 */
public class TabSwitchEvent {

    public int fromTab;
    public int toTab;
    public int type;

    public TabSwitchEvent(int fromTab, int toTab) {
        this.fromTab = fromTab;
        this.toTab = toTab;
    }
}
