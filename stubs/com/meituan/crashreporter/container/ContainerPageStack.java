// Stand-in for the crash reporter's page stack of a container (the latest pages a container showed).
package com.meituan.crashreporter.container;

import java.util.ArrayDeque;
import java.util.Deque;

public class ContainerPageStack {
    static final int MAX_PAGES = 10;
    final Deque<String> pages = new ArrayDeque<>();

    public synchronized void push(String page) {
        pages.addLast(page);
        while (pages.size() > MAX_PAGES) {
            pages.removeFirst();
        }
    }

    /** The pages, oldest first, joined by ">". */
    public synchronized String getPageStackInfo() {
        return String.join(">", pages);
    }
}
