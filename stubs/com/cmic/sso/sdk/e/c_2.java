// Stand-in for China Mobile's one-key-login SDK log switch (com.cmic.sso.sdk.e.c, R8-merged helper).
package com.cmic.sso.sdk.e;

public class c_2 {
    /** Debug logging on/off. */
    public static boolean a;
}
