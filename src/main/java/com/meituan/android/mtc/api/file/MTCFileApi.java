/*
 * Serves the fs_ family of file calls for one API name: parseParam turns a call's JSON into an
 * MTCEvent whose payload class matches the event name, and onInvoke dispatches that event to
 * inline code or a helper method. Each handler maps the caller's path to a local path with
 * MTCFileUtils.getLocalFilePath and checks it against the tmp, usr, store or root directory with
 * FileScope.isPathInScope. It then does the java.io work and replies through reject on success or
 * sendFailure on error. Descriptors made by fs_open live in the shared openParams map until
 * fs_close, and hasStorageSpace caps the combined size of usr and store.
 */
package com.meituan.android.mtc.api.file;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.MTCContextProvider;
import com.meituan.android.mtc.api.file.payload.MTCAccessPayload;
import com.meituan.android.mtc.api.file.payload.MTCAccessResultPayload;
import com.meituan.android.mtc.api.file.payload.MTCAppendFilePayload;
import com.meituan.android.mtc.api.file.payload.MTCClosePayload;
import com.meituan.android.mtc.api.file.payload.MTCCopyFilePayload;
import com.meituan.android.mtc.api.file.payload.MTCFstatPayload;
import com.meituan.android.mtc.api.file.payload.MTCFtruncatePayload;
import com.meituan.android.mtc.api.file.payload.MTCGetFilePayload;
import com.meituan.android.mtc.api.file.payload.MTCGetFileRspPayload;
import com.meituan.android.mtc.api.file.payload.MTCGetSavedFileListRspPayload;
import com.meituan.android.mtc.api.file.payload.MTCMkdirPayload;
import com.meituan.android.mtc.api.file.payload.MTCOpenPayload;
import com.meituan.android.mtc.api.file.payload.MTCOpenRspPayload;
import com.meituan.android.mtc.api.file.payload.MTCReadDirPayload;
import com.meituan.android.mtc.api.file.payload.MTCReadDirResultPayload;
import com.meituan.android.mtc.api.file.payload.MTCReadFilePayload;
import com.meituan.android.mtc.api.file.payload.MTCReadFileResultPayload;
import com.meituan.android.mtc.api.file.payload.MTCReadPayload;
import com.meituan.android.mtc.api.file.payload.MTCReadResultPayload;
import com.meituan.android.mtc.api.file.payload.MTCReadZipEntryPayload;
import com.meituan.android.mtc.api.file.payload.MTCReadZipEntryRspPayload;
import com.meituan.android.mtc.api.file.payload.MTCRemoveSavedFilePayload;
import com.meituan.android.mtc.api.file.payload.MTCRenamePayload;
import com.meituan.android.mtc.api.file.payload.MTCRmdirPayload;
import com.meituan.android.mtc.api.file.payload.MTCSaveFilePayload;
import com.meituan.android.mtc.api.file.payload.MTCSaveFileResultPayload;
import com.meituan.android.mtc.api.file.payload.MTCStatPayload;
import com.meituan.android.mtc.api.file.payload.MTCStatRspPayload;
import com.meituan.android.mtc.api.file.payload.MTCTruncatePayload;
import com.meituan.android.mtc.api.file.payload.MTCUnlinkPayload;
import com.meituan.android.mtc.api.file.payload.MTCUnzipPayload;
import com.meituan.android.mtc.api.file.payload.MTCWriteFilePayload;
import com.meituan.android.mtc.api.file.payload.MTCWritePayload;
import com.meituan.android.mtc.api.file.payload.MTCWriteResultPayload;
import com.meituan.android.mtc.api.file.payload.entity.OpenParam;
import com.meituan.android.mtc.api.file.payload.entity.StatRspData;
import com.meituan.android.mtc.api.framework.MTCAbsApi;
import com.meituan.android.mtc.api.framework.MTCEvent;
import com.meituan.android.mtc.api.framework.payload.MTCBaseFailPayload;
import com.meituan.android.mtc.log.MTCLogUtils;
import com.meituan.android.mtc.utils.GsonProvider;
import com.meituan.android.mtc.utils.MTCFilePathUtils;
import com.meituan.android.mtc.utils.MTCFileSizeUtils;
import com.meituan.android.mtc.utils.MTCFileUtils;
import com.meituan.android.mtc.utils.MTCIOUtils;
import com.meituan.android.mtc.utils.MTCZipUtils;
import com.sankuai.common.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;

/**
 * Apart from openParams the handlers keep no state between calls. The descriptor calls (read,
 * write, fstat, ftruncate, close) fail with a bad-descriptor or similar error unless an earlier
 * fs_open has put their fd into that map.
 */
public class MTCFileApi extends MTCAbsApi {

    /**
     * Open descriptors, keyed by the fd string that fs_open returns. Each OpenParam holds the
     * caller-side path, which is resolved again on every use, and the write position that fs_write
     * advances. Entries are added by fs_open, removed by fs_close and read by the other descriptor
     * calls, and as a ConcurrentHashMap it tolerates these calls from different threads.
     */
    @NonNull
    public final ConcurrentHashMap<String, OpenParam> openParams = new ConcurrentHashMap<>();

    /**
     * The name goes up to MTCAbsApi. It is later read as apiName to pick this API's directories,
     * to label result payloads and to build the caller-facing URIs.
     */
    public MTCFileApi(String apiName) {
        super(apiName);
    }

    /**
     * Runs the handler for one parsed event. Sync and async names share a case, so both variants
     * behave identically in this method. Cases reply through reject with a success flag of true,
     * or through sendFailure with a flag of false. The default case ignores unknown names and
     * sends no reply.
     */
    @Override
    public final void onInvoke(@NonNull String eventName, @NonNull MTCEvent event) {
        switch (eventName) {
            case "fs_close":
            case "fs_closeSync": {
                // The cast relies on parseParam having deserialized this event name into
                // MTCClosePayload. An event built any other way throws ClassCastException here.
                MTCClosePayload closePayload = (MTCClosePayload) event.payload;
                String fd = closePayload.fd;
                if (TextUtils.isEmpty(fd)) {
                    sendFailure(eventName, event, "fd is empty");
                    return;
                }
                // An fd that was never opened, or was already closed, is reported with the fd in
                // the message, so a second close of the same fd fails.
                if (!openParams.containsKey(closePayload.fd)) {
                    sendFailure(eventName, event, "bad file descriptor " + fd);
                    return;
                }
                // Removing the map entry is the whole close. No stream is held between calls,
                // because fs_read and fs_write open the file afresh each time.
                openParams.remove(fd);
                reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
                return;
            }
            case "fs_mkdir":
            case "fs_mkdirSync": {
                MTCMkdirPayload mkdirPayload = (MTCMkdirPayload) event.payload;
                // An empty resolved path is reported as an empty dirPath before any scope test.
                String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, mkdirPayload.dirPath);
                if (TextUtils.isEmpty(localFilePath)) {
                    sendFailure(eventName, event, "dirPath is empty");
                    return;
                }
                String usrPath = MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName).getPath();
                File file = new File(localFilePath);
                // Directories may only be created inside the usr directory. A path that resolves
                // outside it is refused as permission denied before the file system is touched.
                if (!FileScope.isPathInScope(localFilePath, new File(usrPath))) {
                    sendFailure(eventName, event, "fail permission denied, open: " + mkdirPayload.dirPath);
                    return;
                }
                // An existing path counts as success only with recursive set. Without it, an
                // existing path fails as already existing. The existing path is not checked to be
                // a directory.
                if (file.exists()) {
                    if (!mkdirPayload.recursive) {
                        sendFailure(eventName, event, "file already exists: " + mkdirPayload.dirPath);
                    } else {
                        reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
                    }
                    return;
                }
                // Without recursive the parent must already exist. For example, creating a/b when
                // a is missing fails here instead of creating both levels.
                if (!mkdirPayload.recursive && !file.getParentFile().exists()) {
                    sendFailure(eventName, event, "fail no such file or directory: " + mkdirPayload.dirPath);
                    return;
                }
                boolean mkdirs;
                try {
                    // mkdirs creates every missing ancestor, while mkdir creates only the last
                    // level. A SecurityException from either is reported as permission denied.
                    if (mkdirPayload.recursive) {
                        mkdirs = file.mkdirs();
                    } else if (!file.getParentFile().exists()) {
                        sendFailure(eventName, event, "no such file or directory: " + mkdirPayload.dirPath);
                        return;
                    } else {
                        mkdirs = file.mkdir();
                    }
                } catch (SecurityException e) {
                    sendFailure(eventName, event, "permission denied, open: " + mkdirPayload.dirPath);
                    return;
                }
                // Both calls return false when nothing was created, including when the directory
                // appeared between the exists check and this call.
                if (mkdirs) {
                    reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
                } else {
                    sendFailure(eventName, event, "mkdir failed: status is false");
                }
                return;
            }
            case "fs_fstat":
            case "fs_fstatSync":
                fstat(eventName, event);
                return;
            case "fs_rmdir":
            case "fs_rmdirSync":
                rmdir(eventName, event);
                return;
            case "fs_writeFile":
            case "fs_writeFileSync":
                writeFile(eventName, event);
                return;
            case "fs_getSavedFileList":
                getSavedFileList(eventName, event);
                return;
            case "fs_copyFile":
            case "fs_copyFileSync":
                copyFile(eventName, event);
                return;
            case "fs_getFileInfo":
                getFileInfo(eventName, event);
                return;
            case "fs_readdir":
            case "fs_readdirSync": {
                MTCReadDirPayload readDirPayload = (MTCReadDirPayload) event.payload;
                // The directory is resolved, checked to be inside usr and then listed. Paths
                // outside usr are refused with an invalid-dirPath message.
                String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, readDirPayload.dirPath);
                if (TextUtils.isEmpty(localFilePath)) {
                    sendFailure(eventName, event, "localPath is empty");
                    return;
                }
                String usrPath = MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName).getPath();
                if (!FileScope.isPathInScope(localFilePath, new File(usrPath))) {
                    sendFailure(eventName, event, "dirPath [" + readDirPayload.dirPath + "] is invalid");
                    return;
                }
                File dir = new File(localFilePath);
                // A regular file gets its own "not a directory" error. Anything else that is not
                // an existing directory is reported as missing.
                if (dir.isFile()) {
                    sendFailure(eventName, event, "not a directory: " + readDirPayload.dirPath);
                    return;
                } else if (!dir.exists() || !dir.isDirectory()) {
                    sendFailure(eventName, event, "no such file or directory: " + readDirPayload.dirPath);
                    return;
                }
                try {
                    // list returns bare names, not full paths, in no guaranteed order. A null
                    // result makes the loop throw, and the catch below reports that as a trigger
                    // error.
                    String[] names = dir.list();
                    JSONArray jsonArray = new JSONArray();
                    for (String name : names) {
                        jsonArray.put(name);
                    }
                    // The reply payload carries the names as a JSONArray. An empty directory
                    // yields an empty array, not a failure.
                    MTCReadDirResultPayload readDirResultPayload = new MTCReadDirResultPayload(this.apiName);
                    readDirResultPayload.files = jsonArray;
                    reject(event, new MTCEvent<>(eventName, event.callbackId, readDirResultPayload, true));
                } catch (Exception e) {
                    sendFailure(eventName, event, "trigger error: " + e.getMessage());
                }
                return;
            }
            case "fs_stat":
            case "fs_statSync": {
                MTCStatPayload statPayload = (MTCStatPayload) event.payload;
                // Stat work is shared with fstat through statFile. The recursive flag only matters
                // when the path is a directory.
                statFile(eventName, event, statPayload.path, statPayload.recursive);
                return;
            }
            case "fs_removeSavedFile":
                removeSavedFile(eventName, event);
                return;
            case "fs_rename":
            case "fs_renameSync":
                rename(eventName, event);
                return;
            case "fs_access":
            case "fs_accessSync": {
                MTCAccessPayload accessPayload = (MTCAccessPayload) event.payload;
                String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, accessPayload.path);
                if (TextUtils.isEmpty(localFilePath)) {
                    sendFailure(eventName, event, "localPath is empty");
                    return;
                }
                // Read-style calls accept a path under the API root directory, or any caller path
                // starting with the imageCache prefix. The prefix test runs on the caller's path,
                // not on the resolved one.
                if (!isImageCachePath(accessPayload.path)
                        && !FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getRootDir(MTCContextProvider.getInstance().context, this.apiName))) {
                    sendFailure(eventName, event, "path [" + accessPayload.path + "] is invalid");
                    return;
                }
                File file = new File(localFilePath);
                // Success carries exists=true. A missing path is an error rather than
                // exists=false, so callers detect absence through the failure reply.
                if (file.exists()) {
                    MTCAccessResultPayload accessResultPayload = new MTCAccessResultPayload();
                    accessResultPayload.exists = true;
                    reject(event, new MTCEvent<>(eventName, event.callbackId, accessResultPayload, true));
                    return;
                }
                sendFailure(eventName, event, "such file not exist: " + file.getPath());
                return;
            }
            case "fs_read":
            case "fs_readSync": {
                MTCReadPayload readPayload = (MTCReadPayload) event.payload;
                // fd, length and offset are validated before the descriptor map is touched.
                // position is not checked here and goes straight to readStreamSegment.
                if (TextUtils.isEmpty(readPayload.fd)) {
                    sendFailure(eventName, event, "fail the value of \"fd\" is empty.");
                    return;
                } else if (readPayload.length < 0) {
                    sendFailure(eventName, event, "fail the value of \"length\" is out of range");
                    return;
                } else if (readPayload.offset < 0) {
                    sendFailure(eventName, event, "fail the value of \"offset\" is out of range");
                    return;
                }
                // The fd must come from an earlier fs_open. Its stored caller path is resolved
                // again, so the read uses whatever file now sits at that path.
                OpenParam openParam = this.openParams.get(readPayload.fd);
                if (openParam == null) {
                    sendFailure(eventName, event, "bad file descriptor");
                    return;
                }
                String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, openParam.path);
                if (TextUtils.isEmpty(localFilePath)) {
                    sendFailure(eventName, event, "this filePath of fd[" + readPayload.fd + "] is empty");
                    return;
                }
                ByteBuffer targetBuffer;
                try {
                    // The caller's arrayBuffer arrives hex-encoded, and its decoded capacity
                    // bounds the read. A decoding exception is folded into the same
                    // invalid-argument failure as a null result.
                    targetBuffer = MTCIOUtils.hexStringToByteBuffer(readPayload.arrayBuffer);
                } catch (RuntimeException e) {
                    targetBuffer = null;
                }
                // offset may equal capacity. That leaves no room after offset, so the read length
                // becomes zero.
                if (targetBuffer == null || readPayload.offset > targetBuffer.capacity()) {
                    sendFailure(eventName, event, "fail the value of \"arrayBuffer\" or \"offset\" is invalid");
                    return;
                }
                // clear resets the limit to capacity. Moving to offset then makes the read land at
                // arrayBuffer[offset] onward.
                targetBuffer.clear();
                targetBuffer.position(readPayload.offset);
                BufferedInputStream bufferedInputStream = null;
                try {
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(localFilePath));
                    // The byte count is capped by both the room after offset and the requested
                    // length. Example: an 8-byte arrayBuffer with offset 2 and length 10 gives
                    // min(6, 10) = 6 bytes.
                    int min = Math.min(targetBuffer.remaining(), readPayload.length);
                    // position chooses where in the file reading starts, and the bytes go into
                    // targetBuffer. A null result from the helper is reported as permission
                    // denied.
                    ByteBuffer readBuffer = MTCIOUtils.readStreamSegment(bufferedInputStream, readPayload.position, min, targetBuffer);
                    if (readBuffer == null) {
                        sendFailure(eventName, event, "fail permission denied");
                        return;
                    }
                    // Clearing again before encoding lets the hex encoder see the buffer from
                    // index 0 to its capacity, so the reply is the whole arrayBuffer, bytes before
                    // offset included.
                    readBuffer.clear();
                    String encoded = CharsetEncoder.getEncoder("hex").encodeToString(readBuffer);
                    MTCReadResultPayload readResultPayload = new MTCReadResultPayload(this.apiName);
                    readResultPayload.arrayBuffer = encoded;
                    readResultPayload.bytesRead = min;
                    reject(event, new MTCEvent<>(eventName, event.callbackId, readResultPayload, true));
                } catch (FileNotFoundException e) {
                    sendFailure(eventName, event, "bad file descriptor");
                } finally {
                    MTCIOUtils.closeAll(bufferedInputStream);
                }
                return;
            }
            case "fs_readFile":
            case "fs_readFileSync": {
                MTCReadFilePayload readFilePayload = (MTCReadFilePayload) event.payload;
                // Encoding defaults to hex when absent, so binary content comes back as a hex
                // string.
                if (TextUtils.isEmpty(readFilePayload.encoding)) {
                    readFilePayload.encoding = "hex";
                }
                String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, readFilePayload.filePath);
                if (TextUtils.isEmpty(localFilePath)) {
                    sendFailure(eventName, event, "filePath [" + readFilePayload.filePath + "] is invalid");
                    return;
                }
                // Reading is allowed anywhere under the API root directory, or for imageCache
                // URIs, which is wider than the usr-only rule used for writes.
                if (!isImageCachePath(readFilePayload.filePath)
                        && !FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getRootDir(MTCContextProvider.getInstance().context, this.apiName))) {
                    sendFailure(eventName, event, "filePath [" + readFilePayload.filePath + "] can not access");
                    return;
                }
                File file = new File(localFilePath);
                if (!file.exists()) {
                    sendFailure(eventName, event, "no such file: " + readFilePayload.filePath);
                    return;
                }
                // The encoder is looked up before any I/O, so an unknown encoding fails without
                // opening the file.
                CharsetEncoder.IStringEncoder encoder = CharsetEncoder.getEncoder(readFilePayload.encoding);
                if (encoder == null) {
                    sendFailure(eventName, event, "encoding[" + readFilePayload.encoding + "] is invalid");
                    return;
                }
                // position and length act as start and end offsets. seek moves to position, a
                // non-positive length becomes the file size, and length - position bytes are read.
                // Example: a 100-byte file with position 10 and length 0 reads bytes 10 to 99 (90
                // bytes), while length 50 reads bytes 10 to 49.
                long position = readFilePayload.position;
                long length = readFilePayload.length;
                ByteBuffer byteBuffer = null;
                if (file.exists()) {
                    RandomAccessFile randomAccessFile = null;
                    FileChannel channel = null;
                    try {
                        randomAccessFile = new RandomAccessFile(file, "r");
                        randomAccessFile.seek(position);
                        // The channel shares the file pointer that seek just set, so channel.read
                        // starts at position.
                        channel = randomAccessFile.getChannel();
                        if (position <= 0L) {
                            position = 0L;
                        }
                        // a non-positive length means "read to the end of the file"
                        if (length <= 0L) {
                            length = channel.size();
                        }
                        // A length beyond the file, or a start at or past the end, leaves
                        // byteBuffer null. These cases are only logged here and end in the single
                        // read failure below.
                        if (length > channel.size()) {
                            MTCLogUtils.logError("MTCIOUtils", "invalid length " + length);
                        } else if (position >= length) {
                            MTCLogUtils.logError("MTCIOUtils", "invalid position " + position);
                        } else {
                            // flip switches the filled buffer from writing to reading, so the
                            // encoder sees exactly the bytes read.
                            ByteBuffer readBuffer = ByteBuffer.allocate((int) (length - position));
                            channel.read(readBuffer);
                            readBuffer.flip();
                            byteBuffer = readBuffer;
                        }
                    } catch (Exception e) {
                        MTCLogUtils.logError("MTCIOUtils", "readByteBuffer failed: " + e.getMessage());
                    } finally {
                        // Channel and file are closed on every path, including the logged
                        // failures.
                        MTCIOUtils.closeAll(channel, randomAccessFile);
                    }
                } else {
                    MTCLogUtils.logError("MTCIOUtils", "no such file " + file.getName());
                }
                if (byteBuffer == null) {
                    sendFailure(eventName, event, "Failed to read byte stream\uff1a" + readFilePayload.filePath);
                    return;
                }
                // The bytes are encoded with the caller's encoding, or with hex when none was
                // given.
                String encoded = encoder.encodeToString(byteBuffer);
                MTCReadFileResultPayload readFileResultPayload = new MTCReadFileResultPayload(this.apiName);
                readFileResultPayload.data = encoded;
                reject(event, new MTCEvent<>(eventName, event.callbackId, readFileResultPayload, true));
                return;
            }
            case "fs_readZipEntry":
                readZipEntry(eventName, event);
                return;
            case "fs_appendFileSync":
            case "fs_appendFile": {
                MTCAppendFilePayload appendFilePayload = (MTCAppendFilePayload) event.payload;
                // Empty data succeeds at once, without resolving the path or touching the file.
                String data = appendFilePayload.data;
                if (TextUtils.isEmpty(data)) {
                    reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
                    return;
                }
                String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, appendFilePayload.filePath);
                if (TextUtils.isEmpty(localFilePath)) {
                    sendFailure(eventName, event, "targetFilePath is empty");
                    return;
                }
                // Appends are allowed only inside usr and only to an existing regular file. This
                // call never creates a file.
                String usrPath = MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName).getPath();
                if (!FileScope.isPathInScope(localFilePath, new File(usrPath))) {
                    sendFailure(eventName, event, "filePath [" + appendFilePayload.filePath + "] is invalid");
                    return;
                }
                File file = new File(localFilePath);
                if (!file.exists()) {
                    sendFailure(eventName, event, "such file or directory not exist " + localFilePath);
                    return;
                } else if (file.exists() && file.isDirectory()) {
                    sendFailure(eventName, event, "illegal operation on a directory, open " + localFilePath);
                    return;
                }
                // An unknown encoding fails before the data is converted or the quota is checked.
                CharsetEncoder.IStringEncoder encoder = CharsetEncoder.getEncoder(appendFilePayload.encoding);
                if (encoder == null) {
                    sendFailure(eventName, event, "encoding[" + appendFilePayload.encoding + "] is invalid");
                    return;
                }
                ByteBuffer byteBuffer;
                try {
                    // Any exception from the encoder is logged and then treated like a null
                    // buffer.
                    byteBuffer = encoder.getBytes(data);
                } catch (Exception e) {
                    MTCLogUtils.logError("MGCFileManagerApi", e.getMessage());
                    byteBuffer = null;
                }
                // A backing array is required because the quota check reads byteBuffer.array().
                // That array's length counts as the bytes being added.
                if (byteBuffer == null || !byteBuffer.hasArray()) {
                    sendFailure(eventName, event, "invalid byteBuffer");
                } else if (!hasStorageSpace(byteBuffer.array().length)) {
                    sendFailure(eventName, event, "the maximum size of the file storage limit is exceeded");
                } else if (MTCFileUtils.writeByteBuffer(file, byteBuffer, true)) {
                    reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
                } else {
                    sendFailure(eventName, event, "permission denied, open: " + appendFilePayload.filePath);
                }
                return;
            }
            case "fs_truncate":
            case "fs_truncateSync": {
                MTCTruncatePayload truncatePayload = (MTCTruncatePayload) event.payload;
                // An empty path and a negative length are rejected here. truncateFile then does
                // the scope, existence and quota checks it shares with fs_ftruncate.
                if (TextUtils.isEmpty(truncatePayload.filePath)) {
                    sendFailure(eventName, event, "filePath is empty");
                    return;
                }
                long length = truncatePayload.length;
                if (length < 0) {
                    sendFailure(eventName, event, "length can't be < 0");
                    return;
                }
                truncateFile(eventName, event, truncatePayload.filePath, length);
                return;
            }
            case "fs_open":
            case "fs_openSync": {
                MTCOpenPayload openPayload = (MTCOpenPayload) event.payload;
                // A descriptor can be opened only for an existing path inside tmp, usr or store.
                // Nothing is opened on disk; only a map entry is recorded.
                String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, openPayload.filePath);
                if (TextUtils.isEmpty(localFilePath)) {
                    sendFailure(eventName, event, "file [" + openPayload.filePath + "] is invalid");
                    return;
                }
                boolean inScope = FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getTmpDir(MTCContextProvider.getInstance().context, this.apiName))
                        || FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName))
                        || FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getStoreDir(MTCContextProvider.getInstance().context, this.apiName));
                if (!inScope) {
                    sendFailure(eventName, event, "file [" + openPayload.filePath + "] permission denied");
                    return;
                }
                if (!new File(localFilePath).exists()) {
                    sendFailure(eventName, event, "file [" + openPayload.filePath + "] is not exist");
                    return;
                }
                // The fd is the decimal hashCode of the resolved path and may start with a minus
                // sign. Opening the same file twice yields the same fd, and the second put
                // replaces the first OpenParam, so one fs_close ends both opens.
                String fd = "" + localFilePath.hashCode();
                // The caller's path is stored, not the resolved one, and later calls resolve it
                // again.
                openParams.put(fd, new OpenParam(openPayload.filePath));
                MTCOpenRspPayload openRspPayload = new MTCOpenRspPayload(this.apiName);
                openRspPayload.fd = fd;
                reject(event, new MTCEvent<>(eventName, event.callbackId, openRspPayload, true));
                return;
            }
            case "fs_saveFileSync":
            case "fs_saveFile": {
                MTCSaveFilePayload saveFilePayload = (MTCSaveFilePayload) event.payload;
                // filePath is the optional destination directory and tempFilePath the source. Only
                // the source must resolve.
                String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, saveFilePayload.filePath);
                String localTempFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, saveFilePayload.tempFilePath);
                if (TextUtils.isEmpty(localTempFilePath)) {
                    sendFailure(eventName, event, "saveFile:fail tempFilePath file not exist");
                    return;
                }
                // The source must lie in tmp, usr or store. getPathArea says which, and that
                // answer later decides between moving and copying.
                String pathArea = getPathArea(localTempFilePath);
                if (TextUtils.isEmpty(pathArea)) {
                    sendFailure(eventName, event, String.format("saveFile:fail permission denied, open \"%s\"", localTempFilePath));
                    return;
                }
                File tempFile = new File(localTempFilePath);
                if (!tempFile.exists() || !tempFile.isFile()) {
                    sendFailure(eventName, event, "saveFile:fail tempFilePath file not exist");
                    return;
                } else if (!hasStorageSpace(tempFile.length())) {
                    sendFailure(eventName, event, "saveFile:fail the maximum size of the file storage limit is exceeded");
                    return;
                }
                // The saved file keeps the source's file name; only the directory is chosen.
                String name = tempFile.getName();
                File savedFile;
                if (TextUtils.isEmpty(localFilePath)) {
                    // With no destination, the file goes into the store root.
                    savedFile = new File(MTCFilePathUtils.getStoreDir(MTCContextProvider.getInstance().context, this.apiName), name);
                } else {
                    File targetDir = new File(localFilePath);
                    // An existing destination that is a regular file is refused, so filePath must
                    // name a directory.
                    if (targetDir.exists() && !targetDir.isDirectory()) {
                        sendFailure(eventName, event, String.format("saveFile:fail illegal operation on a file %s", localFilePath));
                        return;
                    }
                    String targetArea = getPathArea(localFilePath);
                    // Saving into tmp, or outside the three areas, is refused.
                    if (TextUtils.isEmpty(targetArea) || TextUtils.equals(targetArea, "tmp")) {
                        sendFailure(eventName, event, String.format("saveFile:fail permission denied, open \"%s\"", targetDir));
                        return;
                    }
                    // A missing store subdirectory falls back to the store root, while a missing
                    // usr directory is an error.
                    if (TextUtils.equals(targetArea, "store") && !targetDir.exists()) {
                        targetDir = MTCFilePathUtils.getStoreDir(MTCContextProvider.getInstance().context, this.apiName);
                    } else if (TextUtils.equals(targetArea, "usr") && !targetDir.exists()) {
                        sendFailure(eventName, event, String.format("saveFile:fail no such file or directory \"%s\"", targetDir));
                        return;
                    }
                    savedFile = new File(targetDir, name);
                }
                // files from tmp are moved, everything else is copied
                if (TextUtils.equals(pathArea, "tmp")) {
                    if (!FileUtils.moveFile(tempFile.getAbsolutePath(), savedFile.getAbsolutePath())) {
                        sendFailure(eventName, event, String.format("saveFile:fail move file, open \"%s\"", localFilePath));
                        return;
                    }
                } else if (!FileUtils.copyFile(tempFile.getAbsolutePath(), savedFile.getAbsolutePath())) {
                    sendFailure(eventName, event, String.format("saveFile:fail copy file, open \"%s\"", localFilePath));
                    return;
                }
                MTCSaveFileResultPayload saveFileResultPayload = new MTCSaveFileResultPayload(this.apiName);
                // The reply gives the saved location in the caller's URI form from toMgcFileUri,
                // not the local path.
                saveFileResultPayload.savedFilePath = MTCFileUtils.toMgcFileUri(this.apiName, savedFile.getAbsolutePath());
                reject(event, new MTCEvent<>(eventName, event.callbackId, saveFileResultPayload, true));
                return;
            }
            case "fs_write":
            case "fs_writeSync": {
                MTCWritePayload writePayload = (MTCWritePayload) event.payload;
                // fd and data are required. offset is checked only for binary data, because string
                // data is always written whole.
                if (TextUtils.isEmpty(writePayload.fd)) {
                    sendFailure(eventName, event, "fd is empty");
                    return;
                }
                if (TextUtils.isEmpty(writePayload.data)) {
                    sendFailure(eventName, event, "data is empty");
                    return;
                } else if (!writePayload.isStringData && writePayload.offset < 0) {
                    sendFailure(eventName, event, "the data(ArrayBuffer) offset can't be < 0");
                    return;
                }
                OpenParam openParam = this.openParams.get(writePayload.fd);
                if (openParam == null) {
                    sendFailure(eventName, event, "bad file descriptor");
                    return;
                }
                String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, openParam.path);
                if (TextUtils.isEmpty(localFilePath)) {
                    sendFailure(eventName, event, "the filePath of fd[" + writePayload.fd + "] is empty");
                    return;
                }
                // Writes through a descriptor are allowed only inside usr, even though fs_open
                // also accepts tmp and store paths.
                if (!FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName))) {
                    sendFailure(eventName, event, "fail permission denied");
                    return;
                }
                RandomAccessFile randomAccessFile = null;
                try {
                    // Mode rw creates the file if it is missing. Seeking past the end and then
                    // writing extends the file.
                    randomAccessFile = new RandomAccessFile(localFilePath, "rw");
                    // a negative position continues at the descriptor's last write position
                    if (writePayload.position < 0) {
                        writePayload.position = openParam.position;
                    }
                    randomAccessFile.seek(writePayload.position);
                    byte[] bytes;
                    if (writePayload.isStringData) {
                        CharsetEncoder.IStringEncoder encoder = CharsetEncoder.getEncoder(writePayload.encoding);
                        if (encoder == null) {
                            sendFailure(eventName, event, "encoding[" + writePayload.encoding + "] is invalid");
                            return;
                        }
                        // String data is encoded as a whole, so offset and length play no part on
                        // this branch.
                        bytes = encoder.getBytes(writePayload.data).array();
                    } else {
                        // For hex data, a negative length means everything after offset, at two
                        // hex characters per byte. Example: data 0a0b0c0d (8 characters, 4 bytes)
                        // with offset 1 gives length 3.
                        if (writePayload.length < 0) {
                            writePayload.length = writePayload.data.length() / 2 - writePayload.offset;
                        }
                        ByteBuffer dataBuffer = MTCIOUtils.hexStringToByteBuffer(writePayload.data);
                        int offset = writePayload.offset;
                        int length = writePayload.length;
                        if (dataBuffer != null) {
                            // The slice [offset, offset + length) is copied out, and mark/reset
                            // restores the buffer's position afterwards. A range past the end of
                            // the data throws, and the catch reports it with the exception
                            // message.
                            bytes = new byte[length];
                            dataBuffer.mark();
                            dataBuffer.position(offset);
                            dataBuffer.limit(offset + length);
                            dataBuffer.get(bytes);
                            dataBuffer.reset();
                        } else {
                            // A null hex decode writes no bytes and replies with bytesWritten 0.
                            bytes = new byte[0];
                        }
                    }
                    int bytesWritten = bytes.length;
                    randomAccessFile.write(bytes);
                    // The file pointer after the write becomes the descriptor's position, so a
                    // later write with a negative position continues right after this one.
                    // Example: writing 4 bytes at position 10 leaves position 14.
                    openParam.position = randomAccessFile.getFilePointer();
                    MTCWriteResultPayload writeResultPayload = new MTCWriteResultPayload(this.apiName);
                    writeResultPayload.bytesWritten = bytesWritten;
                    reject(event, new MTCEvent<>(eventName, event.callbackId, writeResultPayload, true));
                } catch (Exception e) {
                    // I/O errors and buffer range errors alike reply with the raw exception
                    // message.
                    sendFailure(eventName, event, e.getMessage());
                } finally {
                    // The file is closed on every exit, including the early return for a bad
                    // encoding.
                    if (randomAccessFile != null) {
                        MTCIOUtils.closeAll(randomAccessFile);
                    }
                }
                return;
            }
            case "fs_ftruncate":
            case "fs_ftruncateSync":
                ftruncate(eventName, event);
                return;
            case "fs_unlink":
            case "fs_unlinkSync":
                unlink(eventName, event);
                return;
            case "fs_unzip":
                unzip(eventName, event);
                return;
            default:
                return;
        }
    }

    @Override
    @Nullable
    public final MTCEvent parseParam(@NonNull String eventName, @NonNull String params) {
        // Each name is parsed with a fresh Gson into an MTCEvent whose payload class is the one
        // onInvoke casts to. When a call is added or its payload changes, both switches must
        // change together.
        MTCEvent parsedEvent = null;
        // malformed params yield a null event
        switch (eventName) {
            case "fs_close":
            case "fs_closeSync":
                try {
                    // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                    // Gson fills payload with an MTCClosePayload rather than a generic map.
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCClosePayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_mkdir":
            case "fs_mkdirSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCMkdirPayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_fstat":
            case "fs_fstatSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCFstatPayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_rmdir":
            case "fs_rmdirSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCRmdirPayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_copyFile":
            case "fs_copyFileSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCCopyFilePayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_getFileInfo":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCGetFilePayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_readdir":
            case "fs_readdirSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCReadDirPayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_stat":
            case "fs_statSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCStatPayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_removeSavedFile":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCRemoveSavedFilePayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_rename":
            case "fs_renameSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCRenamePayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_access":
            case "fs_accessSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCAccessPayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_read":
            case "fs_readSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCReadPayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_readFile":
            case "fs_readFileSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCReadFilePayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_readZipEntry":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCReadZipEntryPayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_appendFile":
            case "fs_appendFileSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCAppendFilePayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_truncate":
            case "fs_truncateSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCTruncatePayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_open":
            case "fs_openSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCOpenPayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_saveFile":
            case "fs_saveFileSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCSaveFilePayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_write":
            case "fs_writeSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCWritePayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_ftruncate":
            case "fs_ftruncateSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCFtruncatePayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_unlink":
            case "fs_unlinkSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCUnlinkPayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_unzip":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCUnzipPayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_writeFile":
            case "fs_writeFileSync":
                try {
                    parsedEvent = (MTCEvent) new Gson().fromJson(params, new TypeToken<MTCEvent<MTCWriteFilePayload>>() {}.getType());
                } catch (Exception e) {
                }
                return parsedEvent;
            case "fs_getSavedFileList":
            // fs_getSavedFileList reads no payload, so it shares the inherited parseEvent with
            // unknown names.
            default:
                return parseEvent(params);
        }
    }

    /**
     * Shared by fs_stat and fs_fstat, and allowed anywhere under the API root directory. A file,
     * or a directory without recursive, yields a single StatRspData. A directory with recursive
     * yields a list of path and stat pairs, one per collected entry.
     */
    public final void statFile(@NonNull String eventName, @NonNull MTCEvent<?> event, @NonNull String path, boolean recursive) {
        String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, path);
        if (TextUtils.isEmpty(localFilePath)) {
            sendFailure(eventName, event, "path [" + path + "] is not found");
            return;
        }
        if (!FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getRootDir(MTCContextProvider.getInstance().context, this.apiName))) {
            sendFailure(eventName, event, "path [" + path + "] can not access");
            return;
        }
        File file = new File(localFilePath);
        // A missing path fails with the caller's path in the message, not the resolved one.
        if (!file.exists()) {
            sendFailure(eventName, event, String.format("no such file or directory \"%s\"", path));
            return;
        }
        // A directory without recursive is reported like a single file, so its size is whatever
        // File.length gives for a directory.
        if (file.isFile() || (file.isDirectory() && !recursive)) {
            MTCFileUtils.Stat stat = MTCFileUtils.getFileStat(file.getAbsolutePath());
            StatRspData statRspData = new StatRspData();
            // Access time and mode come from MTCFileUtils.getFileStat. lastModifiedTime is in
            // seconds because lastModified returns milliseconds.
            statRspData.lastAccessedTime = stat.accessTime;
            statRspData.lastModifiedTime = file.lastModified() / 1000L;
            statRspData.size = file.length();
            statRspData.mode = stat.mode;
            // type is 0 for a directory and 1 for anything else, the same code as in the list
            // branch below.
            statRspData.type = file.isDirectory() ? 0 : 1;
            MTCStatRspPayload statRspPayload = new MTCStatRspPayload<>(this.apiName);
            statRspPayload.stats = statRspData;
            reject(event, new MTCEvent<>(eventName, event.callbackId, statRspPayload, true));
            return;
        }
        String absolutePath = file.getAbsolutePath();
        // entries are reported relative to the directory, without a leading separator
        int prefixLength = absolutePath.endsWith("/") ? absolutePath.length() : absolutePath.length() + 1;
        HashSet<File> files = new HashSet<>();
        // collectFiles fills a HashSet, so the reply lists entries in no set order. If the
        // directory itself is collected, it is reported with path "/".
        MTCFileUtils.collectFiles(file, files, recursive, true);
        MTCStatRspPayload statRspPayload = new MTCStatRspPayload<>(this.apiName);
        ArrayList list = new ArrayList<>();
        for (File entryFile : files) {
            MTCStatRspPayload.StatRspDirWrapper statRspDirWrapper = new MTCStatRspPayload.StatRspDirWrapper();
            if (entryFile.getAbsolutePath().equals(absolutePath)) {
                statRspDirWrapper.path = "/";
            } else {
                // Example: for /x/usr/d the prefix length is 9, so /x/usr/d/a/b.txt is reported as
                // a/b.txt.
                statRspDirWrapper.path = entryFile.getAbsolutePath().substring(prefixLength);
            }
            MTCFileUtils.Stat stat = MTCFileUtils.getFileStat(entryFile.getAbsolutePath());
            StatRspData statRspData = new StatRspData();
            statRspData.lastAccessedTime = stat.accessTime;
            statRspData.lastModifiedTime = entryFile.lastModified() / 1000L;
            statRspData.size = entryFile.length();
            statRspData.mode = stat.mode;
            statRspData.type = entryFile.isDirectory() ? 0 : 1;
            statRspDirWrapper.stats = statRspData;
            list.add(statRspDirWrapper);
        }
        statRspPayload.stats = list;
        // The stats field holds a list here instead of a single StatRspData, so callers must tell
        // the two shapes apart by the request.
        reject(event, new MTCEvent<>(eventName, event.callbackId, statRspPayload, true));
    }

    /**
     * Resizes a file inside usr, for fs_truncate and fs_ftruncate. The quota check takes the
     * growth, length - file.length(). A shrink passes a negative value, so it fails only if usage
     * minus the freed bytes still exceeds the cap.
     */
    public final void truncateFile(@NonNull String eventName, @NonNull MTCEvent<?> event, @NonNull String filePath, long length) {
        String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, filePath);
        if (TextUtils.isEmpty(localFilePath)) {
            sendFailure(eventName, event, "filePath[" + filePath + "] is invalid");
            return;
        }
        if (!FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName))) {
            sendFailure(eventName, event, "fail permission denied, open " + filePath);
            return;
        }
        File file = new File(localFilePath);
        // Missing paths and directories are refused before any write, so this never creates a
        // file.
        if (!file.exists()) {
            sendFailure(eventName, event, "fail no such file or directory, open " + filePath);
            return;
        } else if (file.isDirectory()) {
            sendFailure(eventName, event, "fail illegal operation on a directory, open " + filePath);
            return;
        } else if (!hasStorageSpace(length - file.length())) {
            sendFailure(eventName, event, "fail the maximum size of the file storage limit is exceeded");
            return;
        }
        if (file.length() < length) {
            // growing the file: pad with zero bytes
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file, true);
                // Example: a 10-byte file truncated to 16 bytes gets 6 bytes appended. Java
                // zero-fills new byte arrays, so the padding is all zeros.
                int padding = (int) (length - file.length());
                fileOutputStream.write(new byte[padding], 0, padding);
                reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
            } catch (Exception e) {
                sendFailure(eventName, event, e.getMessage());
            } finally {
                MTCIOUtils.closeAll(fileOutputStream);
            }
            return;
        }
        // An equal or smaller length goes through setLength, which cuts the file or leaves an
        // equal-size file unchanged. The try-with-resources closes the file on both outcomes.
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
            randomAccessFile.setLength(length);
            reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
        } catch (Exception e) {
            sendFailure(eventName, event, e.getMessage());
        }
    }

    /**
     * Copies a source under the root directory, or an imageCache URI, to a destination under usr
     * or an imageCache URI. The source stream is opened first and carried in a Pair with an error
     * text. An empty text means the stream is open and must be closed on every later exit.
     */
    public final void copyFile(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        String localDestPath = "";
        MTCCopyFilePayload copyFilePayload = (MTCCopyFilePayload) event.payload;
        String srcPath = copyFilePayload.srcPath;
        String destPath = copyFilePayload.destPath;
        Pair source;
        try {
            if (TextUtils.isEmpty(srcPath)) {
                MTCLogUtils.logError("MGCFileManagerApi", "srcFilePath is empty");
                source = Pair.create(null, "srcFilePath is empty");
            } else {
                String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, srcPath);
                if (TextUtils.isEmpty(localFilePath)) {
                    MTCLogUtils.logError("MGCFileManagerApi", "localFilePath is empty");
                    source = Pair.create(null, "localFilePath is empty");
                } else if (!isImageCachePath(srcPath)
                        && !FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getRootDir(MTCContextProvider.getInstance().context, this.apiName))) {
                    MTCLogUtils.logError("MGCFileManagerApi", "srcFilePath can not access");
                    source = Pair.create(null, "srcFilePath [" + srcPath + "] can not access");
                } else if (TextUtils.isEmpty(localFilePath) || !new File(localFilePath).exists()) {
                    MTCLogUtils.logError("MGCFileManagerApi", "localFilePath is not exist");
                    source = Pair.create(null, "srcFilePath [" + srcPath + "] is not exist");
                } else {
                    File file = new File(localFilePath);
                    // The stream is opened here, before the destination is validated, so each
                    // failure below closes it before replying.
                    source = Pair.create(new FileInputStream(file), "");
                }
            }
        } catch (Exception e) {
            MTCLogUtils.logError("MGCFileManagerApi", e.getMessage());
            source = Pair.create(null, e.getMessage());
        }
        // A non-empty error text means no stream was opened, so failing here leaves nothing to
        // close.
        if (!TextUtils.isEmpty((CharSequence) source.second)) {
            sendFailure(eventName, event, (String) source.second);
            return;
        }
        // An empty or unmappable destPath is only logged. localDestPath stays empty, and the check
        // below sends the failure.
        if (TextUtils.isEmpty(destPath)) {
            MTCLogUtils.logError("MGCFileManagerApi", "destFilePath is empty");
        } else {
            String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, destPath);
            if (TextUtils.isEmpty(localFilePath)) {
                MTCLogUtils.logError("MGCFileManagerApi", "destFilePath[" + destPath + "] is invalid");
            } else {
                localDestPath = localFilePath;
            }
        }
        if (TextUtils.isEmpty(localDestPath)) {
            MTCIOUtils.closeAll((InputStream) source.first);
            sendFailure(eventName, event, "localDestFilePath is empty");
            return;
        }
        if (!isImageCachePath(destPath)
                && !FileScope.isPathInScope(localDestPath, MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName))) {
            MTCIOUtils.closeAll((InputStream) source.first);
            sendFailure(eventName, event, "destPath [" + destPath + "] is invalid");
            return;
        }
        try {
            InputStream inputStream = (InputStream) source.first;
            int available = inputStream.available();
            File destFile = new File(localDestPath);
            // The destination's parent directory must exist, because copying never creates
            // directories.
            if (available < 0 || !destFile.getParentFile().exists() || !destFile.getParentFile().isDirectory()) {
                sendFailure(eventName, event, String.format("no such file or directory, copyFile \"%s\" -> \"%s\"", srcPath, destPath));
                return;
            }
            // copyStreamToFile writes the stream to the destination path. On a false result the
            // partial destination file is deleted after the failure reply.
            if (MTCFileUtils.copyStreamToFile(inputStream, destFile.getPath())) {
                reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
            } else {
                sendFailure(eventName, event, "copy file failed");
                MTCFileUtils.deleteOrThrow(destFile);
            }
        } catch (Exception e) {
            sendFailure(eventName, event, e.getMessage());
        } finally {
            // The finally closes the source stream after success, failure or exception alike.
            MTCIOUtils.closeAll((InputStream) source.first);
        }
    }

    /**
     * Logs the failure and replies through resolve with a success flag of false and an
     * MTCBaseFailPayload carrying the message. Every handler in this class uses it for errors,
     * while successes go through reject with a flag of true.
     */
    public final void sendFailure(String eventName, MTCEvent<?> event, String message) {
        MTCLogUtils.logError("MGCFileManagerApi", "fail API = " + eventName + ", msg = " + message);
        MTCBaseFailPayload failPayload = new MTCBaseFailPayload(this.apiName, message);
        resolve(event, new MTCEvent<>(eventName, event.callbackId, failPayload, false));
    }

    /**
     * Stats the file behind an open descriptor, always without recursion, by passing its stored
     * path to statFile.
     */
    public final void fstat(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        MTCFstatPayload fstatPayload = (MTCFstatPayload) event.payload;
        String fd = fstatPayload.fd;
        if (TextUtils.isEmpty(fd)) {
            sendFailure(eventName, event, "fd is empty");
            return;
        }
        if (!this.openParams.containsKey(fd)) {
            sendFailure(eventName, event, "bad file descriptor " + fd);
            return;
        }
        // The null check covers an fs_close that removes the entry between containsKey and get.
        OpenParam openParam = this.openParams.get(fstatPayload.fd);
        if (openParam == null) {
            sendFailure(eventName, event, "param is null");
            return;
        }
        statFile(eventName, event, openParam.path, false);
    }

    public final void ftruncate(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        MTCFtruncatePayload ftruncatePayload = (MTCFtruncatePayload) event.payload;
        String fd = ftruncatePayload.fd;
        if (TextUtils.isEmpty(fd)) {
            sendFailure(eventName, event, "fd is empty");
            return;
        }
        if (!this.openParams.containsKey(fd)) {
            sendFailure(eventName, event, "bad file descriptor");
            return;
        }
        OpenParam openParam = this.openParams.get(ftruncatePayload.fd);
        if (openParam == null) {
            sendFailure(eventName, event, "the file of fd[" + fd + "] is not exist");
            return;
        }
        // The stored caller path and the requested length go through truncateFile, with the same
        // scope, existence and quota checks as fs_truncate.
        truncateFile(eventName, event, openParam.path, ftruncatePayload.length);
    }

    /**
     * Reports only a size, for an existing path under the root directory. The size comes from
     * FileInputStream.available(), and a read error is logged and leaves the size at 0.
     */
    public final void getFileInfo(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        MTCGetFilePayload getFilePayload = (MTCGetFilePayload) event.payload;
        String filePath = getFilePayload.filePath;
        if (TextUtils.isEmpty(filePath)) {
            sendFailure(eventName, event, "filePath is empty");
            return;
        }
        String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, filePath);
        if (TextUtils.isEmpty(localFilePath)) {
            sendFailure(eventName, event, "filePath [" + getFilePayload.filePath + "] is invalid");
            return;
        }
        if (!FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getRootDir(MTCContextProvider.getInstance().context, this.apiName))) {
            sendFailure(eventName, event, "filePath [" + getFilePayload.filePath + "] can not access");
            return;
        }
        if (!new File(localFilePath).exists()) {
            sendFailure(eventName, event, "localFile not exist");
            return;
        }
        File file = new File(localFilePath);
        long size = 0L;
        FileInputStream fileInputStream = null;
        try {
            // Existence was checked just above, so this branch runs only if the file disappears
            // between the two checks.
            if (!file.exists()) {
                file.createNewFile();
                MTCLogUtils.logError("获取文件大小", "文件不存在!");
            } else {
                fileInputStream = new FileInputStream(file);
                size = fileInputStream.available();
            }
        } catch (Exception e) {
            MTCLogUtils.logError("MTCFileSizeUtils", "getFileSize failed: " + e.getMessage());
        } finally {
            MTCIOUtils.closeAll(fileInputStream);
        }
        MTCGetFileRspPayload getFileRspPayload = new MTCGetFileRspPayload(this.apiName);
        getFileRspPayload.size = size;
        reject(event, new MTCEvent<>(eventName, event.callbackId, getFileRspPayload, true));
    }

    /**
     * Classifies a resolved path as tmp, usr or store, tested in that order so the first matching
     * area wins, and returns an empty string for anything else. saveFile uses the result to pick
     * move or copy and to forbid tmp targets.
     */
    @NonNull
    public final String getPathArea(@NonNull String path) {
        if (FileScope.isPathInScope(path, MTCFilePathUtils.getTmpDir(MTCContextProvider.getInstance().context, this.apiName))) {
            return "tmp";
        }
        if (FileScope.isPathInScope(path, MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName))) {
            return "usr";
        }
        return FileScope.isPathInScope(path, MTCFilePathUtils.getStoreDir(MTCContextProvider.getInstance().context, this.apiName)) ? "store" : "";
    }

    /**
     * Lists every file under store, recursively, with its size, its modification time in seconds
     * as createTime, and its caller-facing URI. ensureDirectory supplies the store path the
     * listing starts from.
     */
    public final void getSavedFileList(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        String storePath = MTCFileUtils.ensureDirectory(MTCFilePathUtils.getStoreDir(MTCContextProvider.getInstance().context, this.apiName).getAbsolutePath());
        File storeDir = new File(storePath);
        HashSet<File> files = new HashSet<>();
        MTCFileUtils.collectFiles(storeDir, files, true, false);
        MTCGetSavedFileListRspPayload getSavedFileListRspPayload = new MTCGetSavedFileListRspPayload(this.apiName, new ArrayList());
        for (File file : files) {
            // The store directory itself is skipped in case collectFiles put it into the set.
            if (file.equals(storeDir)) {
                continue;
            }
            MTCGetSavedFileListRspPayload.SavedFileData savedFileData = new MTCGetSavedFileListRspPayload.SavedFileData();
            savedFileData.size = file.length();
            savedFileData.createTime = file.lastModified() / 1000L;
            savedFileData.filePath = MTCFileUtils.toMgcFileUri(this.apiName, file.getAbsolutePath());
            getSavedFileListRspPayload.fileList.add(savedFileData);
        }
        reject(event, new MTCEvent<>(eventName, event.callbackId, getSavedFileListRspPayload, true));
    }

    /**
     * usr and store sizes are summed as doubles and truncated to long, then the extra bytes are
     * added. Example: 150 MB in usr, 40 MB in store and 20 MB extra give 210 MB, above the cap, so
     * the result is false. tmp is not counted. A negative extraSize, as truncateFile passes when
     * shrinking, lowers the total.
     */
    public final boolean hasStorageSpace(long extraSize) {
        String usrPath = MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName).getPath();
        String storePath = MTCFilePathUtils.getStoreDir(MTCContextProvider.getInstance().context, this.apiName).getPath();
        double usrSize = MTCFileSizeUtils.getFileSize(usrPath);
        // usr and store share a 200 MB quota
        return (long) (MTCFileSizeUtils.getFileSize(storePath) + usrSize) + extraSize <= 2.097152E08;
    }

    /**
     * Reads entries from a zip under the root directory or an imageCache URI. entries is either
     * all, which reads every file entry with one encoding, or a JSON list of objects with path,
     * position, length and encoding read one by one. The reply maps each entry name to a FileItem
     * holding encoded data or an error text. The call fails only when that map ends up empty.
     */
    public final void readZipEntry(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        MTCReadZipEntryPayload readZipEntryPayload = (MTCReadZipEntryPayload) event.payload;
        String filePath = readZipEntryPayload.filePath;
        String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, filePath);
        if (TextUtils.isEmpty(localFilePath)) {
            sendFailure(eventName, event, "localZipFilePath is empty");
            return;
        }
        if (!isImageCachePath(filePath)
                && !FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getRootDir(MTCContextProvider.getInstance().context, this.apiName))) {
            sendFailure(eventName, event, "filePath [" + filePath + "] can not access");
            return;
        }
        File file = new File(localFilePath);
        // Only an existing regular file is accepted as the archive.
        if (!file.exists() || !file.isFile()) {
            sendFailure(eventName, event, String.format("no such file or directory, srcFile %s", localFilePath));
            return;
        }
        String entries = readZipEntryPayload.entries;
        boolean jsonPrimitive;
        // entries is parsed once, only to learn whether it is a JSON primitive: a bare value such
        // as all is, while a list is not. Unparseable text fails here. An empty entries skips this
        // parse and falls through to the list branch, where Gson yields null and the call fails
        // with Entries decode fail.
        if (!TextUtils.isEmpty(entries)) {
            JsonElement element;
            try {
                element = new Gson().fromJson(entries, JsonElement.class);
            } catch (JsonParseException e) {
                sendFailure(eventName, event, "bad entries " + entries);
                return;
            }
            if (element != null) {
                jsonPrimitive = element.isJsonPrimitive();
            } else {
                MTCLogUtils.logError("JsonHelper", "element is null");
                jsonPrimitive = false;
            }
        } else {
            jsonPrimitive = false;
        }
        // the only primitive value accepted for entries is "all"
        if (jsonPrimitive && !TextUtils.equals("all", readZipEntryPayload.entries)) {
            sendFailure(eventName, event, "bad entries " + readZipEntryPayload.entries);
            return;
        }
        HashMap<String, MTCReadZipEntryRspPayload.FileItem> hashMap;
        if (TextUtils.equals(readZipEntryPayload.entries, "all")) {
            // In the all mode a single encoding applies to every entry. An unknown one fails the
            // whole call before the archive is opened.
            CharsetEncoder.IStringEncoder encoder = CharsetEncoder.getEncoder(readZipEntryPayload.encoding);
            if (encoder == null) {
                sendFailure(eventName, event, "encoding[" + readZipEntryPayload.encoding + "] is invalid");
                return;
            }
            hashMap = new HashMap<>();
            ZipFile zipFile = null;
            // The ZipInputStream only supplies entry order and names, while the data is read
            // through ZipFile.getInputStream for the same entry. Directory entries are skipped.
            try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(localFilePath)))) {
                zipFile = new ZipFile(localFilePath);
                ZipEntry nextEntry;
                while ((nextEntry = zipInputStream.getNextEntry()) != null) {
                    if (nextEntry.isDirectory()) {
                        continue;
                    }
                    InputStream inputStream = zipFile.getInputStream(nextEntry);
                    // entries above 200 MB are not read
                    if (!(MTCFileUtils.getStreamSize(inputStream) <= 2.097152E08)) {
                        MTCLogUtils.logError("FileApiHandle", "itemFile [" + nextEntry.getName() + "] size ["
                                + MTCFileSizeUtils.formatFileSize((long) MTCFileUtils.getStreamSize(inputStream)) + "] is invalid");
                        hashMap.put(nextEntry.getName(), new MTCReadZipEntryRspPayload.FileItem("",
                                String.format("itemFile[%s] size [%s] is invalid", nextEntry.getName(),
                                        MTCFileSizeUtils.formatFileSize((long) MTCFileUtils.getStreamSize(inputStream)))));
                        continue;
                    }
                    // An entry that cannot be read gets an error item instead of aborting the
                    // whole archive.
                    ByteBuffer byteBuffer = MTCIOUtils.readStreamToByteBuffer(inputStream, true);
                    if (byteBuffer == null) {
                        hashMap.put(nextEntry.getName(), new MTCReadZipEntryRspPayload.FileItem("", String.format("permission denied, open %s", nextEntry.getName())));
                        continue;
                    }
                    String encoded = encoder.encodeToString(byteBuffer);
                    hashMap.put(nextEntry.getName(), new MTCReadZipEntryRspPayload.FileItem(encoded));
                }
            } catch (IOException e) {
                MTCLogUtils.logError("FileApiHandle", e.getLocalizedMessage());
            } finally {
                FileApiHandle.closeZipFile(zipFile);
            }
        } else {
            // The list mode uses the shared GsonProvider, created once under the class lock. Its
            // Gson is built on first use with longs serialized as strings.
            GsonProvider provider;
            synchronized (GsonProvider.class) {
                if (GsonProvider.instance == null) {
                    GsonProvider.instance = new GsonProvider();
                }
                provider = GsonProvider.instance;
            }
            if (provider.gson == null) {
                provider.gson = provider.gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.STRING).create();
            }
            List<MTCReadZipEntryPayload.Entry> entryList = provider.gson.fromJson(readZipEntryPayload.entries,
                    new TypeToken<List<MTCReadZipEntryPayload.Entry>>() {}.getType());
            if (entryList == null) {
                sendFailure(eventName, event, "Entries decode fail");
                return;
            }
            hashMap = new HashMap<>();
            ZipFile zipFile = null;
            InputStream inputStream = null;
            try {
                zipFile = new ZipFile(localFilePath);
                for (MTCReadZipEntryPayload.Entry entry : entryList) {
                    // Only the first request for a path is served; later duplicates are skipped.
                    if (hashMap.containsKey(entry.path)) {
                        continue;
                    }
                    ZipEntry zipEntry = zipFile.getEntry(entry.path);
                    // A path missing from the archive gets an error item, and the remaining
                    // entries are still read.
                    if (zipEntry == null) {
                        String path = entry.path;
                        hashMap.put(path, new MTCReadZipEntryRspPayload.FileItem("", String.format("fail no such file or directory, open %s", path)));
                        continue;
                    }
                    inputStream = zipFile.getInputStream(zipEntry);
                    // entries above 200 MB are not read
                    if (!(MTCFileUtils.getStreamSize(inputStream) <= 2.097152E08)) {
                        MTCLogUtils.logError("FileApiHandle", "itemFile [" + entry.path + "] size ["
                                + MTCFileSizeUtils.formatFileSize((long) MTCFileUtils.getStreamSize(inputStream)) + "] is invalid");
                        String path = entry.path;
                        hashMap.put(path, new MTCReadZipEntryRspPayload.FileItem("",
                                String.format("itemFile[%s] size [%s] is invalid", path,
                                        MTCFileSizeUtils.formatFileSize((long) MTCFileUtils.getStreamSize(inputStream)))));
                        continue;
                    }
                    // position and length are clamped against available() rather than rejected,
                    // and the clamped values are written back into the entry. Example: with 100
                    // bytes available, position 120 becomes 0 and length 0 becomes 100, and
                    // position 30 with length 90 gives length 70.
                    int available = inputStream.available();
                    int position = entry.position;
                    if (position < 0 || position >= available) {
                        position = 0;
                    }
                    entry.position = position;
                    int length = entry.length;
                    if (length <= 0 || length + position > available) {
                        length = available - position;
                    }
                    entry.length = length;
                    ByteBuffer byteBuffer = MTCIOUtils.readStreamSegment(inputStream, position, length, null);
                    if (byteBuffer == null) {
                        String path = entry.path;
                        hashMap.put(path, new MTCReadZipEntryRspPayload.FileItem("", String.format("Failed to read file stream, open %s", path)));
                        continue;
                    }
                    // Each listed entry may name its own encoding. An unknown one gives an error
                    // item for that entry only.
                    CharsetEncoder.IStringEncoder encoder = CharsetEncoder.getEncoder(entry.encoding);
                    if (encoder == null) {
                        String path = entry.path;
                        hashMap.put(path, new MTCReadZipEntryRspPayload.FileItem("", String.format("invalid encoding, open %s", path)));
                        continue;
                    }
                    String encoded = encoder.encodeToString(byteBuffer);
                    hashMap.put(entry.path, new MTCReadZipEntryRspPayload.FileItem(!TextUtils.isEmpty(encoded) ? encoded : ""));
                }
            } catch (IOException | OutOfMemoryError e) {
                MTCLogUtils.logError("FileApiHandle", e.getLocalizedMessage());
            } finally {
                FileApiHandle.closeZipFileAndStream(zipFile, inputStream);
            }
        }
        // An empty map covers both an archive with no readable file entries and an early I/O
        // failure.
        if (hashMap.isEmpty()) {
            sendFailure(eventName, event, "Entries read fail");
            return;
        }
        MTCReadZipEntryRspPayload readZipEntryRspPayload = new MTCReadZipEntryRspPayload(this.apiName);
        readZipEntryRspPayload.entries = hashMap;
        reject(event, new MTCEvent<>(eventName, event.callbackId, readZipEntryRspPayload, true));
    }

    /**
     * Deletes a file or directory anywhere under the root directory, not only under store, through
     * MTCFileUtils.deleteFileOrDirectory.
     */
    public final void removeSavedFile(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        String filePath = ((MTCRemoveSavedFilePayload) event.payload).filePath;
        if (TextUtils.isEmpty(filePath)) {
            sendFailure(eventName, event, "filePath is empty");
            return;
        }
        String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, filePath);
        if (TextUtils.isEmpty(localFilePath)) {
            sendFailure(eventName, event, "filepath = \"" + filePath + "\" is invalid");
            return;
        }
        if (!FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getRootDir(MTCContextProvider.getInstance().context, this.apiName))) {
            sendFailure(eventName, event, "filepath = \"" + filePath + "\" is invalid");
            return;
        }
        File file = new File(localFilePath);
        // A missing path fails, so removing the same saved file twice reports the second call as
        // not existing.
        if (!file.exists()) {
            sendFailure(eventName, event, "file [" + filePath + "] is not exist");
        } else if (MTCFileUtils.deleteFileOrDirectory(file)) {
            reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
        } else {
            sendFailure(eventName, event, "file [" + filePath + "] delete failed");
        }
    }

    /**
     * Renames a file within usr, or between two imageCache URIs. The source must be in usr or be
     * an imageCache URI, and the target must be in usr unless both paths are imageCache URIs.
     * Directories cannot be renamed, and the target's parent must already exist.
     */
    public final void rename(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        MTCRenamePayload renamePayload = (MTCRenamePayload) event.payload;
        String oldPath = renamePayload.oldPath;
        String newPath = renamePayload.newPath;
        String localOldPath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, oldPath);
        if (TextUtils.isEmpty(localOldPath)) {
            sendFailure(eventName, event, "oldFilePath is empty");
            return;
        }
        String localNewPath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, newPath);
        if (TextUtils.isEmpty(localNewPath)) {
            sendFailure(eventName, event, "newFilePath is empty");
            return;
        }
        File usrDir = MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName);
        if ((!isImageCachePath(oldPath) && !FileScope.isPathInScope(localOldPath, usrDir))
                || (!FileScope.isPathInScope(localNewPath, usrDir) && !(isImageCachePath(oldPath) && isImageCachePath(newPath)))) {
            sendFailure(eventName, event, "oldPath [" + renamePayload.oldPath + "] is invalid or newPath [" + renamePayload.newPath + "] is invalid");
            return;
        }
        File oldFile = new File(localOldPath);
        File newFile = new File(localNewPath);
        if (!oldFile.exists() || !newFile.getParentFile().exists()) {
            sendFailure(eventName, event, String.format("no such file or directory, rename \"%s\" -> \"%s\"", oldPath, newPath));
        } else if (oldFile.isDirectory()) {
            sendFailure(eventName, event, String.format("Invalid path: %s. The target path should point to a file!", oldPath));
        } else if (oldFile.renameTo(newFile)) {
            reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
        } else {
            sendFailure(eventName, event, String.format("permission denied, rename \"%s\" -> \"%s\"", oldPath, newPath));
        }
    }

    /**
     * Removes a directory inside usr. Without recursive the directory must be empty. With
     * recursive, deleteRecursively removes its contents as well.
     */
    public final void rmdir(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        MTCRmdirPayload rmdirPayload = (MTCRmdirPayload) event.payload;
        String dirPath = rmdirPayload.dirPath;
        boolean recursive = rmdirPayload.recursive;
        String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, dirPath);
        if (TextUtils.isEmpty(localFilePath)) {
            sendFailure(eventName, event, "dirFilePath is empty");
            return;
        }
        if (!FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName))) {
            sendFailure(eventName, event, "dirPath [" + rmdirPayload.dirPath + "] is invalid");
            return;
        }
        File file = new File(localFilePath);
        if (!file.exists()) {
            sendFailure(eventName, event, "such file not exist: " + localFilePath);
            return;
        }
        if (!file.isDirectory()) {
            sendFailure(eventName, event, "not a directory: " + dirPath);
            return;
        }
        // A null listing counts as zero children, so a directory that cannot be listed passes the
        // emptiness test.
        int childCount = file.list() != null ? file.list().length : 0;
        if (!recursive && childCount > 0) {
            sendFailure(eventName, event, "directory not empty");
        } else if (MTCFileUtils.deleteRecursively(file.getAbsolutePath())) {
            reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
        } else {
            sendFailure(eventName, event, "permission denied, open " + file.getAbsolutePath());
        }
    }

    /**
     * Extracts an archive under the root directory, or an imageCache URI, into a target inside usr
     * whose parent already exists. The quota is checked first, and MTCZipUtils.unzipFile then
     * extracts. A false result from unzipFile is reported as permission denied.
     */
    public final void unzip(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        MTCUnzipPayload unzipPayload = (MTCUnzipPayload) event.payload;
        String zipFilePath = unzipPayload.zipFilePath;
        String targetPath = unzipPayload.targetPath;
        String localTargetPath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, targetPath);
        if (TextUtils.isEmpty(localTargetPath)) {
            sendFailure(eventName, event, "targetPath is empty");
            return;
        }
        if (TextUtils.isEmpty(zipFilePath)) {
            sendFailure(eventName, event, "zipFilePath is empty");
            return;
        }
        String localZipPath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, zipFilePath);
        if (TextUtils.isEmpty(localZipPath)) {
            sendFailure(eventName, event, "srcPath is empty");
            return;
        }
        if (!isImageCachePath(zipFilePath)
                && !FileScope.isPathInScope(localZipPath, MTCFilePathUtils.getRootDir(MTCContextProvider.getInstance().context, this.apiName))) {
            sendFailure(eventName, event, "zipFilePath [" + zipFilePath + "] can not access");
            return;
        }
        if (!FileScope.isPathInScope(localTargetPath, MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName))) {
            sendFailure(eventName, event, "targetPath [" + unzipPayload.targetPath + "] is invalid");
            return;
        }
        File targetFile = new File(localTargetPath);
        File zipFileOnDisk = new File(localZipPath);
        if (!zipFileOnDisk.exists() || !zipFileOnDisk.isFile()) {
            sendFailure(eventName, event, String.format("no such file %s", zipFilePath));
            return;
        }
        // Only the target's parent must exist; the target directory itself may be new.
        if (!targetFile.getParentFile().exists() || !targetFile.getParentFile().isDirectory()) {
            sendFailure(eventName, event, String.format("no such file or directory, open \"%s\"", targetPath));
            return;
        }
        ZipFile zipFile = null;
        long totalSize;
        try {
            zipFile = new ZipFile(localZipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            totalSize = 0L;
            while (entries.hasMoreElements()) {
                // getSize gives each entry's uncompressed size from the archive's directory.
                // Example: entries of 3 MB and 5 MB make 8 MB to check against the quota.
                totalSize += entries.nextElement().getSize();
            }
        } catch (IOException e) {
            // unreadable as a zip: estimate with the archive size
            totalSize = new File(localZipPath).length();
        } finally {
            // The archive is closed before extraction, and a close error is ignored.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        if (!hasStorageSpace(totalSize)) {
            sendFailure(eventName, event, "the maximum size of the file storage limit is exceeded");
            return;
        }
        if (MTCZipUtils.unzipFile(zipFileOnDisk.getAbsolutePath(), targetFile.getAbsolutePath())) {
            reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
        } else {
            sendFailure(eventName, event, String.format("permission denied, open \"%s\"", targetPath));
        }
    }

    /**
     * Deletes one file under the root directory. Directories are refused, and a false result from
     * File.delete is reported as permission denied.
     */
    public final void unlink(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        MTCUnlinkPayload unlinkPayload = (MTCUnlinkPayload) event.payload;
        String filePath = unlinkPayload.filePath;
        String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, filePath);
        if (TextUtils.isEmpty(localFilePath)) {
            sendFailure(eventName, event, "filePathNative is empty");
            return;
        }
        if (!FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getRootDir(MTCContextProvider.getInstance().context, this.apiName))) {
            sendFailure(eventName, event, "filePath [" + unlinkPayload.filePath + "] is invalid");
            return;
        }
        File file = new File(localFilePath);
        if (!file.exists()) {
            sendFailure(eventName, event, String.format("no such file or directory \"%s\"", filePath));
        } else if (file.isDirectory()) {
            sendFailure(eventName, event, String.format("operation not permitted, unlink \"%s\"", filePath));
        } else if (file.delete()) {
            reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
        } else {
            sendFailure(eventName, event, String.format("permission denied, open \"%s\"", filePath));
        }
    }

    /**
     * Creates or overwrites a whole file inside usr or at an imageCache URI. String data goes
     * through the named encoder, and other data is decoded from hex. The parent directory must
     * exist, and writeByteBuffer with append false replaces the old content.
     */
    public final void writeFile(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        MTCWriteFilePayload writeFilePayload = (MTCWriteFilePayload) event.payload;
        String filePath = writeFilePayload.filePath;
        String data = writeFilePayload.data;
        String localFilePath = MTCFileUtils.getLocalFilePath(MTCContextProvider.getInstance().context, this.apiName, filePath);
        if (TextUtils.isEmpty(localFilePath)) {
            sendFailure(eventName, event, "filePath is empty");
            return;
        }
        if (!isImageCachePath(filePath) && !FileScope.isPathInScope(localFilePath, MTCFilePathUtils.getUsrDir(MTCContextProvider.getInstance().context, this.apiName))) {
            sendFailure(eventName, event, "filePath [" + writeFilePayload.filePath + "] is invalid");
            return;
        }
        File file = new File(localFilePath);
        // getParentFile is null for a bare name, and that case is treated like a missing
        // directory.
        if (file.getParentFile() == null || !file.getParentFile().exists()) {
            sendFailure(eventName, event, String.format("no such file or directory, open \"%s\"", filePath));
            return;
        }
        ByteBuffer byteBuffer;
        if (writeFilePayload.isStringData) {
            CharsetEncoder.IStringEncoder encoder = CharsetEncoder.getEncoder(writeFilePayload.encoding);
            if (encoder == null) {
                sendFailure(eventName, event, "encoding[" + writeFilePayload.encoding + "] is invalid");
                return;
            }
            try {
                byteBuffer = encoder.getBytes(data);
            } catch (Exception e) {
                MTCLogUtils.log("MGCFileManagerApi", e.getMessage());
                byteBuffer = null;
            }
        } else {
            byteBuffer = MTCIOUtils.hexStringToByteBuffer(writeFilePayload.data);
        }
        // A null or arrayless buffer fails before the file is opened, so a bad encoding or bad hex
        // leaves the old content intact.
        if (byteBuffer == null || !byteBuffer.hasArray()) {
            sendFailure(eventName, event, "byteBuffer empty");
            return;
        }
        if (MTCFileUtils.writeByteBuffer(file, byteBuffer, false)) {
            reject(event, new MTCEvent<>(eventName, event.callbackId, null, true));
        } else {
            sendFailure(eventName, event, "permission denied, open: " + writeFilePayload.filePath);
        }
    }

    /**
     * The event names this API answers to. Each has a case in onInvoke and, except
     * fs_getSavedFileList, a payload class in parseParam. A name added here without both would go
     * through parseEvent and then hit onInvoke's default case, which ignores it.
     */
    @Override
    @NonNull
    public final String[] getEventNames() {
        return new String[]{"fs_access", "fs_accessSync", "fs_appendFile", "fs_appendFileSync", "fs_close", "fs_closeSync", "fs_readFile", "fs_readFileSync", "fs_read", "fs_readSync", "fs_saveFile", "fs_writeSync", "fs_write", "fs_saveFileSync", "fs_readZipEntry", "fs_mkdir", "fs_mkdirSync", "fs_open", "fs_openSync", "fs_readdir", "fs_readdirSync", "fs_removeSavedFile", "fs_rename", "fs_renameSync", "fs_rmdir", "fs_rmdirSync", "fs_stat", "fs_statSync", "fs_truncate", "fs_truncateSync", "fs_ftruncate", "fs_ftruncateSync", "fs_copyFile", "fs_copyFileSync", "fs_fstat", "fs_fstatSync", "fs_getFileInfo", "fs_getSavedFileList", "fs_writeFile", "fs_writeFileSync", "fs_unlink", "fs_unlinkSync", "fs_unzip"};
    }

    /**
     * Tests the caller's URI, before resolution, for the imageCache prefix. Callers use it to let
     * such paths past their directory scope checks.
     */
    public final boolean isImageCachePath(@NonNull String path) {
        return path.startsWith("mgcfile://imageCache");
    }
}
