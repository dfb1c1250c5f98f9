// Stands in for the pay desk's promotion-detail dialog close callback (hands back the labels switched off).
package com.meituan.android.pay.desk.component.fragment;

import java.util.ArrayList;

public interface OnCloseListener {
    void onClose(ArrayList arrayList);
}
