// Stands in for the page-speed monitor SDK's host config: every member has a default, so an empty implementation works.
package com.meituan.android.common.weaver.impl;

public interface IFFPConfig {
}
