// Stands in for the network kernel's API analyzer type (callers only hold it).
package com.sankuai.meituan.kernel.net.singleton;

public interface IApiAnalyzer {
}
