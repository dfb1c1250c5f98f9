// Stand-in for MRN's React Native fork: marks a root view nested in a host page.
package com.facebook.react.uimanager;

public interface ReactNestedRoot {
}
