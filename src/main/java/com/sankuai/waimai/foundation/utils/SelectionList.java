/*
 * Generic class pairing a HashSet and an ArrayList of the same element type, both empty at
 * construction.
 */
package com.sankuai.waimai.foundation.utils;

import java.util.ArrayList;
import java.util.HashSet;

public class SelectionList<T> {
    private HashSet<T> mSelectedProds = new HashSet<>();
    private ArrayList<T> mSelectionOrder = new ArrayList<>();
}
