// Stands in for the eID reader SDK's NFC card reader (com.veltefen.idocr.sdk.EidLinkSE): its native
// reading engine is not present, so every read ends in the reader's failure path.
package com.veltefen.idocr.sdk;

import android.nfc.Tag;

import com.veltefen.idocr.sdk.listener.OnGetResultListener;
import com.veltefen.reader.BaseEidReader;
import com.veltefen.reader.MessageTypeProvider;

public class EidLinkSE extends BaseEidReader {
    public static final int ERROR_ENGINE_UNAVAILABLE = -93003;
    public int httpReadTravelPort;

    public void readIDCard(int type, Tag tag, OnGetResultListener listener) {
        startSession(listener);
    }

    public void readTravel(Tag tag, String identifyId, String birthDate, String endTime, boolean online, OnGetResultListener listener) {
        startSession(listener);
    }

    public void setHttpReadTravelPort(int port) {
        httpReadTravelPort = port;
    }

    private void startSession(OnGetResultListener listener) {
        MessageTypeProvider.released = false;
        setResultListener(listener);
        startRead();
        reportErrorCode(ERROR_ENGINE_UNAVAILABLE);
    }

    @Override
    public void release() {
        MessageTypeProvider.released = true;
        MessageTypeProvider.reading = false;
        setResultListener(null);
    }
}
