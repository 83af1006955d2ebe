package unnamed;

import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows popups one at a time: a popup asked for while another one is on screen waits until that
 * one is dismissed.
 */
public class PopupCallbacks {

    public static PopupCallbacks instance;

    public List<BasePopupView> waiting = new ArrayList<>();

    public BasePopupView showing;

    public static PopupCallbacks getInstance() {
        if (instance == null) {
            synchronized (PopupCallbacks.class) {
                if (instance == null) {
                    instance = new PopupCallbacks();
                }
            }
        }
        return instance;
    }

    /**
     * popup and aware are the same popup, seen as a view and as a callback owner.
     */
    public void showPopup(final BasePopupView popup, PopupCallbackAware aware) {
        aware.setPopupCallback(new PopupCallback() {
            @Override
            public void onShow() {
                showing = popup;
            }

            @Override
            public void onDismiss() {
                if (showing == popup) {
                    showing = null;
                }
                if (!waiting.isEmpty()) {
                    showing = waiting.remove(0);
                    showing.show();
                }
            }
        });
        if (showing != null && showing.isShow()) {
            waiting.add(popup);
        } else {
            showing = popup;
            popup.show();
        }
    }

    public interface PopupCallback {

        void onShow();

        void onDismiss();
    }
}
