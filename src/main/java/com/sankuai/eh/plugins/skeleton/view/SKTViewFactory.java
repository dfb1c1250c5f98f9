/*
 * Builds a skeleton screen from JSON config into a FrameLayout. populate makes a shimmer group and
 * a block group, then feeds elements from two sources: the layoutData lists with a style map keyed
 * by position, and "dataV2" elements whose layouts are converted from dp to px. addElement checks
 * each layout, wraps it in an SKTBase and picks a block, text or image view by the style's "tag".
 * Blocks marked for shimmer go into the shimmer group and every other view goes into the block
 * group. A layout list holds five ints: x, y, width, height and corner radius.
 */
package com.sankuai.eh.plugins.skeleton.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sankuai.eh.component.service.database.EHData;
import com.sankuai.eh.component.service.utils.DeviceUtils;
import com.sankuai.eh.component.service.utils.JSON;
import com.sankuai.eh.plugins.skeleton.bean.StyleContentInfo;
import com.sankuai.eh.plugins.skeleton.util.SKTConsts;
import com.sankuai.eh.plugins.skeleton.util.SKTParser;
import com.sankuai.eh.plugins.skeleton.vg.SKTBlockVG;
import com.sankuai.eh.plugins.skeleton.vg.SKTShimmerVG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SKTViewFactory {
    public static class SKTBase {
        public int color;
        public HashMap style;
        public ArrayList<Integer> layout;
        /**
         * Status bar height when the global "hideStatusBar" flag is true, otherwise 0; it is added
         * to every y.
         */
        public int statusBarOffset;
        public boolean inForeground;

        public SKTBase(ArrayList<Integer> layout, Map<String, JsonElement> data, JsonElement style, boolean inForeground) {
            JSON.getInt(data.get("type"), 1);

            String color = JSON.getString(JSON.getMember(data.get("conf"), "c"), "");
            // Color read from the global "conf" object, with SKTConsts.DEFAULT_COLOR passed as the
            // fallback; the style's own "c" may override it in SKTBlock.
            this.color = SKTParser.parseColor(color, SKTConsts.DEFAULT_COLOR);
            this.layout = layout;
            this.style = (HashMap) JSON.toMap(style);
            JSON.getString(JSON.getMember(style, "id"), "");
            this.inForeground = inForeground;
            int top = 0;
            if (JSON.getBoolean(data.get("hideStatusBar"), false)) {
                top = DeviceUtils.getStatusBarHeight();
            }
            statusBarOffset = top;
        }

        public final void applyLayout(View view) {
            view.setX(layout.get(0));
            view.setY(layout.get(1) + statusBarOffset);

            // RelativeLayout params because both parent groups passed to addElement are
            // RelativeLayouts.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layout.get(2), layout.get(3));

            HashMap<String, JsonElement> ps = (HashMap<String, JsonElement>) JSON.toMap(JSON.getMember((JsonElement) style.get("layout"), "ps"));// layout.ps
            // Only position mode 1 anchors to the parent; otherwise the absolute x and y set above
            // stay in force.
            if (ps.size() > 0 && JSON.getInt(ps.get("mode"), -1) == 1) {
                int ct = JSON.getInt(ps.get("ct"), -1);
                // Case 0 centers on both axes and case 2 centers vertically. Case 1 centers
                // horizontally and then falls through into the shared block, as does any other
                // value. For example, ct 1 with t 16 gives CENTER_HORIZONTAL plus ALIGN_PARENT_TOP
                // with a 16dp top margin. A bottom distance takes priority over a top distance,
                // and with neither present the absolute y is kept.
                switch (ct) {
                    case 0:
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        view.setX(0);
                        view.setY(0);
                        break;
                    case 1:
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        view.setX(0);
                    default:
                    case 2:
                        if (ct == 2) {   // 锚定到父视图中心（垂直方向居中）
                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                            view.setY(0);
                            break;
                        }
                        // case 1 and any other value
                        int t = JSON.getInt(ps.get("t"), -1); // 到上边界 距离(dp)
                        int b = JSON.getInt(ps.get("b"), -1); // 到下边界 距离(dp)
                        if (b != -1) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.bottomMargin = SKTParser.dpToPx(b);
                            // The margin now carries the vertical offset, so y is zeroed to keep a
                            // translation from stacking on top of it.
                            view.setY(0);
                        } else if (t != -1) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            params.topMargin = SKTParser.dpToPx(t);
                            view.setY(0);
                        }
                        break;
                }
            }
            view.setLayoutParams(params);
        }
    }

    public static void populate(FrameLayout parent, List<ArrayList<Integer>> layoutData, JsonElement data) {
        boolean enabled = EHData.enabled;
        Map<String, JsonElement> cau = JSON.toMap(data);

        SKTShimmerVG shimmerVG = new SKTShimmerVG(parent.getContext(), cau);
        SKTBlockVG blockVG = new SKTBlockVG(parent.getContext());
        // A null list or one with more than 1000 entries is skipped entirely.
        if (layoutData != null && layoutData.size() <= 1000) {
            List<Integer> index = getIndexList(cau, false);
            HashMap<String, JsonElement> tmpData = (HashMap<String, JsonElement>) cau;
            // Round-tripping "style" through a JSON string gives Integer keys, so styleData.get(x)
            // finds the style for position x.
            Map<Integer, JsonElement> styleData = JSON.fromJsonString(JSON.toJsonString(tmpData.get("style")), new TypeToken<HashMap<Integer, JsonElement>>() {
            }.getType());

            for (int x = 0; x < layoutData.size(); ++x) {
                boolean showShimmer = false;
                Boolean enableShimmer = JSON.getBoolean(tmpData.get("shimmerEnabled"), true);
                if (enableShimmer) {
                    // With shimmer enabled, a null index list means every element shimmers;
                    // otherwise only the listed positions do.
                    showShimmer = (index == null || index.contains(x));
                }

                JsonElement ele = null;
                if (styleData != null) {
                    ele = styleData.get(x);
                }
                addElement(shimmerVG, blockVG, layoutData.get(x), tmpData, ele, showShimmer);
            }
        }

        List<Integer> index = getIndexList(cau, true);
        // v2
        if (cau.containsKey("dataV2") && JSON.getInt(JSON.getMember(cau.get("dataV2"), "type"), 0) == 1) {
            JsonArray elements = JSON.getAsArray(JSON.getMember(cau.get("dataV2"), "data"));
            if (elements.size() <= 1000) {
                for (int x = 0; x < elements.size(); ++x) {
                    JsonElement element = elements.get(x);
                    // The element's layout.p array becomes ints, with 0 passed as the fallback.
                    ArrayList<Integer> l = JSON.toIntList(JSON.getAsArray(JSON.getMember(JSON.getMember(element, "layout"), "p")), 0);
                    if (!isInvalidLayout(l)) {
                        for (int i = 0; i < l.size(); i++) {
                            // Every entry, including the radius, is converted from dp to px;
                            // layoutData entries are used as they are.
                            l.set(i, SKTParser.dpToPx(l.get(i)));
                        }
                        boolean showShimmer = false;
                        Boolean enableShimmer = JSON.getBoolean(cau.get("shimmerEnabled"), true);
                        if (enableShimmer) {
                            showShimmer = (index == null || index.contains(x));
                        }

                        // The element itself serves as the style, so its tag, color, content and
                        // layout.ps drive the view.
                        addElement(shimmerVG, blockVG, l, cau, element, showShimmer);
                    }
                }
            }
        }

        // The block group is added first so the shimmer group draws above it.
        parent.addView(blockVG);
        parent.addView(shimmerVG);
    }

    public static void addElement(RelativeLayout foreground, RelativeLayout background, ArrayList<Integer> layout, Map<String, JsonElement> global, JsonElement style, boolean showShimmer) {
        if (isInvalidLayout(layout)) {
            return;
        }

        SKTBase base = new SKTBase(layout, global, style, showShimmer);
        Context context = foreground.getContext();
        // A missing tag gives -1 and is built as a block like tag 1; any other unlisted tag adds
        // nothing.
        int type = JSON.getInt(JSON.getMember(style, "tag"), -1);
        View view = null;
        switch (type) {
            case 1:
            case -1:
                view = new SKTBlock(context, base);
                break;
            case 2:
                view = new SKTText(context, base);
                break;
            case 3:
                view = new SKTImg(context, base);
                break;
        }

        // Only blocks can join the shimmer group; text and image views always go to the background
        // group.
        if (view instanceof SKTBlock) {
            if (((SKTBlock) view).base.inForeground) {
                foreground.addView(view);
            } else {
                background.addView(view);
            }
        } else if (view != null) {
            background.addView(view);
        }
    }

    public static boolean isInvalidLayout(ArrayList<Integer> layout) {
        // Invalid when null, not exactly five entries, or when y, before the status bar offset, is
        // below the screen height.
        return layout == null || layout.size() != 5 || layout.get(1) > DeviceUtils.getScreenHeight();
    }

    /**
     * Returns null when "anim" lacks the key. Otherwise it reads the list from the top-level key
     * of the same name, passing -1 as the fallback.
     */
    public static List<Integer> getIndexList(Map<String, JsonElement> cau, boolean isV2) {
        Map<String, JsonElement> anim = JSON.toMap(cau.get("anim"));
        if (isV2) {
            if (anim.containsKey("indexV2")) {
                return JSON.toIntList(JSON.getAsArray(cau.get("indexV2")), -1);
            }
        } else {
            if (anim.containsKey("index")) {
                return JSON.toIntList(JSON.getAsArray(cau.get("index")), -1);
            }
        }
        return null;
    }

    static class StyleContentMapType extends TypeToken<HashMap<Integer, StyleContentInfo>> {
        public StyleContentMapType() {}
    }
}
