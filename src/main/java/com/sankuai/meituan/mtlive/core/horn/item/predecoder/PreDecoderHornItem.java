/*
 * Holds decoder pre-creation settings as an IHornItem whose getters expose its public flag fields.
 * initRegister registers a KSPlayerHornCallback built around this item under the
 * "MTLive_KSPlayer_Config" switch key through LiveCodeLog. getHornResult returns a new HornResult
 * only while hornResultEnabled is true, and otherwise returns null.
 */
package com.sankuai.meituan.mtlive.core.horn.item.predecoder;

import com.meituan.passport.yoda.KSPlayerHornCallback;
import com.sankuai.meituan.mtlive.core.horn.HornResult;
import com.sankuai.meituan.mtlive.core.horn.IHornItem;
import com.sankuai.meituan.mtliveqos.LiveCodeLog;

import java.util.ArrayList;

public class PreDecoderHornItem implements IHornItem {
    public boolean switchOpened = false;
    public boolean hornResultEnabled = false;
    public boolean softDecodePreCreateDisabled = false;
    public ArrayList itemList = new ArrayList();
    public ArrayList keyList = new ArrayList();
    /** Decoder switches and page sources read from the switch's config. */
    public boolean enableDecodePreCreate = false;
    public boolean enableSoftDecode = false;
    public boolean disableSoftDecodePreCreate = false;
    public ArrayList<String> cardPageSources = new ArrayList<>();
    public ArrayList<String> mrnPageSources = new ArrayList<>();

    @Override
    public String getUniqueItemKey() {
        // The class name serves as the key, so every instance of this item reports the same key.
        return PreDecoderHornItem.class.getName();
    }

    @Override
    public void initRegister() {
        // If LiveCodeLog finds no ILiveReport, registration is skipped silently and the callback
        // is never attached.
        LiveCodeLog.register("MTLive_KSPlayer_Config", new KSPlayerHornCallback(this));
    }

    /**
     * Nothing is undone here, so a callback attached in initRegister stays registered.
     */
    @Override
    public void unRegister() {
    }

    @Override
    public boolean isSwitchOpened() {
        return switchOpened;
    }

    @Override
    public boolean disableSoftDecodePreCreate() {
        return softDecodePreCreateDisabled;
    }

    @Override
    public HornResult getHornResult() {
        if (hornResultEnabled) {
            String.valueOf(hornResultEnabled);
            return new HornResult();
        }
        return null;
    }
}
