// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.listener.OnItemClickListener (not served by Maven Central).
package com.bigkoo.convenientbanner.listener;

/** Told the index of the clicked banner item. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
