// Stands in for NeoHybrid's base of per-page global parameter holders (DataHandler); its callers use only the subclass's own members.
package com.meituan.android.neohybrid.base.param;

public abstract class IGlobalParamManager {
}
