// Stand-in for the locate SDK's indoor/outdoor classifier (a model over the device's Wi-Fi scans): no scans here, so every fix scores outdoor (0.0).
package com.meituan.android.common.locate.controller;

import android.util.Pair;

import com.meituan.android.common.locate.MtLocation;

public class IndoorClassifier {
    private static final IndoorClassifier INSTANCE = new IndoorClassifier();
    public volatile ClassifierListener classifierListener;

    public interface ClassifierListener {
        void onInput(ClassifierInput input);
    }

    public static class ClassifierInput {
        public double bias;
        public double wifiRssi;
    }

    public static IndoorClassifier getInstance() {
        return INSTANCE;
    }

    /** The input used and the indoor score in [0, 1]. */
    public Pair<ClassifierInput, Double> classify(MtLocation location) {
        ClassifierInput input = new ClassifierInput();
        ClassifierListener listener = classifierListener;
        if (listener != null) {
            listener.onInput(input);
        }
        return new Pair<>(input, 0.0);
    }
}
