// Stands in for the maker's one-key test-environment switcher (a developer tool): callers only lock on the class, and no environment is switched here.
package com.sankuai.meituan.switchtestenv;

public class DevOnekeySwitchTestEnv {
}
