// Stands in for the page-speed monitor SDK's interface of activities that host a MachPro bundle.
package com.meituan.android.common.weaver.interfaces.ffp;

public interface IFFPPageMachPro {
    String getMachProBundleName();
}
