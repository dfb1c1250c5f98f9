/*
 * A Runnable that logs a start line in its try block. It also logs an end line in its finally
 * block, so the end line is written however the try or catch block exits.
 */
package com.meituan.android.mtc.utils.network;

import android.text.TextUtils;

import com.meituan.android.mtc.log.MTCLogUtils;

final class DownloadFileRunnable implements Runnable {

            @Override
            public void run() {
                try {
                    MTCLogUtils.logInfo("DownloadFile start actually.");
                    throw null;
                } catch (Exception e) {
                    if (TextUtils.equals("Socket is closed", e.getMessage())) {
                        throw null;
                    } else {
                        e.toString();
                    }
                    throw null;
                } finally {
                    // Runs even when the catch block throws.
                    MTCLogUtils.logInfo("DownloadFile end actually.");
                }
            }
        }
