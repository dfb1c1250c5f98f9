// Stand-in for MRN's first-screen render monitor, which the debug kit attaches its overlay to (no monitor runs without a JS engine).
package com.meituan.android.mrn.monitor;

public class FsRenderTimeMonitor {
}
