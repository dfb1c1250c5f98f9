// Stand-in for the passport SDK's lazy parameter source: a screen hands in what its inputs hold at send time.
package com.meituan.passport.clickaction;

public interface IParamAction<T> {
    T getParam();
}
