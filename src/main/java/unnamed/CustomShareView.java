package unnamed;

import android.widget.FrameLayout;

import com.valvatro.minisoeshop.share.ShareWindow;

/**
 * Preview shown above the targets of a share window.
 */
public interface CustomShareView {

    /**
     * Adds the preview to the window's (empty) container.
     */
    void bind(ShareWindow window, FrameLayout container);
}
