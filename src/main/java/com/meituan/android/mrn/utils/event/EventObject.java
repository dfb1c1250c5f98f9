/*
 * Declares an empty public class with no fields or behavior.
 */
package com.meituan.android.mrn.utils.event;

public class EventObject {
}
