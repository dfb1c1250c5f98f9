// Stands in for Honor push SDK's client singleton: holds the init options.
package com.hihonor.push.sdk;

public class l {
    public static final l e = new l();
    public volatile v a;
}
