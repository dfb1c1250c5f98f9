// Stand-in for MSI canvas's path step: a method name and its arguments.
package com.meituan.msi.api.component.canvas.bean;

import com.google.gson.JsonElement;

public class RendParam {
    public String method;
    public JsonElement data;
}
