/*
 * Carries container parameters as a single public URL field.
 */
package com.meituan.android.mrn.containerplugin.plugincore;

import com.meituan.android.mrn.router.MRNURL;

public class ContainerParams {

    public MRNURL url;
}
