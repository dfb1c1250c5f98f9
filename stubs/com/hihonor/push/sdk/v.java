// Stands in for Honor push SDK's init options: a is the app context, b whether the token is fetched at init.
package com.hihonor.push.sdk;

import android.content.Context;

public class v {
    public Context a;
    public boolean b;
}
