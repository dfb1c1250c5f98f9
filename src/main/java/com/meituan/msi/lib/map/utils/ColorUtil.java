/*
 * Converts a colour string into an Android ARGB int. parseColor first swaps a known colour name
 * for its hex text from the shared colorNames table. It then accepts only #RGB, #RRGGBB or
 * #RRGGBBAA, expanding the short form and reading the eight-digit form with alpha last. Anything
 * else, including null, yields 0.
 */
package com.meituan.msi.lib.map.utils;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class ColorUtil {

    /**
     * Shared, mutable lookup from lower-case colour name to hex text, filled once by the static
     * block below. parseColor matches keys exactly, so 'Red' or ' red' miss the table and then
     * fail the hex check. Each value goes through the same validation as direct input, so an entry
     * in any format other than 4, 7 or 9 characters of '#' plus hex makes that name return 0.
     */
    public static HashMap<String, String> colorNames = new HashMap<>();

    static {
        // Six-digit entries go through Color.parseColor in the length-7 branch and come out fully
        // opaque, e.g. 'aliceblue' gives 0xFFF0F8FF.
        colorNames.put("aliceblue", "#f0f8ff");
        colorNames.put("antiquewhite", "#faebd7");
        colorNames.put("aqua", "#00ffff");
        colorNames.put("aquamarine", "#7fffd4");
        colorNames.put("azure", "#f0ffff");
        colorNames.put("beige", "#f5f5dc");
        colorNames.put("bisque", "#ffe4c4");
        colorNames.put("black", "#000000");
        colorNames.put("blanchedalmond", "#ffebcd");
        colorNames.put("blue", "#0000ff");
        colorNames.put("blueviolet", "#8a2be2");
        colorNames.put("brown", "#a52a2a");
        colorNames.put("burlywood", "#deb887");
        colorNames.put("cadetblue", "#5f9ea0");
        colorNames.put("chartreuse", "#7fff00");
        colorNames.put("chocolate", "#d2691e");
        colorNames.put("coral", "#ff7f50");
        colorNames.put("cornflowerblue", "#6495ed");
        colorNames.put("cornsilk", "#fff8dc");
        colorNames.put("crimson", "#dc143c");
        colorNames.put("cyan", "#00ffff");
        colorNames.put("darkblue", "#00008b");
        colorNames.put("darkcyan", "#008b8b");
        colorNames.put("darkgoldenrod", "#b8860b");
        colorNames.put("darkgray", "#a9a9a9");
        // Gray and grey spellings are both keys with identical values, here and for each of the
        // other grey shades in the table.
        colorNames.put("darkgrey", "#a9a9a9");
        colorNames.put("darkgreen", "#006400");
        colorNames.put("darkkhaki", "#bdb76b");
        colorNames.put("darkmagenta", "#8b008b");
        colorNames.put("darkolivegreen", "#556b2f");
        colorNames.put("darkorange", "#ff8c00");
        colorNames.put("darkorchid", "#9932cc");
        colorNames.put("darkred", "#8b0000");
        colorNames.put("darksalmon", "#e9967a");
        colorNames.put("darkseagreen", "#8fbc8f");
        colorNames.put("darkslateblue", "#483d8b");
        colorNames.put("darkslategray", "#2f4f4f");
        colorNames.put("darkslategrey", "#2f4f4f");
        colorNames.put("darkturquoise", "#00ced1");
        colorNames.put("darkviolet", "#9400d3");
        colorNames.put("deeppink", "#ff1493");
        colorNames.put("deepskyblue", "#00bfff");
        colorNames.put("dimgray", "#696969");
        colorNames.put("dimgrey", "#696969");
        colorNames.put("dodgerblue", "#1e90ff");
        colorNames.put("firebrick", "#b22222");
        colorNames.put("floralwhite", "#fffaf0");
        colorNames.put("forestgreen", "#228b22");
        colorNames.put("fuchsia", "#ff00ff");
        colorNames.put("gainsboro", "#dcdcdc");
        colorNames.put("ghostwhite", "#f8f8ff");
        colorNames.put("gold", "#ffd700");
        colorNames.put("goldenrod", "#daa520");
        colorNames.put("gray", "#808080");
        colorNames.put("grey", "#808080");
        colorNames.put("green", "#008000");
        colorNames.put("greenyellow", "#adff2f");
        colorNames.put("honeydew", "#f0fff0");
        colorNames.put("hotpink", "#ff69b4");
        colorNames.put("indianred", "#cd5c5c");
        colorNames.put("indigo", "#4b0082");
        colorNames.put("ivory", "#fffff0");
        colorNames.put("khaki", "#f0e68c");
        colorNames.put("lavender", "#e6e6fa");
        colorNames.put("lavenderblush", "#fff0f5");
        colorNames.put("lawngreen", "#7cfc00");
        colorNames.put("lemonchiffon", "#fffacd");
        colorNames.put("lightblue", "#add8e6");
        colorNames.put("lightcoral", "#f08080");
        colorNames.put("lightcyan", "#e0ffff");
        colorNames.put("lightgoldenrodyellow", "#fafad2");
        colorNames.put("lightgray", "#d3d3d3");
        colorNames.put("lightgrey", "#d3d3d3");
        colorNames.put("lightgreen", "#90ee90");
        colorNames.put("lightpink", "#ffb6c1");
        colorNames.put("lightsalmon", "#ffa07a");
        colorNames.put("lightseagreen", "#20b2aa");
        colorNames.put("lightskyblue", "#87cefa");
        colorNames.put("lightslategray", "#778899");
        colorNames.put("lightslategrey", "#778899");
        colorNames.put("lightsteelblue", "#b0c4de");
        colorNames.put("lightyellow", "#ffffe0");
        colorNames.put("lime", "#00ff00");
        colorNames.put("limegreen", "#32cd32");
        colorNames.put("linen", "#faf0e6");
        colorNames.put("magenta", "#ff00ff");
        colorNames.put("maroon", "#800000");
        colorNames.put("mediumaquamarine", "#66cdaa");
        colorNames.put("mediumblue", "#0000cd");
        colorNames.put("mediumorchid", "#ba55d3");
        colorNames.put("mediumpurple", "#9370db");
        colorNames.put("mediumseagreen", "#3cb371");
        colorNames.put("mediumslateblue", "#7b68ee");
        colorNames.put("mediumspringgreen", "#00fa9a");
        colorNames.put("mediumturquoise", "#48d1cc");
        colorNames.put("mediumvioletred", "#c71585");
        colorNames.put("midnightblue", "#191970");
        colorNames.put("mintcream", "#f5fffa");
        colorNames.put("mistyrose", "#ffe4e1");
        colorNames.put("moccasin", "#ffe4b5");
        colorNames.put("navajowhite", "#ffdead");
        colorNames.put("navy", "#000080");
        colorNames.put("oldlace", "#fdf5e6");
        colorNames.put("olive", "#808000");
        colorNames.put("olivedrab", "#6b8e23");
        colorNames.put("orange", "#ffa500");
        colorNames.put("orangered", "#ff4500");
        colorNames.put("orchid", "#da70d6");
        colorNames.put("palegoldenrod", "#eee8aa");
        colorNames.put("palegreen", "#98fb98");
        colorNames.put("paleturquoise", "#afeeee");
        colorNames.put("palevioletred", "#db7093");
        colorNames.put("papayawhip", "#ffefd5");
        colorNames.put("peachpuff", "#ffdab9");
        colorNames.put("peru", "#cd853f");
        colorNames.put("pink", "#ffc0cb");
        colorNames.put("plum", "#dda0dd");
        colorNames.put("powderblue", "#b0e0e6");
        colorNames.put("purple", "#800080");
        colorNames.put("rebeccapurple", "#663399");
        colorNames.put("red", "#ff0000");
        colorNames.put("rosybrown", "#bc8f8f");
        colorNames.put("royalblue", "#4169e1");
        colorNames.put("saddlebrown", "#8b4513");
        colorNames.put("salmon", "#fa8072");
        colorNames.put("sandybrown", "#f4a460");
        colorNames.put("seagreen", "#2e8b57");
        colorNames.put("seashell", "#fff5ee");
        colorNames.put("sienna", "#a0522d");
        colorNames.put("silver", "#c0c0c0");
        colorNames.put("skyblue", "#87ceeb");
        colorNames.put("slateblue", "#6a5acd");
        colorNames.put("slategray", "#708090");
        colorNames.put("slategrey", "#708090");
        colorNames.put("snow", "#fffafa");
        colorNames.put("springgreen", "#00ff7f");
        colorNames.put("steelblue", "#4682b4");
        colorNames.put("tan", "#d2b48c");
        colorNames.put("teal", "#008080");
        colorNames.put("thistle", "#d8bfd8");
        colorNames.put("tomato", "#ff6347");
        colorNames.put("turquoise", "#40e0d0");
        colorNames.put("violet", "#ee82ee");
        colorNames.put("wheat", "#f5deb3");
        colorNames.put("white", "#ffffff");
        colorNames.put("whitesmoke", "#f5f5f5");
        colorNames.put("yellow", "#ffff00");
        colorNames.put("yellowgreen", "#9acd32");
        // Eight hex digits with alpha last, so this name resolves through the length-9 branch to
        // 0, the same int that parseColor returns for rejected input.
        colorNames.put("transparent", "#00000000");
    }

    public static int parseColor(String colorString) {
        boolean isValidColor = false;
        // The lookup is case-sensitive and replaces the input only when the name is present;
        // otherwise the raw string goes on to the hex check with isValidColor still false.
        if (colorString != null && colorNames.get(colorString) != null) {
            isValidColor = true;
        }
        if (isValidColor) {
            colorString = colorNames.get(colorString);
        }
        // Each regex is anchored only at the start and used with find, so the paired length test
        // is what makes the match exact: '#abc' passes as length 4, while '#abcd' has length 5 and
        // fails all three. Hex digits may be upper or lower case.
        if (colorString != null) {
            int length = colorString.length();
            Pattern pattern3Hex = Pattern.compile("^#([A-Fa-f0-9]){3}");
            Pattern pattern6Hex = Pattern.compile("^#([A-Fa-f0-9]){6}");
            Pattern pattern8Hex = Pattern.compile("^#([A-Fa-f0-9]){8}");
            isValidColor = (length == 4 && pattern3Hex.matcher(colorString).find()) || (length == 7 && pattern6Hex.matcher(colorString).find()) || (length == 9 && pattern8Hex.matcher(colorString).find());
        }
        if (!isValidColor) {
            String.format(Locale.getDefault(), "color:%s", colorString);
            return 0;
        }
        try {
            int length = colorString.length();
            // Shorthand expansion doubles each digit, e.g. '#f0c' becomes '#ff00cc', which
            // Color.parseColor returns as opaque 0xFFFF00CC.
            if (length == 4) {
                char r = colorString.charAt(1);
                char g = colorString.charAt(2);
                char b = colorString.charAt(3);
                String longForm = "#" + r + r + g + g + b + b;
                return Color.parseColor(longForm);
            } else if (length == 7) {
                // Six digits go straight to the platform parser, which sets alpha to 0xFF.
                return Color.parseColor(colorString);
            } else if (length == 9) {
                // The eight-digit form is read as RRGGBBAA, not the platform's AARRGGBB, so it is
                // split by hand: the first six digits give the RGB part and the last two give the
                // alpha.
                long rgb = Long.parseLong(colorString.substring(1, 7), 16);
                long alpha = Long.parseLong(colorString.substring(7, 9), 16);
                // Alpha is shifted into the top byte and the long is truncated to int. For
                // example, '#ff000080' gives rgb 0xFF0000 and alpha 0x80, so the result is
                // 0x80FF0000, which is negative as an int.
                return (int) (rgb | alpha << 24);
            }
        } catch (Exception e) {
            String.format(Locale.getDefault(), "color:%s,exception:%s", colorString, e.getMessage());
            return 0;
        }
        String.format(Locale.getDefault(), "color:%s", colorString);
        return 0;
    }
}
