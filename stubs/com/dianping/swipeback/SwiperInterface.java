// Stand-in for the swipe-back library's page contract: whether a page swipes back and may be swiped back to.
package com.dianping.swipeback;

public interface SwiperInterface {
    boolean isSupportSwipeBack();

    boolean supportBeSwipeBacked();
}
