// Stands in for the IM SDK's init parameters.
package com.sankuai.xm.im;

import com.sankuai.xm.network.setting.EnvType;

import java.util.HashSet;

public class InitParam {
    public EnvType envType;
    public HashSet<Short> extraDb;
}
