// Stands in for the waimai location SDK's locate request builder (SDK class not in the first commit).
package com.sankuai.waimai.foundation.location.v2;

public class locateManagerBuilder {
}
