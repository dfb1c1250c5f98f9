package com.sankuai.eh.plugins.skeleton.view;

import com.google.gson.reflect.TypeToken;
import com.sankuai.eh.plugins.skeleton.bean.StyleContentInfo;

import java.util.HashMap;

/**
 * Gson type token for a HashMap whose keys are Integer indices and whose values are
 * StyleContentInfo.
 */
class SKTViewFactory$2 extends TypeToken<HashMap<Integer, StyleContentInfo>> {
    public SKTViewFactory$2() {}
}
