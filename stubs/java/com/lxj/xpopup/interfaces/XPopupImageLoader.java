// Stand-in for XPopup's com.lxj.xpopup.interfaces.XPopupImageLoader (XPopup is not served by Maven Central).
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/** Loads the images of an ImageViewerPopupView. */
public interface XPopupImageLoader {
    /** Shows image {@code uri} (item {@code position}) in {@code imageView}. */
    void loadImage(int position, Object uri, ImageView imageView);

    /** Returns a local file holding image {@code uri}; called off the main thread by savers. */
    File getImageFile(Context context, Object uri);
}
