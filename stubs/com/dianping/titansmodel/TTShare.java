// Stand-in for the KNB bridge's share result model (a: action, b: channel, c/d: channel names).
package com.dianping.titansmodel;

public class TTShare extends TTResult {
    public int a;
    public int b;
    public String c;
    public String d;
}
