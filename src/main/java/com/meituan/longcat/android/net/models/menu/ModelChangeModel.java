/*
 * Describes one selectable model through display fields, a token limit and a list of supported
 * file types, plus an isChecked flag that setChecked changes. AgentInfoModel holds a list of
 * these.
 */
package com.meituan.longcat.android.net.models.menu;

import com.meituan.longcat.android.net.models.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ModelChangeModel extends BaseModel {
    private String imageUrl;
    private String label;
    private String model;
    private String description;
    private List<String> supportFiles;
    /**
     * Defaults to 0 when unset, so a limit of 0 cannot be told apart from a missing limit.
     */
    private int maxTokenCount;
    private boolean isChecked;

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public int getMaxTokenCount() {
        return maxTokenCount;
    }

    public String getModel() {
        return model;
    }

    public List<String> getSupportFiles() {
        return supportFiles;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaxTokenCount(int maxTokenCount) {
        this.maxTokenCount = maxTokenCount;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Takes an ArrayList while the field and getSupportFiles use List, so a caller holding only a
     * List must first copy it into an ArrayList. The argument is stored by reference.
     */
    public void setSupportFiles(ArrayList<String> supportFiles) {
        this.supportFiles = supportFiles;
    }
}
