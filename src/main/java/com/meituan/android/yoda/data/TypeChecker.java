/*
 * Parses a riskLevel string into verify groups: groups are split on "|" and the types inside each
 * group on ",". It also keeps an optional list of level descriptions read from riskLevelInfo JSON.
 * Global builds one per CallerPackage; callers then look up groups by index and read descriptions
 * by level.
 */
package com.meituan.android.yoda.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 riskLevel 中以 | 分隔的验证分组，每组内以 , 分隔验证方式
 */
public final class TypeChecker {

    public static final Pattern pipePattern    = Pattern.compile("\\|");
    public static final Pattern commaPattern   = Pattern.compile(",");

    /**
     * Each inner list is one group, in the order it appears in riskLevel; empty groups are never
     * added.
     */
    public ArrayList<ArrayList<Integer>> originTypeList = new ArrayList<>(8);
    //整体后端返回的风控风险信息
    public ArrayList<RiskLevelInfo> riskLevelInfos;

    public static class RiskLevelInfo {
        public int level;
        public String desc;
    }

    /**
     * Example: "106,108 | 143" gives [[106,108],[143]], while a null or empty riskLevel gives no
     * groups.
     */
    public TypeChecker(String riskLevel) {
        if (!TextUtils.isEmpty(riskLevel)) {
            riskLevel = riskLevel.trim();
            String[] verifyGroup = pipePattern.split(riskLevel);
            for (String s : verifyGroup) {
                // In "106||108" the empty piece between the pipes is skipped, which leaves
                // [[106],[108]].
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                ArrayList<Integer> group = new ArrayList<>(4);
                s = s.trim();
                String[] split = commaPattern.split(s);
                for (String seg : split) {
                    int value;
                    if (seg == null) {
                        value = -1;
                    } else {
                        // A segment that fails to parse, such as "abc" or the empty piece in
                        // "106,,108", keeps this default and so becomes -2147483647.
                        double parsed = -2.147483647E9;
                        try {
                            parsed = Double.parseDouble(seg.trim());
                        } catch (Throwable e) {
                            // 解析失败时使用默认值
                        }
                        // The cast truncates toward zero, so "1.9" gives 1 and "1e2" gives 100.
                        value = (int) parsed;
                    }
                    group.add(value);
                }
                originTypeList.add(group);
            }
        }
    }

    public final boolean isSingleGroup() {
        // True when there are no groups, or when there is exactly one group holding zero or one
        // type. "106" gives true, while "106,108" and "106|108" give false.
        return getGroupCount() <= 1 && (getGroupCount() == 0 || getVerifyGroup(0).size() <= 1);
    }

    public final ArrayList<Integer> getVerifyGroup(int index) {
        // Only an index past the end gives null. The index must not be negative, because a
        // negative one goes on to ArrayList.get.
        if (index > getGroupCount() - 1) {
            return null;
        }
        return originTypeList.get(index);
    }

    public final int getGroupCount() {
        return originTypeList.size();
    }

    @Override
    public final String toString() {
        return "TypeChecker{" +
                "originTypeList=" + originTypeList +
                '}' + super.toString();
    }

    // 按风险等级取描述，未找到时返回空串
    public final String getRiskLevelDesc(int index) {
        if (riskLevelInfos == null) {
            return "";
        }
        // The first entry whose level matches wins, so a later duplicate level is never returned.
        for (RiskLevelInfo item : riskLevelInfos) {
            if (item.level == index) {
                return item.desc;
            }
        }
        return "";
    }

    /**
     * Expects a JSON object such as {"1":{"desc":"A","name":"B"}}. The keys are integer levels,
     * and each value is an object, or a string holding one, that has "desc" and "name".
     */
    public final void parseRiskLevelInfo(String riskLevelInfo) {
        if (TextUtils.isEmpty(riskLevelInfo)) {
            return;
        }
        try {
            JSONObject jsonObject2 = new JSONObject(riskLevelInfo);
            Iterator<String> it = jsonObject2.keys();
            while (it.hasNext()) {// 取出所有的 key
                String key = it.next();
                // Each value is parsed again from its text form, so a value stored as a JSON
                // string becomes a nested object before the second pass.
                jsonObject2.put(key, new JSONObject(jsonObject2.get(key).toString()));
            }

            ArrayList<RiskLevelInfo> tmpRiskLevelInfo = new ArrayList<>();
            Iterator<String> keys = jsonObject2.keys();
            while (keys.hasNext()) {// 取出所有的 key
                String key = keys.next();
                RiskLevelInfo item = new RiskLevelInfo();
                // A non-integer key throws NumberFormatException. That is not a JSONException, so
                // it leaves this method uncaught.
                item.level = Integer.parseInt(key);
                // A missing "desc" or "name" throws a JSONException. That ends the whole parse,
                // and no partial list is kept.
                item.desc = jsonObject2.getJSONObject(key).getString("desc");
                jsonObject2.getJSONObject(key).getString("name");

                Types.isSupportedType(item.level);

                tmpRiskLevelInfo.add(item);
            }
            // The list is assigned only after every entry has parsed, so on failure the earlier
            // riskLevelInfos stays as it was.
            riskLevelInfos = tmpRiskLevelInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
