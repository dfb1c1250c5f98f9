// Stand-in for the Metrics SDK's marker for pages (or their listeners) that take scroll-FPS events.
package com.meituan.metrics.sampler.fps;

public interface ScrollFpsEventListener {
}
