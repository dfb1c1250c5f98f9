/*
 * Models an exchanged-goods coupon. It can be filled by Gson, or by parseJson and parseJsonArray
 * from org.json, and toJson writes it back under the same seven keys. formAbnormalCoupon builds
 * coupons that carry only an id, from plain id strings. Equality and hashing use only the two ids
 * and two flags, so coupons that differ only in picture, name or food tag count as equal in sets,
 * maps and deduplication.
 */
package com.sankuai.waimai.platform.domain.core.goods;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class ExchangedGoodsCoupon implements Serializable {
  @SerializedName("coupon_id")
  private String couponId;

  @SerializedName("activity_coupon_id")
  private String activityCouponId;

  @SerializedName("has_multi_coupon")
  private boolean hasMultiCoupon;

  @SerializedName("has_sqs")
  private boolean hasSqs;

  @SerializedName("coupon_picture")
  public String couponPicture;

  @SerializedName("coupon_name")
  public String couponName;

  @SerializedName("food_tag")
  public String foodTag;

  /**
   * Skips null ids but keeps empty strings and duplicates. Each result carries only couponId; the
   * other strings stay null and the flags stay false. A null list gives an empty list. Example:
   * ["a", null, "a"] gives two coupons that are equal to each other.
   */
  public static List<ExchangedGoodsCoupon> formAbnormalCoupon(List<String> couponIds) {
    ArrayList<ExchangedGoodsCoupon> coupons = new ArrayList<>();
    if (couponIds != null) {
      for (String couponId : couponIds) {
        if (couponId != null) {
          ExchangedGoodsCoupon exchangedGoodsCoupon = new ExchangedGoodsCoupon();
          exchangedGoodsCoupon.setCouponId(couponId);
          coupons.add(exchangedGoodsCoupon);
        }
      }
    }
    return coupons;
  }

  /**
   * Uses opt methods, so missing keys become empty strings or false rather than errors. A null
   * jsonObject throws inside the try and is swallowed, which returns a coupon with every field
   * unset (null strings, false flags).
   */
  public static ExchangedGoodsCoupon parseJson(JSONObject jsonObject) {
    ExchangedGoodsCoupon exchangedGoodsCoupon = new ExchangedGoodsCoupon();
    try {
      exchangedGoodsCoupon.setCouponId(jsonObject.optString("coupon_id"));
      exchangedGoodsCoupon.setActivityCouponId(jsonObject.optString("activity_coupon_id"));
      exchangedGoodsCoupon.setHasMultiCoupon(jsonObject.optBoolean("has_multi_coupon"));
      exchangedGoodsCoupon.setHasSqs(jsonObject.optBoolean("has_sqs"));
      exchangedGoodsCoupon.couponPicture = jsonObject.optString("coupon_picture");
      exchangedGoodsCoupon.couponName = jsonObject.optString("coupon_name");
      exchangedGoodsCoupon.foodTag = jsonObject.optString("food_tag");
    } catch (Exception e) {
      SerialExecutor executor = L.executor;
    }

    return exchangedGoodsCoupon;
  }

  /**
   * Drops null and non-object elements, so the list can be shorter than the array. A null or empty
   * array yields an empty list.
   */
  public static List<ExchangedGoodsCoupon> parseJsonArray(JSONArray jsonarray) {
    List<ExchangedGoodsCoupon> exchangedGoodsCouponList = new ArrayList<>();

    if (jsonarray != null && jsonarray.length() > 0) {
      int length = jsonarray.length();

      for (int i = 0; i < length; i++) {
        JSONObject jsonObject = jsonarray.optJSONObject(i);
        if (jsonObject != null) {
          exchangedGoodsCouponList.add(ExchangedGoodsCoupon.parseJson(jsonObject));
        }
      }
    }

    return exchangedGoodsCouponList;
  }

  /**
   * JSONObject.put removes the key when the value is null. A coupon from formAbnormalCoupon
   * therefore serialises to only coupon_id and the two flags. A null argument throws inside the
   * try and yields an empty object.
   */
  public static JSONObject toJson(final ExchangedGoodsCoupon exchangedGoodsCoupon) {
    final JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("coupon_id", exchangedGoodsCoupon.getCouponId());
      jsonObject.put("activity_coupon_id", exchangedGoodsCoupon.getActivityCouponId());
      jsonObject.put("has_multi_coupon", exchangedGoodsCoupon.isHasMultiCoupon());
      jsonObject.put("has_sqs", exchangedGoodsCoupon.isHasSqs());
      jsonObject.put("coupon_name", exchangedGoodsCoupon.couponName);
      jsonObject.put("coupon_picture", exchangedGoodsCoupon.couponPicture);
      jsonObject.put("food_tag", exchangedGoodsCoupon.foodTag);
    } catch (Exception e) {
      SerialExecutor executor = L.executor;
    }

    return jsonObject;
  }

  public String getActivityCouponId() {
    return activityCouponId;
  }

  public String getCouponId() {
    return couponId;
  }

  public boolean isHasMultiCoupon() {
    return hasMultiCoupon;
  }

  public boolean isHasSqs() {
    return hasSqs;
  }

  public void setActivityCouponId(String activityCouponId) {
    this.activityCouponId = activityCouponId;
  }

  public void setCouponId(String couponId) {
    this.couponId = couponId;
  }

  public void setHasMultiCoupon(boolean hasMultiCoupon) {
    this.hasMultiCoupon = hasMultiCoupon;
  }

  public void setHasSqs(boolean hasSqs) {
    this.hasSqs = hasSqs;
  }

  /**
   * Objects.equals matches null only with null, so an empty string never equals null. A parsed
   * coupon, whose missing activity_coupon_id became "", therefore differs from one built by
   * formAbnormalCoupon with the same couponId, whose activityCouponId is null.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ExchangedGoodsCoupon that = (ExchangedGoodsCoupon) o;
    return hasMultiCoupon == that.hasMultiCoupon
        && hasSqs == that.hasSqs
        && Objects.equals(couponId, that.couponId)
        && Objects.equals(activityCouponId, that.activityCouponId);
  }

  /**
   * Hashes exactly the four fields that equals compares, which keeps hashing consistent with
   * equality.
   */
  @Override
  public int hashCode() {
    return Objects.hash(couponId, activityCouponId, hasMultiCoupon, hasSqs);
  }
}
