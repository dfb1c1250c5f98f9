// Stand-in for the EH skeleton plugin's constants: the block colour used when the config names none.
package com.sankuai.eh.plugins.skeleton.util;

public class SKTConsts {
    public static final int DEFAULT_COLOR = 0xFFF2F2F2;
}
