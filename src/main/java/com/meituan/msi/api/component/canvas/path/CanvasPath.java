/*
 * Turns an ordered list of path commands into one Android Path. The shared instance registers one
 * renderer per command name in a map; toPath looks each command up by name, flattens its JSON data
 * into a double array, and lets that renderer append to the same Path. The order of the list is
 * therefore the order in which segments are drawn.
 */
package com.meituan.msi.api.component.canvas.path;

import android.graphics.Path;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.meituan.msi.api.component.canvas.bean.RendParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

// 处理path路径相关API
public class CanvasPath {
    /**
     * Shared instance used by the stroke-path operation; its renderer map is public and can be
     * extended through addRender.
     */
    public static CanvasPath instance = new CanvasPath();
    /**
     * Keyed by each renderer's getMethod(), so registering a second renderer with an existing name
     * replaces the first.
     */
    public HashMap<String, IPathRender> renders = new HashMap<>();

    // 默认初始化，注册所有的Path路径方法
    public CanvasPath() {
        addRender(new PathMoveTo());
        addRender(new PathClose());
        addRender(new PathLineTo());
        addRender(new PathQuadTo());
        addRender(new PathCubicTo());
        addRender(new PathArc());
        addRender(new PathArcTo());
        addRender(new PathRect());
    }

    public final Path toPath(List<RendParam> renderParams) {
        Path path = new Path();
        // An empty list yields an empty Path, and null entries are skipped.
        if (renderParams.size() != 0) {
            Iterator<RendParam> paramList = renderParams.iterator();
            while (paramList.hasNext()) {
                RendParam param = paramList.next();
                if (param == null) {
                    continue;
                }
                // Commands whose method has no registered renderer are skipped without any error.
                IPathRender render = renders.get(param.method);
                if (render != null) {
                    double[] values = null;
                    JsonArray array = param.data.getAsJsonArray();
                    if (array != null) {
                        values = new double[array.size()];
                        int i = 0;
                        for (JsonElement value : array) {
                            // Numbers are copied as they are, and booleans become 2 for true and 0
                            // for false, which matches the arc renderers' check for a direction
                            // flag above 1. Strings, nulls and nested values are skipped, which
                            // leaves trailing zeros, because the array was sized to the full
                            // element count.
                            if (value instanceof JsonPrimitive) {
                                JsonPrimitive primitive = (JsonPrimitive) value;
                                if (primitive.isNumber()) {
                                    values[i++] = value.getAsDouble();
                                } else if (primitive.isBoolean()) {
                                    // BOOL 值。处理顺时针(0)逆时针(2)
                                    values[i++] = primitive.getAsBoolean() ? 2 : 0;
                                }
                            }
                        }
                    }
                    render.onPathRend(path, values);
                }
            }
        }
        return path;
    }

    public final void addRender(IPathRender render) {
        renders.put(render.getMethod(), render);
    }


}
