/*
 * Builds a horizontally scrolling row of option chips from QuickOptionItem lists. The constructor
 * renders five built-in defaults, and updateConfig replaces them with a server-style list. Each
 * item's raw param ("0" to "5") is mapped to an option name, which picks the label, icons, colors,
 * badge styling and click behavior. Created widgets are kept in a map keyed by raw param, so badge
 * hiding and the enabled-state queries can find them later. Clicks go through onQuickOptionClick
 * to the switch or button handler. These handlers update flags in CIPStorageUtil, log statistics
 * and call the single optional QuickOptionEventListener.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.manager.AppConfigManager;
import com.meituan.longcat.android.conversation.IconTextWidget;
import com.meituan.longcat.android.net.models.appconfig.MultiModel;
import com.meituan.longcat.android.net.models.appconfig.QuickOptionBadge;
import com.meituan.longcat.android.net.models.appconfig.QuickOptionItem;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;
import com.meituan.longcat.android.utils.ToastUtils;
import com.meituan.longcat.android.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickOptionBarView extends HorizontalScrollView {

    /**
     * Handed to the listener when the deep-think chip is tapped. Its modelType is turned into a
     * label by getReasonModelName: 0, 1 and 2 map to titles, and any other value gives null.
     */
    public interface ThinkModelPickerCallback {
        void onModelSelected(int modelType);
    }

    private static final String TAG = "QuickOptionBarView";

    private LinearLayout llQuickOptionLayout;
    /**
     * Maps each rendered item's raw param (such as "0") to its IconTextWidget, not to the badge
     * container around it. The map is cleared and refilled on every render, so lookups only see
     * the current row.
     */
    private final Map<String, IconTextWidget> dynamicQuickOptions = new HashMap<>();

    /**
     * May stay null; every dispatch in the click handlers checks it first, so clicks without a
     * listener still update storage and badges.
     */
    private QuickOptionEventListener eventListener;

    /**
     * Receives the navigation requests from button chips, plus the think-model picker request from
     * the deep-think switch. Only one listener is held at a time.
     */
    public interface QuickOptionEventListener {
        void onOpenDeepResearch();

        void onOpenAiCreator();

        void onOpenVideoCall();

        void onOpenVoiceCall();

        void onOpenThinkModelPicker(ThinkModelPickerCallback callback);

        void onOpenActionUrl(String url);
    }

    public QuickOptionBarView(Context context) {
        this(context, (AttributeSet) null);
    }

    public QuickOptionBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is inflated and the default options are rendered
     * however the view is created.
     */
    public QuickOptionBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Leaves the badge's existing background in place when the color is empty or Color.parseColor
     * throws. For example, the default items have an empty backgroundColor, so they keep the
     * drawable chosen by setBadgeDefaultStyle.
     */
    private void applyBadgeBackgroundColor(TextView badgeView, String colorHex) {
        if (TextUtils.isEmpty(colorHex))
            return;
        try {
            int color = Color.parseColor(colorHex);
            Drawable bg = badgeView.getBackground();
            // mutate() gives this badge its own drawable state, so recoloring does not change
            // other views that were inflated from the same shape resource.
            if (bg instanceof GradientDrawable) {
                ((GradientDrawable) bg.mutate()).setColor(color);
            } else {
                badgeView.setBackgroundColor(color);
            }

        } catch (Exception e) {
        }
    }

    /**
     * A parsable colorHex wins and returns early. Otherwise the default depends on param: white
     * for "ai_creator" and green for every other option.
     */
    private void applyBadgeTextColor(TextView badgeView, String colorHex, String param) {
        if (!TextUtils.isEmpty(colorHex)) {
            try {
                int textColor = Color.parseColor(colorHex);
                badgeView.setTextColor(textColor);
                return;
            } catch (Exception e) {
            }
        }
        // -14568381 is 0xFF21B443, the same value as the "#ff21B443" default badge text color. An
        // unparsable color also falls through to these.
        int defaultTextColor = "ai_creator".equals(param) ? Color.WHITE : -14568381;
        badgeView.setTextColor(defaultTextColor);
    }

    /**
     * Joins the visible label, the switch state and the badge text with full-width commas. For
     * example, a "switch" item with no title, param "network" and isChecked true gives the network
     * string followed by "，已开启". Any item with no title and no known param yields an empty string,
     * which callers skip.
     */
    private String buildAccessibilityDescription(QuickOptionItem item, String param, boolean isChecked) {
        StringBuilder builder = new StringBuilder();
        String text = !TextUtils.isEmpty(item.title) ? item.title : getQuickOptionText(param);
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
        if ("switch".equals(item.type)) {
            builder.append(isChecked ? "，已开启" : "，已关闭");
        }
        if (item.badge != null && !TextUtils.isEmpty(item.badge.text)) {
            builder.append("，");
            builder.append(item.badge.text);
        }
        return builder.toString();
    }

    /**
     * Returns null for a null item, and for a non-"image" item with a null param, so
     * renderQuickOptions adds no view for it. An "image" item may carry a null param, in which
     * case param becomes null.
     */
    private View createQuickOptionView(QuickOptionItem item) {
        if (item == null)
            return null;

        if (!"image".equals(item.style) && item.param == null) {
            return null;
        }

        // getOptionNameByParam returns null for anything outside "0" to "5". A null name then gets
        // no label, icon config or click branch later on.
        String param = getOptionNameByParam(item.param);
        boolean hasBadge = item.badge != null && item.badge.text != null && !item.badge.text.isEmpty();

        // These badges are shown only until the option has been used once
        if ("ai_creator".equals(param)) {
            // The stored flag defaults to true and is set to false the first time the option is
            // opened, after which the plain chip is built instead.
            hasBadge = hasBadge && CIPStorageUtil.getInstance().getBoolean("SHOW_AI_CREATOR_NEW_BADGE", true);
        } else if ("deep_research".equals(param)) {
            hasBadge = hasBadge && CIPStorageUtil.getInstance().getBoolean("SHOW_DEEP_RESEARCH_BADGE", true);
        }

        return hasBadge ? createQuickOptionWithBadge(item, param) : createSimpleQuickOption(item, param);
    }

    /**
     * Wraps the widget in a FrameLayout so the badge can overlap its top-end corner. The container
     * takes the row's end margin, and both the container and the widget get a top margin, which
     * leaves room for the badge above.
     */
    private FrameLayout createQuickOptionWithBadge(QuickOptionItem item, String param) {
        FrameLayout container = new FrameLayout(getContext());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // dp2px scales by screen density and the cast truncates. For example, 6dp at density 2.75
        // is 16.5, which becomes 16px.
        int margin = (int) dp2px(6.0f);
        containerParams.setMarginEnd(margin);
        containerParams.topMargin = margin;
        container.setLayoutParams(containerParams);
        // Clipping is turned off so the badge, pushed 2dp past the top and end edges by negative
        // margins, is still drawn.
        container.setClipChildren(false);
        container.setClipToPadding(false);

        IconTextWidget widget = new IconTextWidget(getContext());
        int standardHeight = getResources().getDimensionPixelSize(R.dimen.passport_margin_h32);
        FrameLayout.LayoutParams widgetParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, standardHeight);
        widgetParams.topMargin = margin;
        widget.setLayoutParams(widgetParams);

        setupIconTextWidget(widget, item, param);
        // The widget, not the container, gets the click listener, so taps on the badge area
        // outside the widget do nothing.
        setupClickListener(widget, item, param);
        container.addView(widget);

        if (item.badge != null && !TextUtils.isEmpty(item.badge.text)) {
            TextView badgeView = new TextView(getContext());
            // The badge text is already folded into the container's content description, so the
            // badge is hidden from accessibility to avoid reading it twice.
            badgeView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            badgeParams.gravity = android.view.Gravity.TOP | android.view.Gravity.END;
            badgeParams.setMarginEnd(-(int) dp2px(2.0f));
            badgeParams.topMargin = -(int) dp2px(2.0f);
            badgeView.setLayoutParams(badgeParams);
            badgeView.setPadding((int) dp2px(4.0f), (int) dp2px(1.0f), (int) dp2px(4.0f), (int) dp2px(1.0f));
            badgeView.setText(item.badge.text);
            badgeView.setTextSize(10.0f);
            // The default drawable is set first, and then the item's own background and text
            // colors override it where they parse.
            setBadgeDefaultStyle(badgeView, param);
            applyBadgeBackgroundColor(badgeView, item.badge.backgroundColor);
            applyBadgeTextColor(badgeView, item.badge.textColor, param);
            container.addView(badgeView);
        }

        // The widget is stored under the raw param, so hideBadgeForOption can later reach its
        // parent container and find the badge.
        dynamicQuickOptions.put(item.param, widget);
        // Uses widget.checked as left by setupIconTextWidget. The container's description
        // supersedes the widget's for the combined view.
        String contentDescription = buildAccessibilityDescription(item, param, widget.checked);
        if (!TextUtils.isEmpty(contentDescription)) {
            container.setContentDescription(contentDescription);
        }
        return container;
    }

    /**
     * Used when there is no badge to show. The widget itself becomes the row child, and its parent
     * is therefore the LinearLayout, not a FrameLayout.
     */
    private IconTextWidget createSimpleQuickOption(QuickOptionItem item, String param) {
        IconTextWidget widget = new IconTextWidget(getContext());
        int standardHeight = getResources().getDimensionPixelSize(R.dimen.passport_margin_h32);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, standardHeight);
        params.setMarginEnd((int) dp2px(6.0f));
        widget.setLayoutParams(params);
        setupIconTextWidget(widget, item, param);
        setupClickListener(widget, item, param);
        String contentDescription = buildAccessibilityDescription(item, param, widget.checked);
        if (!TextUtils.isEmpty(contentDescription)) {
            widget.setContentDescription(contentDescription);
        }
        dynamicQuickOptions.put(item.param, widget);
        return widget;
    }

    /**
     * Orders by ascending index. Collections.sort is stable, so items with equal index keep their
     * input order.
     */
    private static int compareByIndex(QuickOptionItem a, QuickOptionItem b) {
        return Integer.compare(a.index, b.index);
    }

    /**
     * Converts dp to pixels using the current display density. For example, 6dp at density 2.0
     * gives 12.0.
     */
    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Five built-in items with params "0" to "4" and indexes 1 to 5. Param "5" (deep research)
     * appears only if a later config supplies it. The two switches take their checked text from
     * stored integers, and the three buttons carry badges.
     */
    private List<QuickOptionItem> getDefaultQuickOptions() {
        List<QuickOptionItem> defaultItems = new ArrayList<>();
        QuickOptionItem item1 = new QuickOptionItem();
        item1.param = "0";
        item1.type = "switch";
        item1.style = "normal";
        item1.actionUrl = "";
        item1.imageUrl = "";
        // Any stored value above 0 counts as on. The default of 0 gives "false".
        item1.checked = CIPStorageUtil.getInstance().getInt("reasonEnabled", 0) > 0 ? "true" : "false";
        item1.index = 1;
        item1.badge = null;
        defaultItems.add(item1);
        QuickOptionItem item2 = new QuickOptionItem();
        item2.param = "1";
        item2.type = "switch";
        item2.style = "normal";
        item2.actionUrl = "";
        item2.imageUrl = "";
        item2.checked = CIPStorageUtil.getInstance().getInt("searchEnabled", 0) > 0 ? "true" : "false";
        item2.index = 2;
        item2.badge = null;
        defaultItems.add(item2);
        QuickOptionItem item3 = new QuickOptionItem();
        item3.param = "2";
        item3.type = "button";
        item3.style = "normal";
        item3.actionUrl = "";
        item3.imageUrl = "";
        item3.checked = "";
        item3.index = 3;
        // Both beta badges use the beta string resource and the green text color. Their empty
        // background keeps the drawable from setBadgeDefaultStyle.
        QuickOptionBadge badge3 = new QuickOptionBadge();
        badge3.text = getResources().getString(R.string.beta);
        badge3.backgroundColor = "";
        badge3.textColor = "#ff21B443";
        item3.badge = badge3;
        defaultItems.add(item3);
        QuickOptionItem item4 = new QuickOptionItem();
        item4.param = "3";
        item4.type = "button";
        item4.style = "normal";
        item4.actionUrl = "";
        item4.imageUrl = "";
        item4.checked = "";
        item4.index = 4;
        QuickOptionBadge badge4 = new QuickOptionBadge();
        badge4.text = "New";
        badge4.backgroundColor = "";
        badge4.textColor = "#FFFFFFFF";
        item4.badge = badge4;
        defaultItems.add(item4);
        QuickOptionItem item5 = new QuickOptionItem();
        item5.param = "4";
        item5.type = "button";
        item5.style = "normal";
        item5.actionUrl = "";
        item5.imageUrl = "";
        item5.checked = "";
        item5.index = 5;
        QuickOptionBadge badge5 = new QuickOptionBadge();
        badge5.text = getResources().getString(R.string.beta);
        badge5.backgroundColor = "";
        badge5.textColor = "#ff21B443";
        item5.badge = badge5;
        defaultItems.add(item5);
        return defaultItems;
    }

    /**
     * Builds icon, background and color settings for a raw param. Unknown or null params return
     * null, and setupQuickOptionIcons then leaves the widget's defaults alone.
     */
    private QuickOptionIconConfig getIconConfigByParam(String param) {
        if (param == null) {
            return null;
        }
        // 65535 is the unmatched marker. For the one-character strings "0" to "5", hashCode equals
        // the char code 48 to 53. The equals check confirms the match, so any other string keeps c
        // at 65535 and falls to the null default.
        char c = 65535;
        switch (param.hashCode()) {
            case 48:
                if (param.equals("0")) {
                    c = 0;
                    break;
                }
                break;
            case 49:
                if (param.equals("1")) {
                    c = 1;
                    break;
                }
                break;
            case 50:
                if (param.equals("2")) {
                    c = 2;
                    break;
                }
                break;
            case 51:
                if (param.equals("3")) {
                    c = 3;
                    break;
                }
                break;
            case 52:
                if (param.equals("4")) {
                    c = 4;
                    break;
                }
                break;
            case 53:
                if (param.equals("5")) {
                    c = 5;
                    break;
                }
                break;
            default:
                break;
        }
        switch (c) {
            case 0:
                // The switch chips get separate off and on icons. The button chips use the same
                // icon for both, and only video and AI creator also get a disabled icon.
                QuickOptionIconConfig config = newSwitchConfig();
                config.leftOffIcon = R.drawable.icon_deep_think_off;
                config.leftOnIcon = R.drawable.icon_deep_think_on;
                return config;
            case 1:
                QuickOptionIconConfig config2 = newSwitchConfig();
                config2.leftOffIcon = R.drawable.icon_network_off;
                config2.leftOnIcon = R.drawable.icon_network_on;
                return config2;
            case 2:
                QuickOptionIconConfig config3 = newButtonConfig();
                config3.leftOffIcon = R.drawable.icon_video;
                config3.leftOnIcon = R.drawable.icon_video;
                config3.leftDisabledIcon = R.drawable.itw_icon_video_disabled;
                return config3;
            case 3:
                QuickOptionIconConfig config4 = newButtonConfig();
                config4.leftOffIcon = R.drawable.itw_icon_ai_creator_enabled;
                config4.leftOnIcon = R.drawable.itw_icon_ai_creator_enabled;
                config4.leftDisabledIcon = R.drawable.itw_icon_ai_creator_disabled;
                return config4;
            case 4:
                QuickOptionIconConfig config5 = newButtonConfig();
                config5.leftOffIcon = R.drawable.icon_call;
                config5.leftOnIcon = R.drawable.icon_call;
                return config5;
            case 5:
                QuickOptionIconConfig config6 = newButtonConfig();
                config6.leftOffIcon = R.drawable.icon_deep_research;
                config6.leftOnIcon = R.drawable.icon_deep_research;
                return config6;
            default:
                return null;
        }
    }

    /**
     * Maps each raw param to the option name that the rest of the class branches on. It uses the
     * same hash-then-equals lookup, so anything outside "0" to "5" returns null.
     */
    private String getOptionNameByParam(String param) {
        if (param == null) {
            return null;
        }
        char c = 65535;
        switch (param.hashCode()) {
            case 48:
                if (param.equals("0")) {
                    c = 0;
                    break;
                }
                break;
            case 49:
                if (param.equals("1")) {
                    c = 1;
                    break;
                }
                break;
            case 50:
                if (param.equals("2")) {
                    c = 2;
                    break;
                }
                break;
            case 51:
                if (param.equals("3")) {
                    c = 3;
                    break;
                }
                break;
            case 52:
                if (param.equals("4")) {
                    c = 4;
                    break;
                }
                break;
            case 53:
                if (param.equals("5")) {
                    c = 5;
                    break;
                }
                break;
            default:
                break;
        }
        switch (c) {
            case 0:
                return "deep_think";
            case 1:
                return "network";
            case 2:
                return "video_call";
            case 3:
                return "ai_creator";
            case 4:
                return "voice_call";
            case 5:
                return "deep_research";
            default:
                return null;
        }
    }

    /**
     * Chooses the default label for an option name. Deep think is labeled with the currently
     * stored thinking mode rather than a fixed string: with no stored value, mode 0 gives the auto
     * title.
     */
    private String getQuickOptionText(String param) {
        if (param == null) {
            return null;
        }
        switch (param) {
            case "video_call":
                return getResources().getString(R.string.video_call);
            case "voice_call":
                return getResources().getString(R.string.voice_call);
            case "deep_think":
                return getReasonModelName(CIPStorageUtil.getInstance().getInt("thinkingMode", 0));
            case "deep_research":
                return getResources().getString(R.string.deep_research);
            case "ai_creator":
                return getResources().getString(R.string.ai_creator);
            case "network":
                return getResources().getString(R.string.network);
            default:
                return null;
        }
    }

    /**
     * 0 maps to the auto title, 1 to flash and 2 to deep. Any other value returns null.
     */
    private String getReasonModelName(int modelType) {
        if (modelType != 0) {
            if (modelType != 1) {
                if (modelType != 2) {
                    return null;
                }
                return getResources().getString(R.string.quick_option_think_title_deep);
            }
            return getResources().getString(R.string.quick_option_think_title_flash);
        }
        return getResources().getString(R.string.quick_option_think_title_auto);
    }

    /**
     * The badge is hidden before any other check, so it disappears even when the coming-soon toast
     * is shown. The storage flag, though, is only cleared in the branches below the early returns,
     * so that badge returns on the next render.
     */
    private void handleButtonClick(IconTextWidget widget, QuickOptionItem item, String param) {
        if (item.badge != null && !TextUtils.isEmpty(item.badge.text)) {
            hideBadgeForOption(item.param);
        }
        boolean showComingSoon = false;
        if ("video_call".equals(param)) {
            MultiModel config = AppConfigManager.getInstance().getMultiModel();
            // A multi-model config whose videoCall value is 1 turns the video option into a
            // coming-soon toast. A missing config does not.
            if (config != null && config.getVideoCall() == 1) {
                showComingSoon = true;
            }
        }
        if (showComingSoon || widget.disabled) {
            ToastUtils.showText(getContext(), getResources().getString(R.string.coming_soon), R.drawable.icon_toast_warning, Toast.LENGTH_SHORT);
            return;
        }
        // An item with both an image and an action URL is handed to onOpenActionUrl, whatever its
        // param, before the named branches are tried.
        if (!TextUtils.isEmpty(item.imageUrl) && !TextUtils.isEmpty(item.actionUrl)) {
            if (this.eventListener != null) {
                this.eventListener.onOpenActionUrl(item.actionUrl);
                return;
            }
            return;
        }
        if ("video_call".equals(param)) {
            StatisticsUtils.logClick(this, "b_smartassistant_ltgi3czi_mc", "c_smartassistant_ji6005mt");
            if (this.eventListener != null) {
                this.eventListener.onOpenVideoCall();
            }
        } else if ("ai_creator".equals(param)) {
            CIPStorageUtil.getInstance().setBoolean("SHOW_AI_CREATOR_NEW_BADGE", false);
            if (this.eventListener != null) {
                this.eventListener.onOpenAiCreator();
            }
        } else if ("voice_call".equals(param)) {
            StatisticsUtils.logClick(this, "b_smartassistant_rtvd43ub_mc", "c_smartassistant_ji6005mt");
            if (this.eventListener != null) {
                this.eventListener.onOpenVoiceCall();
            }
        } else if ("deep_research".equals(param)) {
            CIPStorageUtil.getInstance().setBoolean("SHOW_DEEP_RESEARCH_BADGE", false);
            if (this.eventListener != null) {
                this.eventListener.onOpenDeepResearch();
            }
        }
    }

    private void handleSwitchClick(IconTextWidget widget, QuickOptionItem item, String param) {
        // Reads the widget's state as it is when the listener runs, and stores it as 1 or 0. Only
        // the network branch uses it.
        int newValue = widget.checked ? 1 : 0;
        if (item.badge != null && !TextUtils.isEmpty(item.badge.text)) {
            hideBadgeForOption(item.param);
        }
        if ("deep_think".equals(param)) {
            // The deep-think chip is reset to unchecked, and its state is not written to storage.
            // The picker callback only updates its label and description.
            widget.setChecked(false);
            if (this.eventListener != null) {
                this.eventListener.onOpenThinkModelPicker(modelType -> onThinkModelSelected(widget, modelType));
            }
        } else if ("network".equals(param)) {
            CIPStorageUtil.getInstance().setInt("searchEnabled", newValue);
            StatisticsUtils.logClickWithParams(this, "b_smartassistant_i0irerpn_mc", StatisticsUtils.buildCustomParams("switch_click_status", newValue != 0 ? "open" : "close"));
        }
        VibratorUtil.vibrateOneShot(getContext());
    }

    /**
     * Only badged options sit inside a FrameLayout. Params rendered as plain chips, or params not
     * in the current map, return without any change.
     */
    private void hideBadgeForOption(String param) {
        if (TextUtils.isEmpty(param))
            return;
        IconTextWidget widget = dynamicQuickOptions.get(param);
        if (widget == null)
            return;
        ViewParent parent = widget.getParent();
        // The badge is the plain TextView placed next to the widget in its container
        if (parent instanceof FrameLayout) {
            FrameLayout container = (FrameLayout) parent;
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                // The IconTextWidget is excluded so only the separate badge view is hidden. The
                // method stops at the first match.
                if (child instanceof TextView && !(child instanceof IconTextWidget)) {
                    child.setVisibility(View.GONE);
                    return;
                }
            }
        }
    }

    private void init() {
        // Attaching to this view means llQuickOptionLayout comes from the inflated layout. If that
        // id is absent, the field is null and renderQuickOptions does nothing.
        LayoutInflater.from(getContext()).inflate(R.layout.view_quick_option_bar, this, true);
        llQuickOptionLayout = findViewById(R.id.ll_quick_option_layout);
        if (llQuickOptionLayout != null) {
            // Clipping is also off at row level so badges that stick out of their containers are
            // not cut off.
            llQuickOptionLayout.setClipChildren(false);
            llQuickOptionLayout.setClipToPadding(false);
        }
        renderQuickOptions(getDefaultQuickOptions());
    }

    /**
     * Sets the chip text to the picked model's title. An unknown modelType sets null text and
     * description.
     */
    private void onThinkModelSelected(IconTextWidget widget, int modelType) {
        String reasonModelName = getReasonModelName(modelType);
        widget.setTextContent(reasonModelName);
        widget.setContentDescription(reasonModelName);
    }

    /**
     * Any type other than "switch", including null, is treated as a button.
     */
    void onQuickOptionClick(QuickOptionItem item, IconTextWidget widget, String param) {
        if ("switch".equals(item.type)) {
            handleSwitchClick(widget, item, param);
        } else {
            handleButtonClick(widget, item, param);
        }
    }

    /**
     * Shared defaults for both chip kinds. leftDisabledIcon is -1 unless a button config sets a
     * real disabled icon.
     */
    private QuickOptionIconConfig newBaseConfig() {
        QuickOptionIconConfig config = new QuickOptionIconConfig();
        config.leftDisabledIcon = -1;
        config.offBackground = R.drawable.bg_quick_option_item_off;
        config.onBackground = R.drawable.bg_quick_option_item_on;
        config.disabledBackground = R.drawable.bg_quick_option_item_disabled;
        config.offTextColor = getResources().getColor(R.color.color_ff111111);
        config.disabledTextColor = getResources().getColor(R.color.color_C2C2C2);
        return config;
    }

    /**
     * widgetType 2 marks a button. Its on text color equals its off color.
     */
    private QuickOptionIconConfig newButtonConfig() {
        QuickOptionIconConfig config = newBaseConfig();
        config.widgetType = 2;
        config.onTextColor = getResources().getColor(R.color.color_ff111111);
        return config;
    }

    /**
     * widgetType 1 marks a switch. Unlike a button, its on text color is green.
     */
    private QuickOptionIconConfig newSwitchConfig() {
        QuickOptionIconConfig config = newBaseConfig();
        config.widgetType = 1;
        config.onTextColor = getResources().getColor(R.color.color_21B443);
        return config;
    }

    /**
     * Sorts the given list in place, so the caller's list order changes. The old views and the map
     * entries are cleared before rebuilding, so only items that produce a view end up in the row
     * and the map.
     */
    private void renderQuickOptions(List<QuickOptionItem> items) {
        if (llQuickOptionLayout == null)
            return;
        Collections.sort(items, QuickOptionBarView::compareByIndex);
        llQuickOptionLayout.removeAllViews();
        dynamicQuickOptions.clear();
        for (QuickOptionItem item : items) {
            View optionView = createQuickOptionView(item);
            if (optionView != null) {
                llQuickOptionLayout.addView(optionView);
            }
        }
    }

    /**
     * AI creator gets the "new" badge drawable and every other option gets the beta drawable.
     * Later color overrides may replace either.
     */
    private void setBadgeDefaultStyle(TextView badgeView, String param) {
        if ("ai_creator".equals(param)) {
            badgeView.setBackgroundResource(R.drawable.bg_new_badge);
        } else {
            badgeView.setBackgroundResource(R.drawable.bg_beta_badge);
        }
    }

    private void setupClickListener(IconTextWidget widget, QuickOptionItem item, String param) {
        // The lambda holds this item and widget, so each chip dispatches its own data without a
        // lookup.
        widget.quickBtnClickListener = () -> onQuickOptionClick(item, widget, param);
    }

    /**
     * An "image" item with an image URL shows only the image, is neither checked nor disabled,
     * gets no icon config and returns early. An "image" item without a URL falls through to text
     * rendering.
     */
    private void setupIconTextWidget(IconTextWidget widget, QuickOptionItem item, String param) {
        if ("image".equals(item.style)) {
            if (!TextUtils.isEmpty(item.imageUrl)) {
                widget.setImageUrl(item.imageUrl);
                widget.setChecked(false);
                widget.setDisabled(false);
                String contentDescription = buildAccessibilityDescription(item, param, false);
                if (!TextUtils.isEmpty(contentDescription)) {
                    widget.setContentDescription(contentDescription);
                }
                return;
            }
        }
        String title = item.title;
        // An empty title, or one equal to the literal deep-think title, is replaced by
        // getQuickOptionText. For deep think this means the stored mode's title.
        if (TextUtils.isEmpty(title) || "深度思考".equals(title)) {
            title = getQuickOptionText(param);
        }
        if (title != null) {
            widget.setTextContent(title);
            widget.setContentDescription(title);
        }
        setupQuickOptionIcons(widget, item);
        widget.setDisabled(false);
        boolean checked = false;
        if ("switch".equals(item.type)) {
            checked = "true".equals(item.checked);
            // Without an explicit state, fall back to the stored switch value
            if (item.checked == null || item.checked.isEmpty()) {
                if ("deep_think".equals(param)) {
                    checked = CIPStorageUtil.getInstance().getInt("reasonEnabled", 0) > 0;
                } else if ("network".equals(param)) {
                    checked = CIPStorageUtil.getInstance().getInt("searchEnabled", 0) > 0;
                }
            }
            widget.setChecked(checked);
        } else {
            widget.setChecked(false);
        }
        // This description replaces the title-only one set above, so the final text includes the
        // switch state and badge.
        String contentDescription2 = buildAccessibilityDescription(item, param, checked);
        if (!TextUtils.isEmpty(contentDescription2)) {
            widget.setContentDescription(contentDescription2);
        }
    }

    /**
     * Looks up the config by raw param, not by option name. updateView runs after each of the
     * icon, background and text-color groups, and the widget type is applied last.
     */
    private void setupQuickOptionIcons(IconTextWidget widget, QuickOptionItem item) {
        QuickOptionIconConfig iconConfig = getIconConfigByParam(item.param);
        if (iconConfig != null) {
            int leftOffIcon = iconConfig.leftOffIcon;
            int leftOnIcon = iconConfig.leftOnIcon;
            int leftDisabledIcon = iconConfig.leftDisabledIcon;
            widget.normalLeftIconRes = leftOffIcon;
            widget.checkedLeftIconRes = leftOnIcon;
            widget.disabledLeftIconRes = leftDisabledIcon;
            widget.updateView();
            int offBg = iconConfig.offBackground;
            int onBg = iconConfig.onBackground;
            int disabledBg = iconConfig.disabledBackground;
            widget.normalBackgroundRes = offBg;
            widget.checkedBackgroundRes = onBg;
            widget.disabledBackgroundRes = disabledBg;
            widget.updateView();
            int offTextColor = iconConfig.offTextColor;
            int onTextColor = iconConfig.onTextColor;
            int disabledTextColor = iconConfig.disabledTextColor;
            widget.normalTextColor = offTextColor;
            widget.checkedTextColor = onTextColor;
            widget.disabledTextColor = disabledTextColor;
            widget.updateView();
            widget.setWidgetType(iconConfig.widgetType);
        }
    }

    public boolean isDeepThinkEnabled() {
        // Only the widget's own visibility is checked. For a badged option this does not account
        // for its container.
        IconTextWidget widget = dynamicQuickOptions.get("0");
        return widget != null && widget.getVisibility() == View.VISIBLE && widget.checked;
    }

    public boolean isNetSearchEnabled() {
        IconTextWidget widget = dynamicQuickOptions.get("1");
        return widget != null && widget.getVisibility() == View.VISIBLE && widget.checked;
    }

    /**
     * A null or empty list is ignored, so the current options stay on screen.
     */
    public void updateConfig(List<QuickOptionItem> items) {
        if (items != null && !items.isEmpty()) {
            renderQuickOptions(items);
        }
    }

    public void setEventListener(QuickOptionEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Holds drawable resource ids, color ints and a widget type of 1 (switch) or 2 (button). The
     * private constructor means only the enclosing class creates these configs.
     */
    public static class QuickOptionIconConfig {
        public int disabledBackground;
        public int disabledTextColor;
        public int leftDisabledIcon;
        public int leftOffIcon;
        public int leftOnIcon;
        public int offBackground;
        public int offTextColor;
        public int onBackground;
        public int onTextColor;
        public int widgetType;

        private QuickOptionIconConfig() {
        }
    }
}
