// Stand-in for XPopup's com.lxj.xpopup.interfaces.XPopupCallback (XPopup is not served by Maven Central).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Hears a popup's life cycle; set with XPopup.Builder.setPopupCallback. */
public interface XPopupCallback {
    /** The content was built (once per creation, after onCreate). */
    void onCreated(BasePopupView popupView);

    /** The popup is about to be shown. */
    void beforeShow(BasePopupView popupView);

    /** The show animation ended. */
    void onShow(BasePopupView popupView);

    /** The popup was removed. */
    void onDismiss(BasePopupView popupView);

    /** The popup is about to be dismissed. */
    void beforeDismiss(BasePopupView popupView);

    /** Back was pressed while shown; true = handled here, the popup is not dismissed. */
    boolean onBackPressed(BasePopupView popupView);

    /** The soft keyboard height changed (0 = hidden). */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);
}
