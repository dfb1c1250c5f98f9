// Stand-in for the intention engine's subscription handle.
package com.sankuai.waimai.alita.core.intention;

public interface Disposable {
    void dispose();
}
