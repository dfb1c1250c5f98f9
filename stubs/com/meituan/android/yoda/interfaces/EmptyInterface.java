// Stand-in for yoda's marker interface: tags objects yoda itself installed (e.g. its window-callback wrapper).
package com.meituan.android.yoda.interfaces;

public interface EmptyInterface {
}
