// Stand-in for the passport SDK's answer to an SMS-code request: its page data (type, request_code, action),
// and what PageDataPraseCallback reads from it.
package com.meituan.passport.pojo.response;

import com.meituan.passport.pojo.YodaResult;

public class SmsRequestCode extends YodaResult {
    /** Request code the later login goes with. */
    public String value;
    /** 1: voice code, 2: SMS code. */
    public int type;
    /** 2: log in, 3: sign up. */
    public int action;
    /** Seconds before another code may be requested. */
    public int countdown = 60;
}
