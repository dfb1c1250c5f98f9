/*
 * Handles "image" events. The message is flagged as an image message, converted to RECEIVE_IMAGE
 * through the injected MessageTypeChangeHandler, and given a UI state derived from its stored
 * chunk event status. The event's images are then merged into its image list. mergeImageItems
 * matches entries by position, so an event carrying the same number of images updates the existing
 * entries instead of appending. The conversion result is ignored and the method always returns
 * ProcessResult.empty(), so image events never make the caller return.
 */
package com.meituan.longcat.android.conversation.processor;

import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.List;

/**
 * 处理 "image" 消息
 * 功能：标记消息为图片消息，设置图片状态和图片数据
 */
public class ImageEventProcessor implements ChunkEventProcessor {
    public final MessageTypeChangeHandler messageTypeHandler;

    public ImageEventProcessor(MessageTypeChangeHandler messageTypeHandler) {
        this.messageTypeHandler = messageTypeHandler;
    }

    /**
     * 合并图片列表到消息中
     * <p>策略：按索引合并，不完全覆盖
     * <ul>
     *   <li>如果消息中没有图片列表，直接设置新列表</li>
     *   <li>如果 newImages 为空，不处理</li>
     *   <li>对于 newImages 中每个非空的 ImageInfo：
     *       <ul>
     *         <li>如果索引在现有列表范围内：更新对应的 ImageInfo 对象的字段属性（url、width、height、status）</li>
     *         <li>如果索引超出现有列表范围：在现有列表末尾添加新元素</li>
     *       </ul>
     *   </li>
     * </ul>
     *
     * @param message  目标消息
     * @param newImages 新的图片列表
     */
    public static void mergeImageItems(UITextMessage message, List<ImageInfo> newImages) {
        if (message == null) {
            return;
        }

        // This list is modified in place below and then set back on the message.
        List<ImageInfo> existingImages = message.getImageItems();

        // 如果消息中没有图片列表，直接设置新列表
        if (existingImages == null || CollectionUtils.e(existingImages)) {
            // When the message has no list yet, newImages is passed as given, including any null
            // entries it holds.
            message.setImageItems(newImages);
            return;
        }

        // 如果 newImages 为空，不处理
        if (CollectionUtils.e(newImages)) {
            return;
        }

        // 按索引合并
        int size = newImages.size();
        // Matching is by position only. With existing [A, B] and new [null, C, D]: A is kept
        // because null entries are skipped, B takes C's url, width, height and status, and D is
        // appended, giving size 3.
        for (int i = 0; i < size; i++) {
            ImageInfo newImageInfo = newImages.get(i);

            // 跳过空元素
            if (newImageInfo == null) {
                continue;
            }

            if (i < existingImages.size()) {
                // 索引在现有列表范围内：更新字段属性
                ImageInfo existingImageInfo = existingImages.get(i);
                if (existingImageInfo == null) {
                    // 如果现有元素为空，直接替换
                    existingImages.set(i, newImageInfo);
                } else {
                    // Only these four fields are copied; the existing entry's desc and index keep
                    // their old values.
                    existingImageInfo.url = newImageInfo.url;
                    existingImageInfo.width = newImageInfo.width;
                    existingImageInfo.height = newImageInfo.height;
                    existingImageInfo.status = newImageInfo.status;
                }
            } else {
                // 索引超出现有列表范围：在末尾添加新元素
                existingImages.add(newImageInfo);
            }
        }

        // 更新消息的图片列表
        message.setImageItems(existingImages);
        LogUtil.logWithTag("ImageEventProcessor", "更新了" + "图片列表--->>> size=" + existingImages.size() + ", data=" + existingImages);
    }

    @Override
    public final boolean canHandle(UITextMessageEvent textMessageEvent) {
        return textMessageEvent != null && "image".equals(textMessageEvent.getType());
    }

    @Override
    public final ProcessResult process(boolean isBetterAnswer, UITextMessageEvent textMessageEvent, UITextMessage message, String deepResearchState) {
        if (message == null || textMessageEvent == null) {
            return ProcessResult.empty();
        }

        // 标记是 image 消息
        message.setImageMsg(true);
        // The boolean result is not read, and onlyFromReceiveText is false here, unlike in the
        // deep research and hybrid processors.
        messageTypeHandler.handleMessageTypeChange(message, UIMessageTypeEnum.RECEIVE_IMAGE, false);

        // 设置消息状态
        String status = message.getChunkEventStatus();
        // The state follows the message's stored chunk event status, not a field of this event.
        // Any other value, including null, leaves the state unchanged.
        if ("FINISHED".equals(status)) {
            message.setState(UIStateEnum.STREAM_DOWN);
        } else if ("PROCESSING".equals(status)) {
            message.setState(UIStateEnum.PRINTING);
        } else if ("START".equals(status)) {
            message.setState(UIStateEnum.WAITING);
        }

        // 填充图片数据（合并图片列表）
        mergeImageItems(message, textMessageEvent.getImages());

        return ProcessResult.empty();
    }

    @Override
    public final boolean canHandle(IMChunkBean imChunkBean) {
        return ChunkEventHelper.canHandleChunk(this, imChunkBean);
    }

    @Override
    public final ProcessResult process(boolean isBetterAnswer, IMChunkBean imChunkBean, UITextMessage uiTextMessage, String deepResearchState) {
        return ChunkEventHelper.dispatchChunk(this, isBetterAnswer, imChunkBean, uiTextMessage, deepResearchState);
    }
}
