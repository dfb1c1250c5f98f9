/*
 * Orders Part objects by ascending PartNumber and returns only -1, 0 or 1; for example, 3 against
 * 5 gives -1.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.model.Part;

import java.util.Comparator;

class PartNumberComparator implements Comparator<Part> {

    public PartNumberComparator() {
    }

    @Override
    public int compare(Part o1, Part o2) {
        return o1.PartNumber > o2.PartNumber ? 1 : (o1.PartNumber == o2.PartNumber ? 0 : -1);
    }
}
