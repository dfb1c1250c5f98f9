package com.meituan.android.recce.common.bridge.knb;

public class RecceDevBridgeHost {
}
