/*
 * Handles "hybrid" events, whose content is an ordered array of text and image entries. process
 * stops the typewriter, flags the message as an image message and maps the event status to a UI
 * state. parseContentArray then rebuilds the message text and image list from the array.
 * Afterwards, a message still of type RECEIVE_TEXT or RECEIVE_IMAGE is converted to
 * RECEIVE_IMAGE_SERIES through the injected MessageTypeChangeHandler, and a successful conversion
 * makes the caller return. IMChunkBean calls are passed to ChunkEventHelper with this processor.
 */
package com.meituan.longcat.android.conversation.processor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;
import com.meituan.longcat.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Image Series 事件处理器
 * <p>处理 "hybrid" 事件类型，解析 content 数组格式，提取文本和图片信息
 */
public class ImageSeriesEventProcessor implements ChunkEventProcessor {

    /**
     * Serializes non-string content so that it can be parsed again as a JsonElement in
     * parseContentArray.
     */
    public static final Gson gson = new Gson();
    public final MessageTypeChangeHandler messageTypeHandler;
    /**
     * Stopped first on each event that has both a message and an event, before any message field
     * changes.
     */
    public final TypewriterController typewriter;

    public ImageSeriesEventProcessor(MessageTypeChangeHandler messageTypeHandler, TypewriterController typewriter) {
        this.messageTypeHandler = messageTypeHandler;
        this.typewriter = typewriter;
    }

    @Override
    public final boolean canHandle(UITextMessageEvent textMessageEvent) {
        return textMessageEvent != null && "hybrid".equals(textMessageEvent.getType());
    }

    @Override
    public final ProcessResult process(boolean isBetterAnswer, UITextMessageEvent textMessageEvent, UITextMessage message, String deepResearchState) {
        if (message == null || textMessageEvent == null) {
            return ProcessResult.empty();
        }

        // 停止打字机
        typewriter.stop();
        // 记录处理前的消息类型
        UIMessageTypeEnum oldType = message.getType();
        // The status comes from the event here, whereas ImageEventProcessor reads the message's
        // stored chunk event status.
        String eventStatus = textMessageEvent.getStatus();
        LogUtil.logWithTag("ImageSeriesEventProcessor", String.format(
                "【ImageSeriesEventProcessor处理】eventType=hybrid, eventStatus=%s, 当前消息类型=%s",
                eventStatus, oldType));
        // 标记是 image 消息系列
        message.setImageMsg(true);

        // 设置消息状态
        String status = eventStatus;
        if ("FINISHED".equals(status)) {
            // 终态：打印完成
            message.setState(UIStateEnum.PRINT_DONE);
        } else if ("PROCESSING".equals(status)) {
            message.setState(UIStateEnum.PRINTING);
        } else if ("START".equals(status)) {
            // START clears the text so the array parsed below builds it from scratch; if that
            // array holds no text entries, the content stays empty.
            message.setState(UIStateEnum.WAITING);
            // 置空内容
            message.setContent("");
        }

        // 解析 content 数组
        Object contentObj = textMessageEvent.getContent();
        // Parsing runs after the state is set, and parse errors are caught and logged inside, so a
        // bad array never undoes the state change.
        parseContentArray(contentObj, message);

        UIMessageTypeEnum currentType = message.getType();
        // 只处理 RECEIVE_TEXT / RECEIVE_IMAGE 到 RECEIVE_IMAGE_SERIES 的转换
        if (currentType == UIMessageTypeEnum.RECEIVE_TEXT || currentType == UIMessageTypeEnum.RECEIVE_IMAGE) {
            if (messageTypeHandler.handleMessageTypeChange(message, UIMessageTypeEnum.RECEIVE_IMAGE_SERIES, true)) {
                // 非终态时保持生成中
                if (!"FINISHED".equals(status)) {
                    // This overrides the WAITING set for START, so a freshly converted message
                    // shows as generating unless the event is FINISHED.
                    message.setState(UIStateEnum.PRINTING);
                }
                // (true, true) tells the caller to return instead of running its remaining chunk
                // handling.
                return new ProcessResult(true, true);
            }
            return ProcessResult.empty();
        } else {
            LogUtil.logWithTag("ImageSeriesEventProcessor", String.format(
                    "【跳过转换】消息类型=%s，不需要转换为RECEIVE_IMAGE_SERIES", oldType));
            return ProcessResult.empty();
        }
    }

    @Override
    public final boolean canHandle(IMChunkBean imChunkBean) {
        return ChunkEventHelper.canHandleChunk(this, imChunkBean);
    }

    @Override
    public final ProcessResult process(boolean isBetterAnswer, IMChunkBean imChunkBean, UITextMessage uiTextMessage, String deepResearchState) {
        return ChunkEventHelper.dispatchChunk(this, isBetterAnswer, imChunkBean, uiTextMessage, deepResearchState);
    }

    /**
     * 解析 content 数组
     * <p>content 是一个数组，图片信息和文本信息按先后顺序存储
     * <p>例如：[
     *     {"contentType":"text", "desc":"xxx"},
     *     {"contentType":"image", "desc":"xxx", "url":"xxx", "width":133, "height":133},
     *     ...
     *     {"contentType":"image", "desc":"xxx", "url":"xxx", "status":"partially_ready"}
     * ]
     * @param contentObj content 对象（可能是 JSON 字符串、数组对象或其他格式）
     * @param message 目标消息对象，用于更新消息内容
     */
    public static void parseContentArray(Object contentObj, UITextMessage message) {
        List<ImageInfo> images = new ArrayList<>();
        if (contentObj == null) {
            return;
        }
        try {
            List<String> textList = new ArrayList<>();
            // 先将 contentObj 转换为 JSON 字符串
            String jsonStr;
            // A String is taken as JSON text; anything else, for example a list of maps, is
            // serialized first, so both shapes go through the same parser path.
            if (contentObj instanceof String) {
                jsonStr = (String) contentObj;
            } else {
                jsonStr = gson.toJson(contentObj);
            }
            // 使用 JsonParser 解析 JSON 字符串
            JsonElement jsonElement = new JsonParser().parse(jsonStr);
            // A non-array value, such as a single object, leaves the message untouched.
            if (!jsonElement.isJsonArray()) {
                return;
            }

            JsonArray contentArray = jsonElement.getAsJsonArray();

            // 遍历数组，逐个读取
            for (int i = 0; i < contentArray.size(); i++) {
                JsonElement element = contentArray.get(i);
                // Non-object items such as bare strings are skipped and do not count toward image
                // numbering.
                if (!element.isJsonObject()) {
                    continue;
                }

                JsonObject entry = element.getAsJsonObject();

                // 读取 contentType
                String contentType = null;
                if (entry.has("contentType")) {
                    // getAsString can throw for non-primitive values. The catch below then stops
                    // parsing, but updates already made for earlier entries remain on the message.
                    contentType = entry.get("contentType").getAsString();
                }

                // 读取 desc
                String desc = null;
                if (entry.has("desc")) {
                    desc = entry.get("desc").getAsString();
                }

                // 根据 contentType 处理
                if ("text".equals(contentType)) {
                    if (!TextUtils.isEmpty(desc)) {
                        textList.add(desc);
                    }
                    // 用已收集的文本更新消息内容
                    if (message != null && !textList.isEmpty()) {
                        // The joined text is rewritten after each text entry. With entries "a" and
                        // "b", the content becomes "a" and then "a\nb"; a text entry with an empty
                        // desc adds nothing.
                        message.setContent(TextUtils.join("\n", textList));
                    }
                } else if ("image".equals(contentType)) {
                    // 创建 ImageInfo
                    ImageInfo imageInfo = new ImageInfo();
                    // index counts images only. For [text, image, image], the two images get 0 and
                    // 1, not their array positions 1 and 2.
                    imageInfo.index = images.size();
                    imageInfo.desc = desc;
                    if (entry.has("url")) {
                        String url = entry.get("url").getAsString();
                        // An empty url string is not stored, so url stays as the new ImageInfo
                        // left it.
                        if (!TextUtils.isEmpty(url)) {
                            imageInfo.url = url;
                        }
                    }
                    if (entry.has("width")) {
                        imageInfo.width = entry.get("width").getAsInt();
                    }
                    if (entry.has("height")) {
                        imageInfo.height = entry.get("height").getAsInt();
                    }
                    if (entry.has("status")) {
                        imageInfo.status = entry.get("status").getAsString();
                    }
                    images.add(imageInfo);
                    // 图片到达时立即更新 UI
                    if (message != null) {
                        // The same growing list is set after each image, so the message holds
                        // every image parsed so far. This replaces the message's list rather than
                        // merging like ImageEventProcessor.mergeImageItems; an array with no
                        // images leaves the list alone.
                        message.setImageItems(images);
                    }
                }
            }

        } catch (Exception e) {
            // 解析失败，记录日志
            LogUtil.logWithTag("ImageSeriesEventProcessor", "parseContentArray error: " + e.getMessage());
        }
    }
}
