// Stands in for the IM UI kit's registry of text processors.
package com.sankuai.xm.imui.common.processors;

import android.content.Context;

public class ProcessorManager {
    private static final ProcessorManager INSTANCE = new ProcessorManager();
    private final TextProcessor textProcessor = new TextProcessor();

    public static ProcessorManager getInstance() {
        return INSTANCE;
    }

    public TextProcessor getTextProcessor(Context context) {
        return textProcessor;
    }
}
