/*
 * Shows a file message as a name, a size or transfer progress, and a file icon whose background
 * level marks whether a transfer is shown. findViews caches the four views, and bindMessage fills
 * them from the message, handing over to setProgress when progress is above zero.
 * onProgressChanged forces the finished state when the file status is 3. Clicking the content runs
 * autoDownload, which may start a download into the IM file folder and may open the second-page
 * file view.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.JavaFileUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.IMUILog;
import com.sankuai.xm.imui.common.util.IMUIMsgUtils;
import com.sankuai.xm.imui.localconfig.SecondPageConfig;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IFileMsgAdapter;
import com.sankuai.xm.integration.secondpage.ISecondPage;
import com.sankuai.xm.video.RoundProgressBar;

import java.text.DecimalFormat;

public class FileMsgView extends MediaMsgView<FileMessage, IFileMsgAdapter> {
    public TextView fileNameView;
    public TextView fileSizeView;
    public View filePicView;
    public RoundProgressBar progressBar;

    public FileMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.xm_sdk_chat_file_msg;
    }

    @Override
    public final void findViews(View chatView, UIMessage<FileMessage> message) {
        fileNameView = (TextView) chatView.findViewById(R.id.xm_sdk_tv_chat_file_name);
        fileSizeView = (TextView) chatView.findViewById(R.id.xm_sdk_tv_chat_file_size);
        filePicView = chatView.findViewById(R.id.xm_sdk_iv_chat_file_pic);
        progressBar = (RoundProgressBar) chatView.findViewById(R.id.xm_sdk_msg_progress);
    }

    @Override
    public final void bindMessage(UIMessage<FileMessage> message) {
        super.bindMessage(message);
        String fileName = message.rawMsg.fileName;
        fileNameView.setTag(fileName);
        // While a transfer has progress, setProgress writes the size text, so the plain size is
        // shown only when progress is zero.
        if (message.progress > 0) {
            setProgress(message.progress);
        } else {
            long size = message.rawMsg.fileSize;
            // Picks the largest unit the size reaches, using 1024 steps with two decimals. For
            // example, 1536 bytes gives 1536/1024 = 1.5, shown as "1.50K", and 3145728 bytes gives
            // "3.00M".
            fileSizeView.setText(size < 1024 ? new DecimalFormat("#.00").format((double) size) + "B" :
                    size < 1048576 ? new DecimalFormat("#.00").format((double) size / 1024) + "K" :
                            size < 1073741824L ? new DecimalFormat("#.00").format((double) size / 1048576) + "M" :
                                    new DecimalFormat("#.00").format((double) size / 1073741824L) + "G");
        }
        // keep the last 7 characters (usually the extension) visible and ellipsize the rest
        if (fileName != null && fileName.length() > 15) {
            // For "meeting_notes_draft.docx" (24 chars) the kept suffix is "ft.docx". The first 17
            // chars are ellipsized to fit 1.5 × max width minus the suffix width, then joined back
            // in front of the suffix.
            fileName = fileName.substring(fileName.length() - 7);
            String realFileName = message.rawMsg.fileName.substring(0, message.rawMsg.fileName.length() - 7);
            float widthFileName = fileNameView.getPaint().measureText(fileName);
            float fileNameMaxWidth = fileNameView.getMaxWidth() * 1.5F;
            float textFileName = fileNameMaxWidth - widthFileName;
            realFileName = TextUtils.ellipsize(realFileName, fileNameView.getPaint(), textFileName, TextUtils.TruncateAt.END).toString();
            fileName = realFileName + fileName;
        }
        filePicView.getBackground().setLevel(0);
        fileNameView.setText(fileName);
    }

    @Override
    public final void onContentClick() {
        FileMessage fileMessage = (FileMessage) uiMessage.rawMsg;
        autoDownload(getContext(), fileMessage);
    }

    /**
     * Static, so it can be called from places other than a click on this view.
     */
    public static void autoDownload(Context context, FileMessage fileMessage) {
        boolean isEnable = IMUIMsgUtils.isAutoDownload(fileMessage);
        String fileName = fileMessage.fileUrl;
        // The local path uses the file name taken from the URL, so two messages with the same URL
        // file name map to the same local file.
        String fileLocalPath = JavaFileUtils.concatPath(IMClient.getInstance().getFileFolder(8),
                FileUtils.getFileNameFromUrl(fileName));
        // (Action) 非本地文件,自动点击下载
        if (isEnable && !JavaFileUtils.exists(fileLocalPath)) {
            IMClient.getInstance().downloadFile(fileMessage, fileName, fileLocalPath, 3);
        }
        String token = fileMessage.token;
        String name = fileMessage.fileName;
        long fileSize = fileMessage.fileSize;
        String downloadUrl = fileMessage.fileUrl;
        String format = fileMessage.format;
        try {
            SecondPageConfig config = SecondPageConfig.getInstance();
            boolean enabled;
            // The enabled flag is read while holding the config object's lock.
            synchronized (config) {
                enabled = config.enabled;
            }
            if (enabled) {
                ISecondPage page = ServiceManager.getService(ISecondPage.class);
                if (page != null) {
                    // The page is told whether auto-download applied, along with the file's token,
                    // name, size, URL and format.
                    page.startFileDownload(context, token, isEnable, name, fileSize, downloadUrl, format);
                }
            }
        } catch (Exception e) {
            IMUILog.logErrorWithMessage(e, "SecondPageUtils::getWebViewPage");
        }
    }


    @Override
    public final void setProgress(int progress) {
        // Does nothing until a message has been bound. The progress value is stored on the message
        // so a later bind shows the same state.
        if (uiMessage != null) {
            uiMessage.progress = progress;
            String fileSize = JavaFileUtils.formatSize(uiMessage.rawMsg.fileSize);
            // At 100 or above the bar is hidden and only the total size is shown.
            if (progress >= 100) {
                progressBar.setVisibility(GONE);
                filePicView.getBackground().setLevel(0);
            } else {
                // Bytes done are worked out from the percentage; for example, a 2000-byte file at
                // 40% shows 800 bytes out of the formatted total.
                long finishSize = ((FileMessage) uiMessage.rawMsg).fileSize * progress / 100L;
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(progress);
                fileSize = JavaFileUtils.formatSize(finishSize) + "/" + fileSize;
                // Status 2 adds the uploading label and status 6 adds the downloading label; any
                // other status shows only the byte counts.
                if (((FileMessage) uiMessage.rawMsg).getFileStatus() == 2) {
                    fileSize = getResources().getString(R.string.xm_sdk_msg_uploading) + " " + fileSize;
                } else if (((FileMessage) uiMessage.rawMsg).getFileStatus() == 6) {
                    fileSize = getResources().getString(R.string.xm_sdk_msg_downloading) + " " + fileSize;
                }
                filePicView.getBackground().setLevel(1);
            }
            fileSizeView.setText(fileSize);
        }
    }

    @Override
    public final void onProgressChanged(int progress) {
        super.onProgressChanged(progress);
        // Status 3 jumps straight to the finished display, whatever progress value was reported.
        if (((FileMessage) uiMessage.rawMsg).getFileStatus() == 3) {
            setProgress(100);
        }
    }
}
