// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.CustomListener (not served by Maven Central).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the picker's custom layout (setLayoutRes) once it is inflated, to wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
