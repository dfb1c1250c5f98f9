/*
 * Two independent helpers: one reads a whole input stream into a byte array, the other shrinks an
 * LFP JSON body by mode, either dropping it when it is too long or cutting oversized top-level
 * arrays.
 */
package com.dianping.dataservice.mapi.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationLfpBuilder {

    // 读取输入流的全部内容，读取结束后关闭输入流
    public static byte[] readBytes(InputStream stream) throws Exception {
        byte[] buffer = new byte[4096];
        // Try-with-resources closes the caller's stream as well, even when a read throws; data is
        // copied in 4096-byte chunks until read returns -1.
        try (InputStream input = stream; ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            int read;
            while ((read = input.read(buffer, 0, 4096)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        }
    }

    // 根据不同模式缩减LFP内容
    public static String shrinkLfpBody(String body, int mode, int maxLength, int maxArraySize) {
        // A null body becomes an empty JSON object rather than null.
        if (body == null) {
            return "{}";
        }
        // mode 0: 超过长度限制清空
        if (mode == 0) {
            // Mode 0 counts characters: with maxLength 6000, a 6001-character body gives "{}" and
            // a 6000-character one is kept.
            if (body.length() > maxLength) {
                return "{}";
            }
            return body;
        }
        // mode 1: 缩减内容
        // only mode [1] implements content-shrink
        else if (mode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    if (value instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray)value;
                        // Only top-level arrays are cut. With maxArraySize 10, a 15-item array
                        // becomes a new array holding items 0 to 9.
                        if (jsonArray.length() > maxArraySize) {
                            // 创建一个新的子元素
                            JSONArray tmpJsonArray = new JSONArray();
                            for (int i = 0; i < maxArraySize; i++) {
                                // 获取原始数据
                                Object item = jsonArray.get(i);
                                if (item != null) {
                                    tmpJsonArray.put(item);
                                }
                            }
                            // 重新设置值使用新的子元素，达到缩减的目的
                            jsonObject.put(key, tmpJsonArray);
                        }
                    }
                }
                return jsonObject.toString();
            } catch (Throwable e) {
                // Parse errors fall through and return the original body, as do modes other than 0
                // and 1.
                e.printStackTrace();
            }
        }
        return body;
    }
}
