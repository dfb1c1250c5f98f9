// Stand-in for MSI's chooseLocation result.
package com.meituan.msi.addapter.location;

public class ChooseLocationResponse {
    public double latitude;
    public double longitude;
    public String name;
    public String address;
}
