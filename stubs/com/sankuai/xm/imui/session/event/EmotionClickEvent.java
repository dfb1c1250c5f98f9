// Stands in for the IM UI kit's session event: an emotion of the panel was tapped.
package com.sankuai.xm.imui.session.event;

import com.sankuai.xm.imui.common.entity.Emotion;

public class EmotionClickEvent {
    public final Emotion.EmotionItem item;

    public EmotionClickEvent(Emotion.EmotionItem item) {
        this.item = item;
    }
}
