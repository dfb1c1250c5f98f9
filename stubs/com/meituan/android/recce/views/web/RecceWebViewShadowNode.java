// Stands in for Recce's shadow node of web views: a plain layout node.
package com.meituan.android.recce.views.web;

import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;

public class RecceWebViewShadowNode extends RecceShadowNodeImpl {
}
