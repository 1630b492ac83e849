package net.lucode.hackware.magicindicator.buildins;

import android.animation.ArgbEvaluator;

/**
 * Stand-in for MagicIndicator's ArgbEvaluatorHolder (net.lucode.hackware.magicindicator.buildins),
 * written for this project from its callers: the colour a fraction of the way between two.
 */
public final class ArgbEvaluatorHolder {

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private ArgbEvaluatorHolder() {
    }

    public static int eval(float fraction, int startValue, int endValue) {
        return (Integer) EVALUATOR.evaluate(fraction, startValue, endValue);
    }
}
