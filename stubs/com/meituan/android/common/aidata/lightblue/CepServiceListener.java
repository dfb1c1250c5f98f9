// Stands in for the AI data SDK's CEP subscription listener; the SDK's engine that would call it back is not here.
package com.meituan.android.common.aidata.lightblue;

public interface CepServiceListener {
}
