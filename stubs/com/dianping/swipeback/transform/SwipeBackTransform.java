// Stand-in for the swipe-back library's page transform (the sliding page moves with the finger; nothing else is changed).
package com.dianping.swipeback.transform;

public class SwipeBackTransform {
}
