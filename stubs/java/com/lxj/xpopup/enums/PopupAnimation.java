// Stand-in for XPopup's com.lxj.xpopup.enums.PopupAnimation (XPopup is not served by Maven Central).
package com.lxj.xpopup.enums;

/** How a popup's content enters and leaves. */
public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter
}
