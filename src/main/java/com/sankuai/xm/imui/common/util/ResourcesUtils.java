/*
 * Reads resource metadata and parses an XML resource into a list of Emotion groups. parseEmotions
 * walks the XML pull events. A list tag starts the result list, which is optionally seeded by
 * recursively parsing a parent resource. Each emotion tag appends an Emotion and becomes the
 * current group, and each item tag adds an item to that current group. getResourceSimpleName
 * supplies each emotion's iconExtension from its icon's file path. The other helpers check that an
 * XML resource opens, look up an id by name, and test whether a styled attribute holds a color.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.imui.common.entity.Emotion;
import com.sankuai.xm.monitor.statistics.ExceptionStatisticsContext;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class ResourcesUtils {

    /**
     * Returns the text after the last dot of the resource's resolved file path, e.g.
     * "res/drawable/smile.png" gives "png".
     */
    public static String getResourceSimpleName(Context context, int resourceId) {
        TypedValue value = new TypedValue();
        try {
            context.getResources().getValue(resourceId, value, true);
        } catch (Exception e) {
            IMUILog.error(e);
        }
        // If getValue threw, value.string is still null, so the method falls through and returns
        // null.
        String path = value.string == null ? null : value.string.toString();
        if (path != null) {
            int lastDot = path.lastIndexOf('.');
            // A path with no dot, or one ending in a dot, yields null rather than an empty string.
            if (lastDot > -1 && lastDot + 1 < path.length()) {
                return path.substring(lastDot + 1);
            }
        }
        return null;
    }

    public static List<Emotion> parseEmotions(Context context, int resId) {
        // Id 0 is never a valid resource id, so both guards return null rather than an empty list.
        if (resId == 0 || context == null) {
            return null;
        }
        XmlResourceParser parser = null;
        // Stays null until a list tag is seen, so an XML without one returns null.
        List<Emotion> mainEmotionList = null;
        try {
            parser = context.getResources().getXml(resId);
            int eventType = parser.getEventType();
            Emotion type = null;
            // a malformed entry stops parsing and returns what has been read so far
            parseLoop:
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        IMLog.logInfo("ResourceUtils", "Start document");
                        break;
                    case XmlPullParser.END_TAG:
                        // Clears the current group; only an emotion's closing tag reaches here
                        // between items, because nextText already consumed each item's end tag.
                        type = null;
                        break;
                    case XmlPullParser.START_TAG:
                        // Every list tag starts a fresh list, discarding earlier entries; the
                        // parent's emotions, if any, come first.
                        if (LIST.equalsIgnoreCase(name)) {
                            int parentResId = parser.getAttributeResourceValue(null, "parent", 0);
                            mainEmotionList = new ArrayList<>();
                            if (parentResId != 0) {
                                List<Emotion> tmpE = parseEmotions(context, parentResId);
                                if (!CollectionUtils.isEmpty(tmpE)) {
                                    mainEmotionList.addAll(tmpE);
                                }
                            }
                        } else if (EMOTION.equalsIgnoreCase(name)) {
                            if (mainEmotionList == null) {
                                // An emotion before any list tag ends parsing, and the method then
                                // returns null.
                                break parseLoop;
                            }
                            type = new Emotion();
                            // Missing attributes fall back to 0 or false.
                            type.icon = parser.getAttributeResourceValue(null, ICON, 0);
                            type.type = parser.getAttributeIntValue(null, TYPE, 0);
                            type.showName = parser.getAttributeBooleanValue(null, SHOW_NAME, false);
                            // The name may be a string resource reference or literal text; the
                            // reference takes precedence.
                            int nameRes = parser.getAttributeResourceValue(null, NAME, 0);
                            if (nameRes != 0) {
                                type.name = context.getString(nameRes);
                            } else {
                                type.name = parser.getAttributeValue(null, NAME);
                            }
                            type.iconExtension = ResourcesUtils.getResourceSimpleName(context, type.icon);
                            mainEmotionList.add(type);
                        } else if (ITEM.equalsIgnoreCase(name)) {
                            if (type == null) {
                                // An item outside any emotion ends parsing, keeping the emotions
                                // read so far.
                                break parseLoop;
                            }
                            Emotion.EmotionItem item = new Emotion.EmotionItem();
                            type.items.add(item);
                            item.icon = parser.getAttributeResourceValue(null, ICON, 0);
                            // nextText reads the item's text and leaves the parser on the item's
                            // end tag, which the following next() skips, so type survives for
                            // sibling items.
                            item.text = parser.nextText();
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // On any exception the partial list built so far is returned; the finally block closes
            // the parser on every path.
            ExceptionStatisticsContext.reportExceptionOncePerDay("imui", "ResourcesUtils::parserEmotion", e);
            IMUILog.error(e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return mainEmotionList;
    }

    /**
     * Returns resId unchanged if it opens as an XML resource, otherwise 0; the parser is closed at
     * once.
     */
    public static int checkXmlResource(Context context, int resId) {
        int id = resId;
        try {
            context.getResources().getXml(id).close();
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }

    public static int getResourceId(Context context, String resType, String key) {
        try {
            // getIdentifier returns 0 when no resource matches; any throwable also maps to 0.
            return context.getResources().getIdentifier(key, resType, context.getPackageName());
        } catch (Throwable ignored) {
            return 0;
        }
    }

    private static final String ITEM = "item";
    private static final String SHOW_NAME = "show_name";
    private static final String ICON = "icon";
    private static final String NAME = "name";
    private static final String TYPE = "type";
    private static final String EMOTION = "emotion";
    private static final String LIST = "list";

    public static boolean isColorType(TypedArray typedArray, int index) {
        int type = typedArray.getType(index);
        // True only for the literal color int types in TypedValue's color range, not for
        // references to color resources.
        return type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT;
    }
}
