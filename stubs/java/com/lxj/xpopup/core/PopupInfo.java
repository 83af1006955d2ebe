// Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo (XPopup is not served by Maven Central).
package com.lxj.xpopup.core;

import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** The options of one popup, filled by XPopup.Builder and read by the popup views. */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public Boolean autoOpenSoftInput = false;
    public Boolean isMoveUpToKeyboard = true;
    public boolean enableDrag = true;
    public boolean isDarkTheme = false;
    public boolean isRequestFocus = true;
    public boolean isDestroyOnDismiss = false;
    /** Anchor of attach-type popups. */
    public View atView;
    /** The view the popup is added to; the host activity's decor view when left null. */
    public ViewGroup decorView;
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
    public int maxWidth;
    public int maxHeight;
    public int popupWidth;
    public int popupHeight;
    public int offsetX;
    public int offsetY;
}
