// Stand-in for the passport SDK's country picked in the country-code page: the asking screen (from), the dialling code and the name.
package com.meituan.passport.pojo;

public class CountryData {
    private final String from;
    private final String code;
    private final String name;

    public CountryData(String from, String code, String name) {
        this.from = from;
        this.code = code;
        this.name = name;
    }

    public String getFrom() {
        return from;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
