// Stands in for NeoHybrid's NSR delegate: the page HTML rendered by a server is the maker's service, so it loads as the base delegate does.
package com.meituan.android.neohybrid.core;

public class NeoCompatNSRDelegate extends NeoCompatDelegate {
    public NeoCompatNSRDelegate(NeoCompat neo) {
        super(neo);
    }
}
