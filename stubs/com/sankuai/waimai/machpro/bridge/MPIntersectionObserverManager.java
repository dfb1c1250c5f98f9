// Stand-in for MachPro's intersection observers of a page: the frame loop asks it to check when dirty or at its interval; no observers are registered without the JS engine.
package com.sankuai.waimai.machpro.bridge;

public class MPIntersectionObserverManager {
    public boolean dirty;
    public boolean observing;
    public long lastCheckTime;
    public long checkInterval = 500;
    public int checks;

    public void checkIntersection() {
        checks++;
    }
}
