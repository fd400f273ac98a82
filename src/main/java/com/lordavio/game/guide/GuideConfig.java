/*
 * Holds the highlight shape enum accepted by GuideBuilder.addHighLight.
 */
package com.lordavio.game.guide;

public class GuideConfig {

    /**
     * 高亮区域形状
     */
    public enum Shape {
        ROUND_RECTANGLE
    }
}
