// Stand-in for MSI's component event parameters.
package com.meituan.msi.page;

public class ComponentParam {
}
