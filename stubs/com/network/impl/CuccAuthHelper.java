// Stands in for the carrier sign-in SDK's helper; here only the application context it keeps is used.
package com.network.impl;

import android.content.Context;

public class CuccAuthHelper {
    public static Context appContext;
}
