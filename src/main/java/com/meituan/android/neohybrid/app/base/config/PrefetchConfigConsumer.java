/*
 * Acts as a Consumer that hands a value to one DocPrefetchConfig setter, chosen by mode. Modes 0
 * to 4 set, in turn, the enable flag, URL, cookie prefixes, request method and timeout, and any
 * other mode sets accept-all-cookies. This is the same order as the setProperty calls in
 * DocPrefetchConfig's map constructor.
 */
package com.meituan.android.neohybrid.app.base.config;

import java.util.List;
import java.util.function.Consumer;

public final class PrefetchConfigConsumer implements Consumer{
    @Override
    public final void accept(Object value) {
        switch(this.mode) {
        case 0:
            // Values are cast without checks: a wrong type throws ClassCastException, and null
            // throws on unboxing in the boolean and timeout modes.
            this.config.setEnableDocPrefetch((Boolean)value);
            return;
        case 1:
            this.config.setDocPrefetchUrl((String)value);
            return;
        case 2:
            this.config.setDocPrefetchCookies((List)value);
            return;
        case 3:
            this.config.setDocPrefetchRequestMethod((String)value);
            return;
        case 4:
            this.config.setDocPrefetchTimeoutInterval((Long)value);
            return;
        default:
            this.config.setEnableDocPrefetchAcceptAllCookies((Boolean)value);
        }
    }

    @Override
    public final Consumer andThen(Consumer after) {
        switch(this.mode) {
        case 0:
        default:
            // Every mode delegates to the default andThen, so chaining behaves the same whatever
            // the mode.
            return Consumer.super.andThen(after);
        case 1:
            return Consumer.super.andThen(after);
        case 2:
            return Consumer.super.andThen(after);
        case 3:
            return Consumer.super.andThen(after);
        case 4:
            return Consumer.super.andThen(after);
        case 5:
            return Consumer.super.andThen(after);
        }
    }

    public PrefetchConfigConsumer(DocPrefetchConfig config, int mode) {
        super();
        this.mode = mode;
        this.config = config;
    }

    public final int mode;
    public final DocPrefetchConfig config;
}
