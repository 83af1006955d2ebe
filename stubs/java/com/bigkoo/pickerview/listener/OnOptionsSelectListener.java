// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnOptionsSelectListener (not served by Maven Central).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the chosen row of each wheel when an OptionsPickerView returns its data. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
