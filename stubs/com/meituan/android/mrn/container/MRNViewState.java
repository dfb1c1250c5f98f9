// Stand-in for MRN's view-state constants: 0 loading, 1 error, 2 content.
package com.meituan.android.mrn.container;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface MRNViewState {
}
