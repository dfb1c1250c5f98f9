// Stand-in for the swipe-back library's config: scheme://host lists of pages that skip or take swipe-back.
package com.dianping.swipeback.widget;

public class SwipeBackConfig {
    public String[] swipeBackUrls;
    public String[] noSwipeBackUrls;

    public static class Builder {
        public SwipeBackConfig config = new SwipeBackConfig();
    }
}
