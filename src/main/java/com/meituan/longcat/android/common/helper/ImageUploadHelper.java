/*
 * Uploads one local image file and shows its progress and result in the input panel. uploadImage
 * marks the send view as uploading and hands the path to UploadFileUtil with a callback. On
 * progress the callback updates the first selected image, or builds one from the file's metadata
 * if the panel has none. Success stores the object URL on that image, and failure sets its
 * progress to -1. Both end states clear the uploading mark, and only the first entry of the
 * panel's image list is ever touched.
 */
package com.meituan.longcat.android.common.helper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meituan.android.mss.MssProgressCompletedCallback;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.upload.PutObjectResult;
import com.meituan.longcat.android.common.view.inputpanel.InputPanelView;
import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;
import com.meituan.longcat.android.utils.CommonUtil;
import com.meituan.longcat.android.utils.ImageUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;
import com.meituan.longcat.android.utils.UploadFileUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 图片上传工具
 */
public class ImageUploadHelper {

    /**
     * 上传图片
     * @param context 上下文
     * @param path 图片路径
     * @param inputPanel 输入面板视图
     */
    public static void uploadImage(Context context, String path, InputPanelView inputPanel) {
        LogUtil.logLongMessage("ImageUploadHelper", "Starting upload, path: " + path);
        
        // 开始上传，设置上传图标状态为 true
        inputPanel.getImgSendView().updateType(true);
        
        UploadFileUtil.getInstance().upload(path, new MssProgressCompletedCallback() {
            @Override
            public void onProgress(long transferredBytes, long totalBytes) {
                // 上传进度回调
                LogUtil.logLongMessage("ImageUploadHelper",
                        "Upload progress: " + transferredBytes + "/" + totalBytes);
                // The fraction of bytes sent, from 0 to 1; for example, 512 of 2048 bytes gives
                // 0.25.
                float uploadProgress = (float) transferredBytes / totalBytes;
                List<SelectImageBean> selectImage = inputPanel.getSelectImage();
                // If the panel holds no image, a bean is built from the file so the progress has
                // something to show.
                if (selectImage == null || selectImage.isEmpty()) {
                    // 图片组为空时重建图片组
                    SelectImageBean selectImageBean = new SelectImageBean();
                    selectImageBean.setFileUrl(null);
                    selectImageBean.setUploadProgress(uploadProgress);
                    // -1 stands for an unknown size when the path is empty or does not name a
                    // regular file.
                    long fileSize = -1;
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists() && file.isFile()) {
                            fileSize = file.length();
                        }
                    }
                    selectImageBean.setFileSize(fileSize);
                    selectImageBean.setLocalFilePath(path);
                    selectImageBean.setType("image");
                    int[] imageSize = null;
                    if (!TextUtils.isEmpty(path)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Reads only the header dimensions without allocating pixels; when
                        // decoding fails the out fields are not positive, and the check below
                        // catches that.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        int width = options.outWidth;
                        int height = options.outHeight;

                        if (width > 0 && height > 0) {
                            imageSize = new int[]{width, height};
                        }
                    }
                    // Unknown dimensions fall back to -1 for both width and height, the same way
                    // as the file size.
                    if (null == imageSize) {
                        imageSize = new int[]{-1, -1};
                    }
                    selectImageBean.setWidth(imageSize[0]);
                    selectImageBean.setHeight(imageSize[1]);
                    selectImageBean.setFileExt(ImageUtil.getExtension(path));
                    selectImageBean.setFileName(ImageUtil.getFileName(path));
                    // A fresh file id is made only when a new bean is built; existing beans keep
                    // theirs.
                    selectImageBean.setFileId(CommonUtil.generateFileId(context));
                    ArrayList<SelectImageBean> beans = new ArrayList<>();
                    beans.add(selectImageBean);
                    // Replaces whatever the panel held with this single image.
                    inputPanel.setImages(beans,
                        /* isLeftHand= */false);
                } else {
                    // Only the first selected image gets the progress; the list is not matched
                    // against this path.
                    selectImage.get(0).setUploadProgress(uploadProgress);
                    inputPanel.updateImage();
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The result is cast to PutObjectResult, and its objectUrl is used both for the
                // log and for the image's file URL.
                PutObjectResult putObjectResult = (PutObjectResult) result;
                LogUtil.logLongMessage("ImageUploadHelper", "Upload success, url: "
                        + putObjectResult.s3Result.objectUrl);
                // A click statistics event is logged once for each successful upload.
                StatisticsUtils.logClick(null, "b_smartassistant_3z39loaz_mc",
                        "c_smartassistant_ji6005mt");
                // 上传完成，设置上传图标状态为 false
                inputPanel.getImgSendView().updateType(false);
                List<SelectImageBean> selectImage = inputPanel.getSelectImage();
                // If the panel's images were cleared during the upload, the URL is not stored
                // anywhere.
                if (selectImage != null && !CollectionUtils.isEmpty(selectImage)) {
                    SelectImageBean selectImageBean = selectImage.get(0);
                    if (selectImageBean != null) {
                        selectImageBean.setFileUrl(putObjectResult.s3Result.objectUrl);
                        inputPanel.updateImage();
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                // A null error is tolerated here and logged as unknown.
                MssError mssError = (MssError) error;
                // 上传失败回调，输出错误日志
                LogUtil.logLongMessage("ImageUploadHelper", "Upload failed: " +
                        (mssError == null ? "unknown error" : mssError));

                // 上传失败，设置上传图标状态为 false
                inputPanel.getImgSendView().updateType(false);

                List<SelectImageBean> selectImage = inputPanel.getSelectImage();
                if (selectImage != null && !CollectionUtils.isEmpty(selectImage)) {
                    SelectImageBean selectImageBean = selectImage.get(0);
                    if (selectImageBean != null) {
                        // -1 lies outside the 0 to 1 progress range, which lets the panel tell a
                        // failed upload apart from one in progress.
                        selectImageBean.setUploadProgress(-1f);
                        inputPanel.updateImage();
                    }
                }
            }
        });

    }
}
