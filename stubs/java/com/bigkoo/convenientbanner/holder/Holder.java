// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.holder.Holder (not served by Maven Central).
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Builds and fills the view of one banner page. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
