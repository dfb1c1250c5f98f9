// Stands in for the IM SDK's component context: what components are created and injected for.
package com.sankuai.xm.base.component;

public class CompContext {
}
