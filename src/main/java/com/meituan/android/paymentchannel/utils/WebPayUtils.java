package com.meituan.android.paymentchannel.utils;

public class WebPayUtils {

}
