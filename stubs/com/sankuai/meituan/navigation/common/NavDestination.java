// Stand-in for the maker's navigation library's destination: a screen (fragment class, by name) under an id and a label.
package com.sankuai.meituan.navigation.common;

public class NavDestination {
    public final int id;
    public final CharSequence label;
    public final String fragmentClassName;

    public NavDestination(int id, CharSequence label, String fragmentClassName) {
        this.id = id;
        this.label = label;
        this.fragmentClassName = fragmentClassName;
    }
}
