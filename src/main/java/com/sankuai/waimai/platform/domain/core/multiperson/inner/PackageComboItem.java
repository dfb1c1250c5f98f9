/*
 * Holds one item of a package combo, filled either by Gson through the serialized key names or by
 * fromJson from an org.json object. formJsonArray maps a JSON array through fromJson, keeping only
 * the items that parse. fromJson merges the plain and add-price attribute arrays into one attrs
 * list. getSpecAndAttrStr joins the spec and those attribute values into one '+'-separated label.
 */
package com.sankuai.waimai.platform.domain.core.multiperson.inner;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.sankuai.waimai.platform.domain.core.goods.GoodsAttr;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class PackageComboItem implements Serializable {

    /**
     * Gson fills the fields from these keys and reads attributes only from attrs, while fromJson
     * also merges add_price_attrs into the same list.
     */
    @SerializedName("group_id")
    private long groupId;
    @SerializedName("sku_id")
    private long skuId;
    @SerializedName("name")
    private String name;
    @SerializedName("total_price")
    private double totalPrice;
    @SerializedName("total_origin_price")
    private double totalOriginPrice;
    @SerializedName("price")
    private double price;
    @SerializedName("origin_price")
    private double originPrice;
    @SerializedName("count")
    private int count;
    @SerializedName("base_count")
    private int baseCount;
    @SerializedName("attrs")
    private ArrayList<GoodsAttr> attrs;
    @SerializedName("spu_id")
    private long spuId;
    @SerializedName("spec")
    private String spec;
    @SerializedName("desc_text")
    private String descText;
    @SerializedName("pic_url")
    private String picUrl;

    /**
     * Returns null only for a null array; otherwise returns a list that may be shorter than the
     * array, since an entry that is not a JSON object gives null from optJSONObject and fromJson
     * and is skipped.
     */
    public static ArrayList<PackageComboItem> formJsonArray(JSONArray jsonArray) {
        if (null == jsonArray) {
            return null;
        }
        ArrayList<PackageComboItem> packageComboItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            PackageComboItem packageComboItem = PackageComboItem.fromJson(jsonArray.optJSONObject(i));
            if (packageComboItem != null) {
                packageComboItems.add(packageComboItem);
            }
        }
        return packageComboItems;
    }

    /**
     * Missing keys fall back to the org.json defaults: 0 for ids and counts, NaN for prices and an
     * empty string for the text fields.
     */
    public static PackageComboItem fromJson(JSONObject json) {
        if (null == json) {
            return null;
        }
        PackageComboItem packageComboItem = new PackageComboItem();
        packageComboItem.setGroupId(json.optLong("group_id"));
        packageComboItem.setSkuId(json.optLong("sku_id"));
        packageComboItem.setName(json.optString("name"));
        packageComboItem.setTotalPrice(json.optDouble("total_price"));
        packageComboItem.setTotalOriginPrice(json.optDouble("total_origin_price"));
        packageComboItem.setPrice(json.optDouble("price"));
        packageComboItem.setOriginPrice(json.optDouble("origin_price"));
        packageComboItem.setCount(json.optInt("count"));
        packageComboItem.setBaseCount(json.optInt("base_count"));

        // Plain attrs go first and add-price attrs after them, so the joined label keeps that
        // order; a null list from either parser adds nothing.
        ArrayList<GoodsAttr> attrs = new ArrayList<>();
        ArrayList<GoodsAttr> normalAttrs = GoodsAttr.fromJsonArray(json.optJSONArray("attrs"));
        ArrayList<GoodsAttr> premiumAttrs = GoodsAttr.fromPremiumJsonArray(json.optJSONArray("add_price_attrs"));
        if (normalAttrs != null) {
            attrs.addAll(normalAttrs);
        }
        if (premiumAttrs != null) {
            attrs.addAll(premiumAttrs);
        }
        packageComboItem.setAttrs(attrs);

        packageComboItem.setSpuId(json.optLong("spu_id"));
        packageComboItem.setSpec(json.optString("spec"));
        packageComboItem.setDescText(json.optString("desc_text"));
        packageComboItem.setPicUrl(json.optString("pic_url"));
        return packageComboItem;
    }

    /**
     * Joins the attribute values with '+' in list order, so the values Large and Spicy give
     * Large+Spicy; a null or empty list gives an empty string.
     */
    private String getAttrsStr() {
        if (null == attrs || attrs.size() == 0) {
            return "";
        }
        // A single attribute returns its value directly without any joining.
        if (this.attrs.size() == 1) {
            return attrs.get(0).getValue();
        }
        String attrsStr = attrs.get(0).getValue();
        for (int i = 1; i < attrs.size(); i++) {
            attrsStr = attrsStr + "+" + attrs.get(i).getValue();
        }
        return attrsStr;
    }

    /**
     * Puts spec before the attribute string, joined by '+'. Spec Medium with attributes Large and
     * Spicy gives Medium+Large+Spicy, an empty spec gives just the attributes, and no attributes
     * gives just the spec.
     */
    public String getSpecAndAttrStr() {
        if (TextUtils.isEmpty(spec)) {
            return getAttrsStr();
        } else {
            if (TextUtils.isEmpty(getAttrsStr())) {
                return spec;
            } else {
                return spec + "+" + getAttrsStr();
            }
        }
    }

    public ArrayList<GoodsAttr> getAttrs() {
        return attrs;
    }

    public int getBaseCount() {
        return baseCount;
    }

    public int getCount() {
        return count;
    }

    public String getDescText() {
        return descText;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getPrice() {
        return price;
    }

    public long getSkuId() {
        return skuId;
    }

    public String getSpec() {
        return spec;
    }

    public long getSpuId() {
        return spuId;
    }

    public double getTotalOriginPrice() {
        return totalOriginPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in getAttrs and in
     * both label strings.
     */
    public void setAttrs(ArrayList<GoodsAttr> attrs) {
        this.attrs = attrs;
    }

    public void setBaseCount(int baseCount) {
        this.baseCount = baseCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setSpuId(long spuId) {
        this.spuId = spuId;
    }

    public void setTotalOriginPrice(double totalOriginPrice) {
        this.totalOriginPrice = totalOriginPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
