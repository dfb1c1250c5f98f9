package com.sankuai.meituan.mtlive.core.bean;

/**
 * Holds no fields; toString always returns the same fixed text.
 */
public class PlayerBiz {

    @Override
    public final String toString() {
        // The text is a fixed literal, so every instance prints identical null and zero values.
        return "PlayerBiz{biz='null', flavor='null', playState=0, outType=0}";
    }
}
