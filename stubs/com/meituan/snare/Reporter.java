// Stand-in for the crash capture's reporter (crash server of the maker); no callers use its members.
package com.meituan.snare;

public interface Reporter {
}
