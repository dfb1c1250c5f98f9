// Stand-in for MRN list's marker of header and footer item views (they span the whole row of a staggered grid).
package com.meituan.android.mrn.component.list.item;

public interface HeaderOrFooter {
}
