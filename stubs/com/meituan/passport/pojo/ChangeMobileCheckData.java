// Stand-in for the passport SDK's answer of the sign-in server's check before a phone number change (read by Gson).
package com.meituan.passport.pojo;

public class ChangeMobileCheckData extends BaseData {
}
