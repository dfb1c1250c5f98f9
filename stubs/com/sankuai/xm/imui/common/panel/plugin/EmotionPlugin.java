// Stands in for the IM UI kit's emotion button of the input panel (nothing here shows one).
package com.sankuai.xm.imui.common.panel.plugin;

public class EmotionPlugin {
}
