// Stand-in for the KNB adapter's bridge performer: the app implements the business bridges it offers.
package com.dianping.titansadapter;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.TTBind;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;
import com.dianping.titansmodel.apimodel.BindTitans;
import com.dianping.titansmodel.apimodel.GetFingerprintTitans;
import com.dianping.titansmodel.apimodel.PayTitans;
import com.dianping.titansmodel.apimodel.ShareTitans;
import com.dianping.titansmodel.apimodel.UploadPhotoTitans;

import org.json.JSONObject;

public abstract class AbstractJSBPerformer {
    public abstract void share(ShareTitans shareTitans, IJSHandlerDelegate<TTShare> delegate);

    public void shareImage(JSONObject args, IJSHandlerDelegate<TTShare> delegate) {
    }

    public abstract void pay(PayTitans args, IJSHandlerDelegate<TTPay> delegate);

    public abstract void getFingerprint(GetFingerprintTitans args, IJSHandlerDelegate<TTFingerprint> delegate);

    public abstract void login(IJSHandlerDelegate<TTResult> delegate);

    public abstract void logout(IJSHandlerDelegate<TTResult> delegate);

    public abstract void getUserInfo(IJSHandlerDelegate<TTUserInfo> delegate);

    public abstract void uploadPhoto(UploadPhotoTitans args, IJSHandlerDelegate<TTUploadPhoto> delegate);

    public abstract void getCityInfo(IJSHandlerDelegate<TTCityInfo> delegate);

    public abstract void bind(BindTitans args, IJSHandlerDelegate<TTBind> delegate);
}
