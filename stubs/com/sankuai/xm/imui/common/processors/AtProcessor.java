// Stands in for the IM UI kit's @-mention text processor: no mention markup is rendered here, the text passes unchanged.
package com.sankuai.xm.imui.common.processors;

public class AtProcessor {
    public CharSequence process(CharSequence text) {
        return text;
    }
}
