/*
 * Callbacks from GuideBuilder: after the overlay is added, and after it is removed.
 */
package com.lordavio.game.guide;

public interface GuideListener {
    void onShowed(GuideItem guideItem);

    void onRemoved(GuideItem guideItem);
}
