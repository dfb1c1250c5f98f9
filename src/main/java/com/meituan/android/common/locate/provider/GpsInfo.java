/*
 * Serializable holder for a satellite list and GPS status, quality, provider, source and extra
 * text; -1 and empty strings mark values not yet set.
 */
package com.meituan.android.common.locate.provider;

import java.io.Serializable;
import java.util.ArrayList;

public class GpsInfo implements Serializable {

    public ArrayList satellites = new ArrayList<>();

    public int status = -1;

    public int quality = -1;

    public String provider = "";

    public String source = "";

    public String extra = "";

}
