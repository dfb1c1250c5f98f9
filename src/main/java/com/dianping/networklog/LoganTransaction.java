/*
 * Starts a logged transaction. The constructor builds an eleven-character id and writes it,
 * followed by the caller's text, through Logan.w with the [TRANSACTIONBEGIN] tag.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.core.DateUtils2;

import java.util.Random;
import java.util.UUID;

public class LoganTransaction {

    @VisibleForTesting
    public String extraInfo = null;
    public String transactionId = null;
    /**
     * Seeded with the current time; used only for the digit fallbacks below.
     */
    public Random random = new Random(DateUtils2.currentTimeMillis());

    public LoganTransaction(String targetInfo) {

        // The id is four UUID characters followed by seven digits of the current time
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String prefix = "";
        if (TextUtils.isEmpty(uuid) || uuid.length() < 4) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                builder.append(random.nextInt(10));
            }
            prefix = builder.toString();
        } else {
            prefix = uuid.substring(0, 4);
        }
        String logIndexStr = new StringBuilder("").append(DateUtils2.currentTimeMillis()).toString();
        String newIndex = "";
        StringBuilder builder = new StringBuilder();
        // Current millisecond times have 13 digits, so the slicing branch applies; a value ending
        // in 0123456 keeps 0123456.
        if (logIndexStr.length() < 7) {
            for (int i = 0; i < 7; i++) {
                builder.append(random.nextInt(10));
            }
            newIndex = builder.toString();
        } else {
            // Keeps the trailing seven digits, so this part changes every millisecond.
            newIndex = builder.append(logIndexStr).substring(logIndexStr.length() - 7);
        }
        // Four characters plus seven digits give eleven, e.g. 3f9a and 0123456 make 3f9a0123456.
        transactionId = new StringBuilder(prefix).append(newIndex).toString();
        extraInfo = targetInfo;
        String[] tags = new String[]{"[TRANSACTIONBEGIN]"};

        // A null targetInfo is appended as the text null, so content is never empty and the write
        // always happens.
        String content = new StringBuilder(transactionId).append(extraInfo).toString();

        if (!TextUtils.isEmpty(content)) {
            Logan.w(content, 24, 1, tags);
        }
    }
}
