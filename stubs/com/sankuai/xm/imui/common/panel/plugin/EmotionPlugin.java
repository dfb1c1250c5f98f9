// Stands in for the IM UI kit's emotion button of the input panel (nothing here shows one): the packs its panel shows.
package com.sankuai.xm.imui.common.panel.plugin;

import com.sankuai.xm.imui.common.entity.Emotion;

import java.util.ArrayList;
import java.util.List;

public class EmotionPlugin {
    public final List<Emotion> emotions = new ArrayList<>();

    public List<Emotion> getEmotionsForPanel() {
        return emotions;
    }
}
