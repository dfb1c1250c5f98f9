// Stands in for the IM UI kit's emotion source: the emotion packs a session shows.
package com.sankuai.xm.imui.common.processors;

import com.sankuai.xm.imui.common.entity.Emotion;

import java.util.List;

public interface IEmotionProcessor {
    List<Emotion> getEmotions();
}
