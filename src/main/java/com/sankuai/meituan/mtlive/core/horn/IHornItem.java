/*
 * Horn item contract: registration lifecycle, switch state, a typed result and the key
 * CommonHornManager stores it under.
 */
package com.sankuai.meituan.mtlive.core.horn;

public interface IHornItem<T extends HornResult> {

    T getHornResult();

    void initRegister();

    void unRegister();

    boolean isSwitchOpened();

    String getUniqueItemKey();

    boolean disableSoftDecodePreCreate();
}
