// Stands in for the IM UI kit's markup parser of message text: links of the session's schemas become tappable, then each added processor styles its part.
package com.sankuai.xm.imui.common.processors;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarkupParser {
    public boolean hasUnderline = true;
    public int linkColor;
    /** Link schemas made tappable besides http and https (e.g. "imeituan"). */
    public Set<String> linkSchemas = new HashSet<>();
    /** Cleared when a setting changes; rebuildProcessors sets it again. */
    public boolean processorsReady;
    public int textSize;
    /** The other UI kit version's names of hasUnderline, linkSchemas and processorsReady; rebuild() takes them over. */
    public boolean linkUnderline = true;
    public Set<String> linkSchemes = new HashSet<>();
    public boolean ready;
    private final List<TextProcessor> processors = new ArrayList<>();
    private Pattern linkPattern;

    public void rebuildProcessors() {
        StringBuilder schemas = new StringBuilder("https?");
        for (String schema : linkSchemas) {
            schemas.append('|').append(Pattern.quote(schema));
        }
        linkPattern = Pattern.compile("(?:" + schemas + ")://[^\\s]+");
        processorsReady = true;
    }

    public void rebuild() {
        hasUnderline = linkUnderline;
        linkSchemas = linkSchemes == null ? new HashSet<>() : linkSchemes;
        rebuildProcessors();
        ready = true;
    }

    public void setTextSize(int px) {
        textSize = px;
    }

    public void addProcessor(TextProcessor processor) {
        processors.add(processor);
    }

    public CharSequence parse(CharSequence text) {
        if (text == null) {
            return null;
        }
        if (!processorsReady) {
            rebuildProcessors();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = linkPattern.matcher(text);
        while (matcher.find()) {
            builder.setSpan(new URLSpan(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(linkColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (hasUnderline) {
                builder.setSpan(new UnderlineSpan(), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (textSize > 0) {
            builder.setSpan(new AbsoluteSizeSpan(textSize), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        CharSequence result = builder;
        for (TextProcessor processor : processors) {
            result = processor.process(result);
        }
        return result;
    }
}
