/*
 * Empty class with no members; IDynamicEventListener.handleEvent receives instances of it.
 */
package com.meituan.android.pt.mtsuggestion;

public class ActionEvent {
}
