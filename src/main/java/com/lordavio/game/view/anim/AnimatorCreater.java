/*
 * Factory that maps a type code to an AbsAnimatorEvaluator subclass, passing the same width,
 * height and bitmap to its constructor.
 */
package com.lordavio.game.view.anim;

import android.graphics.Bitmap;

public class AnimatorCreater {

    /**
     * 从下至上，散开
     */
    public static final int TYPE_B2T_SCATTER = 0;

    /**
     * 从上至下，普通模式下落
     */
    public static final int TYPE_T2B_RAIN_NORMAL = 1;

    public static AbsAnimatorEvaluator create(final int type, final int width, final int height, final Bitmap bitmap){
        AbsAnimatorEvaluator evaluator;
        switch (type){
            case TYPE_B2T_SCATTER:
                evaluator = new B2TScatterEvaluator(width, height, bitmap);
                break;
            case TYPE_T2B_RAIN_NORMAL:
                evaluator = new T2BRainEvaluator(width, height, bitmap);
                break;
                // An unknown type, such as 2 or a negative code, falls back to
                // B2TScatterEvaluator, so create never returns null.
                default:
                    evaluator = new B2TScatterEvaluator(width, height, bitmap);
                    break;
        }
        return evaluator;
    }
}
