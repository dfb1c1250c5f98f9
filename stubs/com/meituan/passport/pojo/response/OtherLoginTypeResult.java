// Stand-in for the passport SDK's answer to "which other login types can this number use" (the sign-in server stand-in never gives one).
package com.meituan.passport.pojo.response;

public class OtherLoginTypeResult {
}
