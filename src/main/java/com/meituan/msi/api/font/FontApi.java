/*
 * Registers a custom font family from a file named by the request. The source is first resolved to
 * a real path through the file provider. If DioFile reports that path, or its prefix up to the
 * first ".dio", as existing, the content is copied via DioFile into the tmp directory and the copy
 * is used. The resulting file is decoded with Typeface.createFromFile and stored in the global
 * font provider under the requested family. Every outcome answers with status "loaded", or with
 * status "error" and code 400.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.ApiLog;

import java.io.File;
import java.io.IOException;

public class FontApi implements IMsiApi {
    @MsiApiMethod(name = "loadFontFace", request = FontFaceParams.class, response = FontFaceResponse.class)
    public void loadFontFace(FontFaceParams params, MsiContext context) {
        String fontfacePath = context.getFileProvider().getRealPath(params.source); //本地字体路径
        if (fontfacePath != null) {
            DioFile dioFile = null;
            if (new DioFile(fontfacePath).exists()) {
                dioFile = new DioFile(fontfacePath);
            } else if (fontfacePath.contains(".dio")) {
                // For "/a/pkg.dio/fonts/x.ttf", the substring up to index plus 4 gives
                // "/a/pkg.dio", and that archive's existence is checked.
                int index = fontfacePath.indexOf(".dio");
                String dioPath = fontfacePath.substring(0, index + 4);
                DioFile dio = new DioFile(dioPath);
                if (dio.exists()) {
                    dioFile = dio;
                }
            }
            if (dioFile != null) { //dio文件需要转换：将解析后的内容缓存在tmp目录下返回path
                // The tmp file is named by the full path's hashCode, so later requests for the
                // same path reuse the extracted copy instead of copying again.
                File tmpFontFile = new File(context.getFileProvider().getTmpDir(), String.valueOf(fontfacePath.hashCode()));
                //复用历史已解析文件
                if (tmpFontFile.exists()) {
                    fontfacePath = tmpFontFile.getAbsolutePath(); // 命中缓存
                } else {
                    try {
                        // The copy uses the full path, not the archive prefix. A copy failure
                        // nulls the path, which turns into error 20004 below.
                        new DioFile(fontfacePath).copyTo(tmpFontFile);
                        fontfacePath = tmpFontFile.getAbsolutePath();
                    } catch (IOException e) {
                        fontfacePath = null;
                    }
                }
                if (TextUtils.isEmpty(fontfacePath)) {
                    ApiLog.e("FontApi" + "dio文件解析失败, fontfacePath为空 source: " + params.source);
                }
            }
        }
        // A null path from the provider, or a failed extraction, is answered with 400 and error
        // 20004.
        if (TextUtils.isEmpty(fontfacePath)) {
            context.respondError(400, "source解析失败", buildStatusResponse("error"), MSIError.createLevel2Error(20004));
            return;
        }
        File fontfaceFile = new File(fontfacePath);
        // Also rejects a resolved path whose file does not exist.
        if (TextUtils.isEmpty(fontfacePath) || !fontfaceFile.exists()) {
            context.respondError(400, "source解析失败", buildStatusResponse("error"), MSIError.createLevel2Error(20004));
            return;
        }
        try {
            Typeface typeface = Typeface.createFromFile(fontfaceFile);
            // Error 20003 means the font could not be decoded, as distinct from 20004, where the
            // source could not be resolved.
            if (typeface == null) {
                context.respondError(400, "字体解析失败", buildStatusResponse("error"), MSIError.createLevel2Error(20003));
                return;
            }
            // Stored by family name so later provider lookups of that family return this typeface
            // instead of searching assets.
            ApiPortalGlobalEnv.fontProvider.setTypeface(params.family, typeface);
            context.onSuccess(buildStatusResponse("loaded"));
        } catch (Exception e) {
            ApiLog.f("FontApi" + "字体解析失败, fontFacePath: " + fontfacePath + " e: " + e.getMessage());
            context.respondError(400, "字体解析失败", buildStatusResponse("error"), MSIError.createLevel2Error(20003));
        }
    }

    public final FontFaceResponse buildStatusResponse(String status) {
        FontFaceResponse response = new FontFaceResponse();
        response.status = status;
        return response;
    }
}
