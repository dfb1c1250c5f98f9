/*
 * Abstract adapter base that adds nothing to BaseAdapter; subclasses implement everything.
 */
package com.meituan.android.common.ui.selector;

import android.widget.BaseAdapter;

public abstract class MtSelectorBaseAdapter extends BaseAdapter {
}
