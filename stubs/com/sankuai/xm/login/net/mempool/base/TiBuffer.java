// Stands in for the IM SDK's pooled buffer: a chain of pages holding up to limit bytes.
package com.sankuai.xm.login.net.mempool.base;

public abstract class TiBuffer<T> {
    public final int capacity;
    public int limit;
    public TiPage<T> head;
    public TiPage<T> tail;

    public TiBuffer(int capacity) {
        this.capacity = capacity;
    }

    public void addPage(TiPage<T> page) {
        if (page == null) {
            return;
        }
        if (head == null) {
            head = page;
        } else {
            tail.next = page;
        }
        tail = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** The byte at the index across the pages. */
    public byte get(int index) {
        for (TiPage<T> page = head; page != null; page = page.next) {
            if (index < page.size) {
                return page.get(index);
            }
            index -= page.size;
        }
        throw new IndexOutOfBoundsException();
    }
}
