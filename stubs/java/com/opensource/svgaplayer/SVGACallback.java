// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGACallback (SVGAPlayer is not served by Maven Central).
package com.opensource.svgaplayer;

/** Hears an SVGAImageView's playback. */
public interface SVGACallback {
    void onPause();

    /** All loops played. */
    void onFinished();

    /** One loop played, another starts. */
    void onRepeat();

    /** Frame {@code frame} shown, {@code percentage} of one loop done. */
    void onStep(int frame, double percentage);
}
