/*
 * Three strings, each with a getter and a setter, and no logic. Any field left out of the config
 * stays null, so whatever reads it must allow null.
 */
package com.meituan.longcat.android.net.models.appconfig;

/**
 * A ready-made prompt offered under the image input (app config).
 */
public class ImageExtraPrompt {
    private String title;
    private String prompt;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
