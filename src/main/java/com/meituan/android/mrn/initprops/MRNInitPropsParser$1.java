package com.meituan.android.mrn.initprops;

import com.google.gson.reflect.TypeToken;

/**
 * Gives Gson the MRNInitPropsConfig type for fromJson.
 */
class MRNInitPropsParser$1 extends TypeToken<MRNInitPropsConfig> {
   public MRNInitPropsParser$1() {
   }
}
