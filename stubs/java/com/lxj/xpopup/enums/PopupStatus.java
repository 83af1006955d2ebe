// Stand-in for XPopup's com.lxj.xpopup.enums.PopupStatus (XPopup is not served by Maven Central).
package com.lxj.xpopup.enums;

/** Where a popup is in its show/dismiss cycle. */
public enum PopupStatus {
    Show,
    Showing,
    Dismiss,
    Dismissing
}
