/*
 * Scans a code in a local image. The image URL is resolved to a real file path through the
 * context's file provider, and the path is checked. The scan is then handed to ImageScanCodeUtil.a
 * with a listener that answers the caller asynchronously. Each failed check reports its own error,
 * and no scan is started.
 */
package com.meituan.msi.api.scanimage;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.mbar.util.ImageScanCodeUtil;
import com.meituan.android.edfu.mbar.util.Result;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.context.IMsiContext;

import java.io.File;
import java.util.Collections;

public final class ScanImage implements IMsiScanImage {

    @Override
    @MsiApiDefaultImpl
    public final void scanCodeWithImage(@NonNull ScanImageParams scanImageParams, @NonNull final IMsiContext context) {
        String realPath = context.getFileProvider().getRealPath(scanImageParams.imageUrl);
        File file;
        // pathValid collects the checks, so a failed check sends one error and the method returns
        // before scanning.
        boolean pathValid = true;
        if (TextUtils.isEmpty(realPath)) {
            context.onError("real image path is empty", MSIError.createLevel1Error(10001));
            pathValid = false;
        } else {
            file = new File(realPath);
            if (!file.exists() || file.isDirectory()) {
                context.onError("imagePath is invalid", MSIError.createLevel1Error(10002));
                pathValid = false;
            } else { //文件类型要特别校验下
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the dimensions are read and no pixel memory is allocated. A file
                // BitmapFactory cannot decode, such as a text file renamed to .png, leaves the
                // width and height not positive.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(realPath, options);
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    context.onError("image file is invalid", MSIError.createLevel1Error(10003));
                    pathValid = false;
                }
            }
        }
        if (!pathValid) {
            return;
        }

        // The context parameter is final so the listener can answer through it after this method
        // has returned.
        ImageScanCodeUtil.a(realPath,
                new ImageScanCodeUtil.ImageScanCodeResultListener() {
                    @Override
                    public void imageScanCodeFinish(Result result) {
                        // Success needs a non-null result with a non-empty a field. Its a becomes
                        // the item's result and its b becomes the item's scanType, returned as a
                        // one-element list.
                        if (result != null && !TextUtils.isEmpty(result.a)) {
                            ScanImageResponse response = new ScanImageResponse();
                            ScanImageResponse.Item item = new ScanImageResponse.Item();
                            item.result = result.a;
                            item.scanType = result.b;
                            response.result = Collections.singletonList(item);
                            context.onSuccess(response);
                        } else {
                            context.onError("scan image fail", MSIError.createLevel2Error(20001));
                        }
                    }
                }, ApiPortalGlobalEnv.context);
    }
}
