// Stands in for the IM UI kit's registry of text processors.
package com.sankuai.xm.imui.common.processors;

import android.content.Context;

public class ProcessorManager {
    private static final ProcessorManager INSTANCE = new ProcessorManager();
    private final TextProcessor textProcessor = new TextProcessor();

    public static ProcessorManager getInstance() {
        return INSTANCE;
    }

    /** The processor of emotion codes in text: no emotion images are rendered here, the text passes unchanged. */
    public TextProcessor getEmotionProcessor(Context context) {
        return textProcessor;
    }

    public TextProcessor getTextProcessor(Context context) {
        return textProcessor;
    }
}
