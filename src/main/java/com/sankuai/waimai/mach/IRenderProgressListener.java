/*
 * Callbacks for render stages: start, evaluation, view creation, pre-measure, layout and finish.
 */
package com.sankuai.waimai.mach;

public interface IRenderProgressListener {
    void onStart();

    void onEvaluated();

    void onCreatedView();

    void onPreMeasure();

    void onLayout();

    void onFinish();
}
