// Stands in for the IM UI kit's text processor of a context: no emotion images are rendered here, the text passes unchanged.
package com.sankuai.xm.imui.common.processors;

public class TextProcessor {
    public CharSequence process(CharSequence text) {
        return text;
    }
}
