// Stand-in for MSI's API-executor switch config ("switchApiExecutorConfig" of msi_config_android, read with Gson); no field of it is read in this tree.
package com.meituan.msi.util;

public class ApiExecutorConfiguration {
}
