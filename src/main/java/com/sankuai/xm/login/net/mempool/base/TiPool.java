/*
 * Pre-builds a pool's free list of pages as a singly linked list that starts at head.
 */
package com.sankuai.xm.login.net.mempool.base;

/**
 * 基于池化资源的TiPool
 */
public abstract class TiPool<T> {
    public int           capacity = 3 * 1024 * 1024;

    public int           pageSize = 4 * 1024;

    public TiPage<T> head;


    public TiPool(){
        // Field initializers run before this body, so capacity and pageSize are set here; 3 MiB
        // over 4 KiB pages rounds up to 768 pages, and each new page is prepended to head.
        int pageCount = this.capacity / pageSize;

        if (this.capacity % pageSize > 0) {
            pageCount++;
        }

        for (int index = 0; index < pageCount; ++index) {
            TiPage<T> page = newPage();
            if (head == null) {
                head = page;
            }else{
                page.next = head;
                head = page;
            }
        }
    }

    /**
     * 新的Page
     */
    public abstract TiPage<T> newPage();

}
