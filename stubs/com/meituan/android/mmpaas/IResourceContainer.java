// Stands in for MMPaaS's resource container interface (the SDK's missing type that MMPaaS implements).
package com.meituan.android.mmpaas;

public interface IResourceContainer {
    <T> T getResource(ResourceId resourceId);

    IPropService getPropService(String str);
}
