/*
 * Shared report keys naming each failure kind (signature, UUID, DPID and three account lookups),
 * plus the category code used for signature failures; other reports pass the caller's type as
 * category.
 */
package com.meituan.android.risk.mtretrofit.utils;

public class Consts {
    /*RequestSignature接口请求失败*/
    public static final int ERROR_REQ_SIG = 901;

    public static final String RISK_SIG_FAIL = "risk_sig_fail";
    public static final String RISK_UUID_FAIL = "risk_uuid_fail";
    public static final String RISK_DPID_FAIL = "risk_dpid_fail";
    public static final String RISK_MT_ACCOUNT_FAIL = "risk_mt_account_fail";
    public static final String RISK_DP_ACCOUNT_FAIL = "risk_dp_account_fail";
    public static final String RISK_EP_ACCOUNT_FAIL = "risk_ep_account_fail";
}
