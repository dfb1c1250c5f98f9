/*
 * Turns four routing values carried in request headers into authentication headers before the
 * request moves on. A caller builds the values with createParams and puts them among the headers;
 * intercept removes them, and when a map key is present it adds a platinfo header and an X-INFO
 * header. X-INFO holds an AES-encrypted, Base64 string of a timestamp, the package name, the
 * signing certificate's SHA-1, device fields and an optional biz. The signature is cached in a
 * shared static field of FoundationUtils, so the package manager is consulted only while that
 * cache is empty. One shared instance comes from getInstance.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import com.sankuai.meituan.mapfoundation.base.FoundationUtils;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.security.BaseEncryptUtils;
import com.sankuai.meituan.mapfoundation.security.HashUtils;
import com.sankuai.meituan.mapfoundation.starship.IRequest;
import com.sankuai.meituan.mapfoundation.starship.IResponse;
import com.sankuai.meituan.mapfoundation.starship.Interceptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * 鉴权拦截器，根据 headerParams 添加 X-INFO
 */
public final class FacadeAuthInterceptor implements Interceptor {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile FacadeAuthInterceptor instance;

    //header参数包装，工具方法
    public static Map<String, Object> createParams(String mapKey, String platform, String biz, String moduleVersion) {
        // The keys must match the names intercept removes from the headers, and intercept casts
        // each value back to String, so callers pass string values.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("mapKey", mapKey);
        params.put("platform", platform);
        params.put("biz", biz);
        params.put("moduleVersion", moduleVersion);
        return params;
    }

    public static FacadeAuthInterceptor getInstance() {
        if (instance == null) {
            synchronized (FacadeAuthInterceptor.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new FacadeAuthInterceptor();
                }
            }
        }
        return instance;
    }

    @Override
    public final IResponse intercept(Chain chain) throws IOException {
        IRequest request = chain.request();
        Map<String, String> headers = request.getHeaders();

        if (headers != null) {
            // The routing values are removed, not just read, so they are never sent as headers of
            // their own; a missing key gives null.
            String mapKey = (String) headers.remove("mapKey");
            String platform = (String) headers.remove("platform");
            String biz = (String) headers.remove("biz");
            String moduleVersion = (String) headers.remove("moduleVersion");

            ArrayMap<String, String> params = new ArrayMap<>();
            // Without a map key nothing is added, and the request goes on with only the routing
            // entries stripped.
            if (!TextUtils.isEmpty(mapKey)) {
                //platinfo赋值给platinfo header，同时添加到参数中
                String platinfo = "platform=" + platform + "&version=" + moduleVersion + "&product=exampleapp";
                params.put("platinfo", platinfo);

                //构建待加密的参数
                StringBuilder paramsBuilder = new StringBuilder()
                        .append("ts=")
                        //时间戳
                        .append(System.currentTimeMillis())
                        .append("&packageName=")
                        .append(FoundationUtils.getPackageName())
                        .append("&SHA1=");

                //签名SHA1，未缓存时从包信息中计算
                String signature;
                // A cached signature is reused; otherwise it is derived from the app's first
                // signing certificate and stored back into the shared field for later requests.
                if (!TextUtils.isEmpty(FoundationUtils.packageSignature)) {
                    signature = FoundationUtils.packageSignature;
                } else {
                    Context context = MapFoundation.context;
                    // Without a context, or when the lookup throws, the field keeps its old value,
                    // and that value, possibly null, is appended.
                    if (context != null) {
                        PackageManager packageManager = context.getPackageManager();
                        String packageName = context.getPackageName();
                        try {
                            FoundationUtils.packageSignature = HashUtils.sha1Hex(packageManager
                                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0]
                                    .toByteArray());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    signature = FoundationUtils.packageSignature;
                }

                // Device fields come from android.os.Build and join the timestamp, package and
                // signature in one ampersand-separated string.
                paramsBuilder.append(signature)
                        .append("&brand=").append(Build.BRAND)
                        .append("&model=").append(Build.MODEL)
                        .append("&manufacturer=").append(Build.MANUFACTURER)
                        .append("&device=").append(Build.DEVICE)
                        .append("&sdkInt=").append(Build.VERSION.SDK_INT);

                if (!TextUtils.isEmpty(biz)) {
                    paramsBuilder.append("&biz=").append(biz);
                }

                //key补齐或截断为32位，再交换前后两半
                String key;
                if (TextUtils.isEmpty(mapKey)) {
                    key = "";
                } else {
                    String fixedKey = mapKey;
                    int length = fixedKey.length();
                    if (length < 32) {
                        // Keys shorter than 32 characters are extended with '0' by padRight.
                        fixedKey = BaseEncryptUtils.padRight(fixedKey, '0');
                    } else if (length > 32) {
                        // Characters past the 32nd are dropped, so a 40-character key keeps
                        // characters 0 to 31.
                        fixedKey = fixedKey.substring(0, 32);
                    }
                    // With a 32-character key whose first 16 characters are A and last 16 are B,
                    // the result is B followed by A, and that string becomes the AES key.
                    key = fixedKey.substring(16) + fixedKey.substring(0, 16);
                }
                //params 加密，并最终生成X-INFO
                String xInfo = null;
                String jsonStr = paramsBuilder.toString();
                if (!TextUtils.isEmpty(jsonStr))
                    xInfo = encryptAES(jsonStr, key);
                // When encryption fails, encryptAES returns null and X-INFO is stored with that
                // null value.
                params.put("X-INFO", xInfo);
            }

            //添加到header中
            headers.putAll(params);
        }
        // The same request object is passed on, because its header map was changed in place.
        return chain.proceed(request);
    }


    /**
     * Encrypts the UTF-8 bytes of sSrc with AES in ECB mode with PKCS5 padding, keyed by the bytes
     * of sKey, and returns the ciphertext as Base64. Any exception, such as a key length AES does
     * not accept, is printed and gives null.
     */
    private static String encryptAES(String sSrc, String sKey){
        try {
            //生成Key
            KeyGenerator kgen = KeyGenerator.getInstance("AES");        // 创建AES的Key生产者
            kgen.init(128);

            //初始化Cipher
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // getBytes uses the platform default charset, so a 32-character ASCII key gives 32
            // bytes and AES runs with a 256-bit key.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sKey.getBytes(), "AES"));

            byte[] encrypted = cipher.doFinal(sSrc.getBytes(StandardCharsets.UTF_8));

            // NO_WRAP keeps the Base64 text free of line breaks, so it fits in a single header
            // value.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
