package unnamed;

import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of the home page's startup popups (agreement, upgrade, coupons, guide). They are shown one
 * at a time: showNext takes the head of the queue when no queued popup is on screen, and a popup
 * leaves the queue state through removePopup when it is done.
 */
public class PopupManager {

    public static PopupManager instance;

    public List<BasePopupView> popups = new ArrayList<>();

    /**
     * The popup last taken from the queue by showNext; null when none is pending.
     */
    public BasePopupView current;

    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }

    public void addPopup(BasePopupView popup) {
        addPopup(popup, false);
    }

    /**
     * With first set, the popup goes to the head of the queue and is shown before the others.
     */
    public void addPopup(BasePopupView popup, boolean first) {
        if (first) {
            popups.add(0, popup);
        } else {
            popups.add(popup);
        }
    }

    /**
     * The queued popups not yet shown, head first. This is the live list.
     */
    public List<BasePopupView> getPopups() {
        return popups;
    }

    public boolean hasPopups() {
        return !popups.isEmpty();
    }

    /**
     * True when nothing is queued and no popup taken from the queue is pending.
     */
    public boolean isEmpty() {
        return popups.isEmpty() && current == null;
    }

    /**
     * Shows the head of the queue, unless the popup shown before is still on screen.
     */
    public void showNext() {
        if (current != null && current.isShow()) {
            return;
        }
        current = null;
        if (!popups.isEmpty()) {
            current = popups.remove(0);
            current.show();
        }
    }

    /**
     * Takes a popup out of the queue, or ends it as the current one; popups call this when they
     * are dismissed.
     */
    public void removePopup(BasePopupView popup) {
        popups.remove(popup);
        if (current == popup) {
            current = null;
        }
    }

    public void dismissCurrent() {
        if (current != null) {
            current.dismiss();
        }
    }

    public void clearPopups() {
        popups.clear();
        current = null;
    }
}
