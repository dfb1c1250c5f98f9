// Stand-in for the passport SDK's phone number with its country code.
package com.meituan.passport.pojo;

public class Mobile {
    public String number;
    public String countryCode;

    public Mobile() {
    }

    public Mobile(String number, String countryCode) {
        this.number = number;
        this.countryCode = countryCode;
    }
}
