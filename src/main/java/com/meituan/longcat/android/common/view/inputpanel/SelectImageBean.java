/*
 * Mutable bean with a getter and a setter for each of its ten fields and no other logic. The
 * caller that fills it decides which fields are set and when, and no setter checks its input.
 */
package com.meituan.longcat.android.common.view.inputpanel;

/**
 * An image picked for sending: local file, upload progress, and the uploaded file's url and metadata.
 */
public class SelectImageBean {
    private String fileId;
    private String type;
    private String localFilePath;
    private String fileUrl;
    private String fileName;
    private String fileExt;
    /**
     * A long, so sizes past Integer.MAX_VALUE still fit. It is zero until set.
     */
    private long fileSize;
    private int width;
    private int height;
    /**
     * A float that starts at 0.0. setUploadProgress stores any value, so the scale and bounds come
     * from whoever reports progress; a reader can't tell "not started" from an unset field.
     */
    private float uploadProgress;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(float uploadProgress) {
        this.uploadProgress = uploadProgress;
    }
}
