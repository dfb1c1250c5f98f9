/*
 * Converts one deal JSON object into a Deal in two passes. First it pulls a set of keys out of the
 * object, turning each value into a string and deleting the key; hotelExt is also reshaped before
 * its nearestPoi part is kept. Then the plain Constants.gson binds whatever is left, and the saved
 * strings are pushed in through setters. The deletions must happen before fromJson, because the
 * JsonObject being edited is the same element that is passed to it. Constants.gson has no adapters
 * registered, so that call does not come back into this class.
 */
package com.sankuai.meituan.model.datarequest.deal;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.Constants;

import java.lang.reflect.Type;

/**
 * 先把若干字段按原始 JSON 字符串取出并从对象中移除，再用 Gson 解析其余部分。
 */
public class DealDeserializer implements JsonDeserializer<Deal> {

    /**
     * Lenient long parse: surrounding whitespace is trimmed, and empty, blank or unparsable text
     * yields 0 instead of throwing. For example, " 42 " gives 42, "   " gives 0 and "1.5" gives 0,
     * and "9223372036854775808" gives 0 because it is past Long.MAX_VALUE and parseLong throws.
     */
    public static long parseLongOrZero(String longStr) {
        if (TextUtils.isEmpty(longStr)) {
            return 0L;
        }

        longStr = longStr.trim();
        try {
            // The second emptiness check is needed because a string of spaces is non-empty until
            // it is trimmed.
            return TextUtils.isEmpty(longStr) ? 0L : Long.parseLong(longStr);
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public final Deal deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {

        // getAsJsonObject throws if the element is not an object; it returns json itself, so every
        // remove below also changes what fromJson later sees.
        JsonObject jsonObject = json.getAsJsonObject();

        // pricecalendar
        String priceCalendar = "";
        // A string value comes back unquoted, a number 12 comes back as "12", an array or object
        // comes back as compact JSON, and a JSON null comes back as the text "null".
        if (jsonObject.has("pricecalendar")) {
            JsonElement je = jsonObject.get("pricecalendar");
            priceCalendar = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            // Removing the key stops Gson from binding the raw element; the setter after fromJson
            // supplies the string form instead.
            jsonObject.remove("pricecalendar");
        }

        // menu /菜单
        String menu = "";
        if (jsonObject.has("menu")) {
            JsonElement je = jsonObject.get("menu");
            menu = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("menu");
        }

        // mealcount, like menu, terms and pricecalendar, defaults to "" and is always written
        // back.
        String mealCount = "";
        if (jsonObject.has("mealcount")){
            JsonElement je = jsonObject.get("mealcount");
            mealCount = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("mealcount");
        }

        // terms
        String terms = "";
        if (jsonObject.has("terms")) {
            JsonElement je = jsonObject.get("terms");
            terms = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("terms");
        }

        // Only when hasEndTime is set does setEndtime run; a quoted value such as "1700" is a
        // non-number primitive, so it is parsed to 1700, removed and set.
        Long endTime = 0L;
        boolean hasEndTime = false;
        if (jsonObject.has("endtime")) {
            JsonElement je = jsonObject.get("endtime");
            // A number is read as Gson reads it; anything else goes through parseLongOrZero, so
            // "abc", a JSON null, an object or an array gives 0.
            endTime = je.isJsonPrimitive() && je.getAsJsonPrimitive().isNumber() ? je.getAsLong()
                    : parseLongOrZero(je.isJsonPrimitive() ? je.getAsString() : je.toString());
            // A zero from a non-primitive stays in the object, so Gson binds the raw field itself
            // and the setter below is skipped.
            if (endTime != 0L || je.isJsonPrimitive()) {
                hasEndTime = true;
                jsonObject.remove("endtime");
            }
        }

        Long startTime = 0L;
        boolean hasStartTime = false;
        // starttime follows exactly the same rules as endtime.
        if (jsonObject.has("starttime")) {
            JsonElement je = jsonObject.get("starttime");
            startTime = je.isJsonPrimitive() && je.getAsJsonPrimitive().isNumber() ? je.getAsLong()
                    : parseLongOrZero(je.isJsonPrimitive() ? je.getAsString() : je.toString());
            if (startTime != 0L || je.isJsonPrimitive()) {
                hasStartTime = true;
                jsonObject.remove("starttime");
            }
        }

        // From here on, each value starts as null with a flag, and its setter runs only when the
        // key was present. For these keys a JSON null is kept as the text "null".
        String attrJson = null;
        boolean hasAttrJson = false;
        if (jsonObject.has("attrJson")) {
            JsonElement je = jsonObject.get("attrJson");
            attrJson = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("attrJson");
            hasAttrJson = true;
        }

        String newRating = null;
        boolean hasNewRating = false;
        if (jsonObject.has("newrating")) {
            JsonElement je = jsonObject.get("newrating");
            newRating = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("newrating");
            hasNewRating = true;
        }

        String dealHowUse = null;
        boolean hasDealHowUse = false;
        if (jsonObject.has("howuse")) {
            JsonElement je = jsonObject.get("howuse");
            dealHowUse = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("howuse");
            hasDealHowUse = true;
        }

        String deaTag = null;
        boolean hasDealTag = false;
        if (jsonObject.has("tag")) {
            JsonElement je = jsonObject.get("tag");
            deaTag = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("tag");
            hasDealTag = true;
        }

        String ktvplan = null;
        boolean hasKtvplan = false;
        if (jsonObject.has("ktvplan")) {
            JsonElement je = jsonObject.get("ktvplan");
            ktvplan = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("ktvplan");
            hasKtvplan = true;
        }

        // 取出 hotelExt.nearestPoi，并把其中的 poiId 改名为 id
        String hotelExt = null;
        boolean hasHotelExt = false;
        if (!jsonObject.has("hotelExt")) {
        } else {
            JsonElement je = jsonObject.get("hotelExt");
            // The do/while(false) is a single pass in which each break abandons the rename.
            // hotelExt stays null and the flag stays false unless hotelExt is an object holding a
            // nearestPoi object that has poiId.
            do {
                if (!je.isJsonObject())
                    break;
                JsonObject hotelExtObject = je.getAsJsonObject();
                if (!hotelExtObject.has("nearestPoi"))
                    break;
                JsonElement nearestPoiJsonElement = hotelExtObject.get("nearestPoi");
                if (!nearestPoiJsonElement.isJsonObject())
                    break;
                JsonObject nearestPoiJsonObject = nearestPoiJsonElement.getAsJsonObject();
                if (!nearestPoiJsonObject.has("poiId"))
                    break;
                JsonElement poiIdElement = nearestPoiJsonObject.get("poiId");
                // Removing poiId and then adding id moves the key to the end, so
                // {"poiId":7,"name":"A"} becomes {"name":"A","id":7}, edited in place.
                nearestPoiJsonObject.remove("poiId");
                nearestPoiJsonObject.add("id", poiIdElement);
                // nearestPoi is known to be an object here, so only its JSON text is kept, not the
                // whole hotelExt.
                hotelExt = nearestPoiJsonElement.isJsonPrimitive() ? nearestPoiJsonElement.getAsString() : nearestPoiJsonElement.toString();
                hasHotelExt = true;
            } while (false);
            // hotelExt is removed whether or not the rename succeeded, so Gson never binds it and
            // setNearestPoi is skipped when any check failed.
            jsonObject.remove("hotelExt");
        }

        // 多团 Campaigns
        String stringCampaigns = null;
        boolean hasCampaigns = false;
        if (jsonObject.has("campaigns")) {
            JsonElement je = jsonObject.get("campaigns");
            stringCampaigns = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("campaigns");
            hasCampaigns = true;
        }

        String rdploc = null;
        boolean hasRdploc = false;
        if (jsonObject.has("rdploc")) {
            JsonElement je = jsonObject.get("rdploc");
            rdploc = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("rdploc");
            hasRdploc = true;
        }

        String securityinfo = null;
        boolean hasSecurityInfo = false;
        if (jsonObject.has("securityinfo")) {
            JsonElement je = jsonObject.get("securityinfo");
            securityinfo = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("securityinfo");
            hasSecurityInfo = true;
        }

        // 产品属性
        String optionalattrs = null;
        boolean hasOptionalattrs = false;
        if (jsonObject.has("optionalattrs")) {
            JsonElement je = jsonObject.get("optionalattrs");
            optionalattrs = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("optionalattrs");
            hasOptionalattrs = true;
        }

        String bizTag = null;
        boolean hasBizTag = false;
        if (jsonObject.has("salestag")) {
            JsonElement je = jsonObject.get("salestag");
            // For salestag, recommendation, packages and pois a JSON null is dropped: the key is
            // still removed, but the flag stays false, so the setter is skipped rather than given
            // "null".
            if (!je.isJsonNull()) {
                bizTag = je.isJsonPrimitive() ? je.getAsString() : je.toString();
                hasBizTag = true;
            }
            jsonObject.remove("salestag");
        }
        
        //单的推荐语
        String dealDescription = null;
        boolean hasDealDescription = false;
        if (jsonObject.has("recommendation")) {
            JsonElement je = jsonObject.get("recommendation");
            if (!je.isJsonNull()) {
                dealDescription = je.isJsonPrimitive() ? je.getAsString() : je.toString();
                hasDealDescription = true;
            }
            jsonObject.remove("recommendation");
        }
        
        String packages = null;
        boolean hasPackages = false;
        if (jsonObject.has("packages")) {
            JsonElement je = jsonObject.get("packages");
            if (!je.isJsonNull()) {
                packages = je.isJsonPrimitive() ? je.getAsString() : je.toString();
                hasPackages = true;
            }
            jsonObject.remove("packages");
        }
        
        String pois = null;
        boolean hasPois = false;
        if (jsonObject.has("pois")) {
            JsonElement je = jsonObject.get("pois");
            if (!je.isJsonNull()) {
                pois = je.isJsonPrimitive() ? je.getAsString() : je.toString();
                hasPois = true;
            }
            jsonObject.remove("pois");
        }
        
        String shike = null;
        boolean hasShike = false;
        if (jsonObject.has("shike")) {
            JsonElement je = jsonObject.get("shike");
            shike = je.isJsonPrimitive() ? je.getAsString() : je.toString();
            jsonObject.remove("shike");
            hasShike = true;
        }

        // Binds the remaining fields; the removed keys are invisible to it, so the saved strings
        // are the only source for them.
        Deal deal = Constants.gson.fromJson(json, typeOfT);

        // These four setters run unconditionally, so an absent menu, mealcount, terms or
        // pricecalendar ends up as "".
        deal.setMenu(menu);
        deal.setMealcount(mealCount);
        deal.setTerms(terms);
        deal.setPricecalendar(priceCalendar);

        // Each flagged setter runs only for a key consumed above; endtime and starttime are
        // skipped when a non-primitive zero was left for Gson to bind.
        if (hasEndTime) {
            deal.setEndtime(endTime);
        }
        if (hasStartTime) {
            deal.setStarttime(startTime);
        }

        if (hasAttrJson) {
            deal.setAttrJson(attrJson);
        }

        if (hasNewRating) {
            deal.setNewrating(newRating);
        }
        if (hasDealHowUse) {
            deal.setHowuse(dealHowUse);
        }
        if (hasDealTag) {
            deal.setTag(deaTag);
        }
        if (hasKtvplan) {
            deal.setKtvplan(ktvplan);
        }
        if (hasHotelExt) {
            deal.setNearestPoi(hotelExt);
        }

        if (hasCampaigns) {
            deal.setCampaigns(stringCampaigns);
        }

        if (hasSecurityInfo) {
            deal.setSecurityinfo(securityinfo);
        }

        if (hasOptionalattrs) {
            deal.setOptionalattrs(optionalattrs);
        }

        if (hasBizTag) {
            deal.setSalestag(bizTag);
        }

        if (hasRdploc) {
            deal.setRdploc(rdploc);
        }
        
        if (hasDealDescription) {
            deal.setRecommendation(dealDescription);
        }
        
        if (hasPois) {
            deal.setPois(pois);
        }
        
        if (hasPackages) {
            deal.setPackages(packages);
        }
        
        if (hasShike) {
            deal.setShike(shike);
        }
        
        return deal;
    }

}
