/*
 * Device-info request parameters that add no fields or behavior of their own.
 */
package com.meituan.passport.pojo.request;

public class SwitchLoginParams extends DeviceInfoManagerParams {

}
