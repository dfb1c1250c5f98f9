/*
 * Logs click statistics for a send based on the AI-create card titles and the attached images. It
 * also declares the callback through which a send reports success or a failure code.
 */
package com.meituan.longcat.android.conversation.manager;

import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;
import com.meituan.longcat.android.conversation.aicreate.AICreateHelper;
import com.meituan.longcat.android.utils.StatisticsUtils;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.message.bean.TextMessage;

import java.util.List;

public class IMMessageSender {

    public interface SendMessageCallback {
        void onSendFailed(int code);

        void onSendSuccess(String text, TextMessage textMessage, List<SelectImageBean> images);
    }

    /**
     * Each non-empty title logs its own event with the title as a param. The kav30hi1 click logs
     * once when either title is non-empty, so with both titles set three title-related events are
     * logged.
     */
    public static void reportImageStatistics(List<SelectImageBean> list) {
        AICreateHelper helper = AICreateHelper.getInstance();
        String cardTitle = helper.cardTitle;
        if (cardTitle != null && !cardTitle.isEmpty()) {
            StatisticsUtils.logClickWithParams(null, "b_smartassistant_z6k9eewo_mc", StatisticsUtils.buildCustomParams("title", helper.cardTitle));
        }
        String moreCardTitle = helper.moreCardTitle;
        if (moreCardTitle != null && !moreCardTitle.isEmpty()) {
            StatisticsUtils.logClickWithParams(null, "b_smartassistant_fqob1172_mc", StatisticsUtils.buildCustomParams("title", helper.moreCardTitle));
        }
        String currentCardTitle = helper.cardTitle;
        if (currentCardTitle == null || currentCardTitle.isEmpty()) {
            String currentMoreCardTitle = helper.moreCardTitle;
            if (currentMoreCardTitle != null && !currentMoreCardTitle.isEmpty()) {
                StatisticsUtils.logClick(null, "b_smartassistant_kav30hi1_mc", "c_smartassistant_ji6005mt");
            }
        } else {
            StatisticsUtils.logClick(null, "b_smartassistant_kav30hi1_mc", "c_smartassistant_ji6005mt");
        }
        // The image event is skipped when CollectionUtils.e(list) holds or imageEnabled is false
        // on the helper.
        if (CollectionUtils.e(list) || !helper.imageEnabled) {
            return;
        }
        StatisticsUtils.logClick(null, "b_smartassistant_ofublrej_mc", "c_smartassistant_ji6005mt");
    }
}
