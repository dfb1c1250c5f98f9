/*
 * Style settings for a half page, filled by Gson from the keys named in SerializedName. The field
 * initializers act as defaults for absent keys. The two getters replace out-of-range values before
 * use.
 */
package com.sankuai.eh.component.web.halfpage;

import com.google.gson.annotations.SerializedName;

public class HalfPageConfig {

    @SerializedName("animationStyle")
    public String animationStyle = "bottomtoup";

    @SerializedName("bizId")
    public int bizId;

    @SerializedName("buttonColor")
    public String buttonColor = "#ffffff";

    @SerializedName("color")
    public String color = "#000000";

    @SerializedName("durationBySecond")
    public float durationBySecond = 0.5f;

    @SerializedName("heightPercentage")
    public int heightPercentage = 80;

    @SerializedName("showCloseButton")
    public int showCloseButton = 1;

    @SerializedName("supportGesture")
    public int supportGesture = 1;

    @SerializedName("transparencyPercentage")
    public int transparencyPercentage = 70;

    public final int getHeightPercentage() {
        // Values outside 0..100 become 90; for example, 120 or -5 give 90, while 0 and 100 pass
        // through unchanged.
        return (this.heightPercentage > 100 || this.heightPercentage < 0) ? 90 : this.heightPercentage;
    }

    public final float getDurationBySecond() {
        // Zero or negative durations become 0.7 seconds, not the field default of 0.5, so a JSON
        // value of 0 yields a 700ms fade.
        if (this.durationBySecond <= 0.0f) {
            return 0.7f;
        }
        return this.durationBySecond;
    }

    /**
     * Reports the raw fields, not the clamped getter values, and leaves out bizId and
     * supportGesture.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(new StringBuilder("heightPercentage = ")).append(this.heightPercentage).append("\n");
        sb.append("transparencyPercentage = " + this.transparencyPercentage + "\n");
        sb.append("durationBySecond = " + this.durationBySecond + "\n");
        sb.append("showCloseButton = " + this.showCloseButton + "\n");
        sb.append("animationStyle = " + this.animationStyle + "\n");
        sb.append("color = " + this.color + "\n");
        sb.append("buttonColor = " + this.buttonColor + "\n");
        return sb.toString();
    }
}
