/*
 * Carries the state of one log upload and turns it into wire data. buildParams builds the request
 * parameters for one numbered piece (seqNum of maxSeqNum). It adds either biz task ids when
 * sendType is 2, or a JSON environment block built from the deprecated LoganEnvironment.
 * bizTaskParams repeats only the biz task id rule. toBytes encodes a subset of the fields as an
 * ampersand-joined key=value body. FileInfo pairs each file with its process name and file name
 * prefix.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import com.dianping.networklog.core.LogFileCleaner;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SendAction {
    // 发送状态，日志内部标记不用关注。
    public int sendStatus;

    // 发送的文件日期。
    public String fileName;

    // 每次发送的实例标记。
    public String instanceId;

    // 本次文件总大小。
    public long fileSize;

    // 本次发送的文件信息
    public String filesInfo;

    // 是否是wifi。
    public boolean isWifi;

    // 最大可接收的文件大小。
    public int maxFileSize;

    // 发送文件的日期。
    public String sendDate;

    // unionId
    public String unionId;

    // 发送类型
    public int sendType;

    // 是否需要wifi下发送。
    public boolean isMustWifi;

    // 本次要发送的文件列表。
    public List<FileInfo> files;

    // 上传时携带的 key。
    public String secureKey;

    // 是否是重试。
    public boolean isRetry;

    // 任务ID
    public String taskId;

    //是否强制发送
    public boolean isForce;

    //接口调用来源
    public String source;

    //biz
    public String bizId;

    //日志发送环境标记
    @Deprecated
    public LoganEnvironment environment;

    // 特殊文件发送目录
    public List<File> sendFileDir;

    // 接收到推送的时间
    public long receivePushTime;

    /**
     * One file to send; the constructor never sets type, so it stays 0 until assigned.
     */
    public static class FileInfo {
        public FileInfo(File file, String processName, String fileNamePrefix) {
            this.file = file;
            this.processName = processName;
            this.fileNamePrefix = fileNamePrefix;
        }

        public int type;
        public File file;
        public String processName;
        public String fileNamePrefix;

        @Override
        public final String toString() {
            return "FileInfo{" +
                    "file=" + file +
                    ", processName='" + processName + '\'' +
                    ", fileNamePrefix='" + fileNamePrefix + '\'' +
                    '}';
        }
    }

    /**
     * Builds a new map on every call. uriPath is sent under the md5 key, version is fixed at 4,
     * and a null or empty processName becomes main. Null fields such as secureKey or taskId are
     * still put as null values.
     */
    public final Map<String, String> buildParams(String uriPath, int seqNum, int maxSeqNum, String processName) {
        Map<String, String> params = new HashMap<>();
        params.put("unionId", this.unionId);
        params.put("fileDate", this.sendDate);
        params.put("md5", uriPath);
        params.put("version", "4");
        params.put("key", this.secureKey);
        params.put("fileName", this.fileName);
        params.put("filesInfo", this.filesInfo);
        params.put("uploadType", String.valueOf(this.sendType));
        // Unlike the other string fields, bizId is left out entirely when empty.
        if (!TextUtils.isEmpty(bizId)) {
            params.put("bizId", bizId);
        }
        params.put("instanceId", instanceId);
        params.put("processName", TextUtils.isEmpty(processName) ? "main" : processName);
        params.put("seqNum", String.valueOf(seqNum));
        params.put("maxSeqNum", String.valueOf(maxSeqNum));

        // sendType 2 takes the biz task branch and never adds environment, even when one is set.
        if (this.sendType == 2) {
            //bizTask
            params.put("taskId", this.taskId);
            // bizTaskId duplicates taskId, but only when a source is given; bizTaskParams applies
            // the same rule.
            if (!TextUtils.isEmpty(source)) {
                params.put("bizTaskId", this.taskId);
            }
        } else if (this.environment != null) {
            try {
                LoganEnvironment loganEnvironment = this.environment;
                // Copying the tags keeps the tag entry added below out of the environment's own
                // map; a failure anywhere in this branch is swallowed and only drops the
                // environment parameter.
                Map<String, String> tagValueMap = new HashMap<>(loganEnvironment.tags);
                String extras = "";
                // If extras cannot be turned into JSON, extras stays empty and only the tags are
                // sent.
                try {
                    extras = new JSONObject(loganEnvironment.extras).toString();
                } catch (Exception e) {
                }
                // Extras travel as one JSON string under the key tag. An extras value that becomes
                // an empty object still gives "{}", which is not empty, so tag is then added as
                // "{}".
                if (!TextUtils.isEmpty(extras)) {
                    tagValueMap.put("tag", extras);
                }
                JSONObject environment = new JSONObject(tagValueMap);
                // Sent only when the map has at least one entry, e.g. no tags and no extras give
                // no environment parameter.
                if (environment.length() > 0) {
                    params.put("environment", environment.toString());
                }
            } catch (Exception e) {
            }
        }
        return params;
    }

    /**
     * Returns a map holding only bizTaskId when sendType is 2 and source is non-empty; otherwise
     * it returns an empty map.
     */
    public final Map<String, String> bizTaskParams() {
        Map<String, String> params = new HashMap<>();
        if (this.sendType == 2 && !TextUtils.isEmpty(source)) {
            params.put("bizTaskId", this.taskId);
        }
        return params;
    }

    /**
     * Values are appended raw with no URL encoding, upload is always false, fileSize goes through
     * LogFileCleaner.toKilobytes, and getBytes uses the platform default charset.
     */
    public final byte[] toBytes() {
        boolean isUpdateFile = fileSize == 0;
        StringBuilder builder = new StringBuilder();
        builder.append("taskId").append("=").append(this.taskId)
                .append("&fileSize").append("=").append(LogFileCleaner.toKilobytes(fileSize))
                .append("&upload").append("=").append(false)
                .append("&isWifi").append("=").append(isWifi)
                .append("&client").append("=").append("android")
                .append("&kickCode").append("=").append(sendStatus);

        // fileSize 为 0 时附带 filesInfo 和 buildID。
        if (isUpdateFile) {
            // These pairs come after kickCode; a null filesInfo is written as the text null.
            builder.append("&filesInfo").append("=").append(this.filesInfo);
            builder.append("&buildID").append("=").append(Logan.getBuildId());
        }
        return builder.toString().getBytes();
    }

    /**
     * Shows fileName under the label date and a constant isUploadFile=false, and includes
     * secureKey as is.
     */
    @Override
    public final String toString() {
        return "SendAction{" +
                "sendStatus=" + sendStatus +
                ", taskId=\'" + taskId + '\'' +
                ", instanceId=\'" + instanceId + '\'' +
                ", fileSize=" + fileSize +
                ", filesInfo=\'" + filesInfo + '\'' +
                ", isWifi=" + isWifi +
                ", isUploadFile=" + false +
                ", date=\'" + fileName + '\'' +
                ", maxFileSize=" + maxFileSize +
                ", sendDate=\'" + sendDate + '\'' +
                ", unionId=\'" + unionId + '\'' +
                ", sendType=" + sendType +
                ", isMustWifi=" + isMustWifi +
                ", files=" + files +
                ", secureKey=\'" + secureKey + '\'' +
                ", isRetry=" + isRetry +
                ", isForce=" + isForce +
                ", source=\'" + source + '\'' +
                ", bizId=\'" + bizId + '\'' +
                ", environment=" + environment +
                ", sendFileDir=" + sendFileDir +
                ", receivePushTime=" + receivePushTime +
                '}';
    }
}
