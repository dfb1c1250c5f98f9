// Stands in for the IM UI kit's session event: a page of the emotion panel was shown.
package com.sankuai.xm.imui.session.event;

import com.sankuai.xm.imui.common.entity.Emotion;
import com.sankuai.xm.imui.common.panel.plugin.EmotionPlugin;

public class EmotionOptionViewShowEvent {
    public final EmotionPlugin plugin;
    public final Emotion emotion;

    public EmotionOptionViewShowEvent(EmotionPlugin plugin, Emotion emotion) {
        this.plugin = plugin;
        this.emotion = emotion;
    }
}
