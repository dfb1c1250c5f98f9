/*
 * Recognizes a card remotely: the bitmap is JPEG-compressed, Base64-encoded and sent with scan
 * metadata to a verification service built with Retrofit, RxJava and Gson. The constructor builds
 * the service, process builds and sends the request, and cancel unsubscribes from the pending
 * call. The call runs on the io scheduler and its outcome is observed on the main thread, where
 * timing metrics are reported and a RecognizeResult reaches the callback. bitmap and region must
 * be set before process runs.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.netservice.CardVerifyService;
import com.meituan.android.edfu.cardscanner.netservice.NetService;
import com.meituan.android.edfu.cardscanner.netservice.ParamUtils;
import com.meituan.android.edfu.cardscanner.netservice.entity.BaseResult;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageBody;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageVerifyRequest;
import com.meituan.android.edfu.cardscanner.netservice.entity.MetaData;
import com.meituan.android.edfu.cardscanner.rx.RxTransformer;
import com.meituan.android.edfu.cardscanner.rx.ServerException;
import com.meituan.android.edfu.cardscanner.tools.CardStatisticsUtil;
import com.meituan.android.edfu.net.BaIntercepter;
import com.meituan.android.edfu.utils.LogUtils;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RemoteTask extends AbsRecognizeTask {
    public Subscription subscription;
    public final RecognizeConfig config = CardScannerManager.getInstance().config;
    public final NetService netService;

    public RemoteTask(int authType, RecognizeCallback callback) {
        super(callback);

        NetService.Builder builder = new NetService.Builder();
        // testMode is taken from config.enableCrop and picks which of the two addresses stored in
        // accessKey and secretKey becomes baseUrl: secretKey when true, accessKey otherwise.
        builder.testMode = config.enableCrop;
        builder.accessKey = "https://ar.scanner.example/";
        builder.secretKey = "https://ar2.test.scanner.example/";
        netService = new NetService(builder);
        //根据测试模式选择服务地址
        netService.baseUrl = netService.testMode ? netService.secretKey : netService.accessKey;
        // The RxJava call adapter makes verifyImage return an Observable, which process subscribes
        // to.
        netService.cardVerifyService = new Retrofit.Builder()
                .baseUrl(netService.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callFactory(RetrofitCallFactorySingleton.c("oknv"))
                .addInterceptor(new BaIntercepter())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.b())
                .build()
                .create(CardVerifyService.class);
    }

    /**
     * Any failure while compressing, a null bitmap included, posts error 1009 with "param error"
     * to the main thread and skips the network call.
     */
    @Override
    public final void process() {
        byte[] imgBytes;
        try {
            Bitmap source = bitmap;
            int quality = config.jpegQuality;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Bitmap.compress expects the configured quality in the range 0 to 100.
            source.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            imgBytes = stream.toByteArray();
            stream.close();
        } catch (Throwable e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new DeliverResultRunnable(this, 1009, "param error"));
            return;
        }

        String scene = "";
        String groupId = "edfucardscanner";
        int enableImageType = config.detectMode;
        String businessId = config.modelPath;
        Rect scanBox = region;

        // Appending to the empty string turns config.type into text for the project id.
        scene = scene + config.type;

        ImageBody image = new ImageBody();

        try {
            // NO_WRAP keeps the Base64 text on one line; if encoding throws, the content stays
            // unset and the request is still sent.
            image.setContent(Base64.encodeToString(imgBytes, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }

        image.setUrl("");

        ImageVerifyRequest imageVerifyRequest = new ImageVerifyRequest();
        imageVerifyRequest.setChannel(String.valueOf(enableImageType));
        imageVerifyRequest.setProjectId(scene);
        imageVerifyRequest.setGroupId(groupId);
        String traceId = "" + System.currentTimeMillis();

        MetaData metaData = new MetaData();
        metaData.setBusinessID(businessId);

        // The extra JSON always holds businessID, adds target only for a non-empty sessionId and
        // scanBox only when a region was set; a JSONException is only logged, so later keys may be
        // missing.
        JSONObject extraObjs = new JSONObject();
        try {
            extraObjs.put("businessID", businessId);

            String target = CardScannerManager.getInstance().config.sessionId;
            if (!TextUtils.isEmpty(target)) {
                extraObjs.put("target", target);
            }

            if (scanBox != null) {
                extraObjs.put("scanBox", ParamUtils.formatRect(scanBox));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        imageVerifyRequest.setTraceId(traceId);
        imageVerifyRequest.setImage(image);
        imageVerifyRequest.setExtra(extraObjs.toString());

        //计时开始
        final long startTime = System.currentTimeMillis();
        LogUtils.debug("RemoteTask", "Remote processImage call verifyImage");
        // The subscription is kept so cancel can stop the pending call; callbacks run on the main
        // thread.
        subscription = netService.cardVerifyService.verifyImage(imageVerifyRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxTransformer.unwrapResponse())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        //计时结束
                        long costTime = System.currentTimeMillis() - startTime;
                        LogUtils.info("RemoteTask", "onCompleted costTime: " + costTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //计时结束
                        long costTime = System.currentTimeMillis() - startTime;
                        LogUtils.info("RemoteTask", "onError costTime: " + costTime + " error:" + e.getLocalizedMessage());
                        int errCode = 1199;
                        if (e instanceof ServerException) {
                            errCode = ((ServerException) e).code;
                        }
                        //上报耗时
                        HashMap<String, String> tags = new HashMap<>();
                        tags.put("SUCCEED", String.valueOf(0));
                        tags.put("CODE", String.valueOf(errCode));
                        CardStatisticsUtil.getInstance().reportMetricWithTags("cardscanner_server_time", costTime, tags);
                        new Handler(Looper.getMainLooper()).post(new DeliverResultRunnable(RemoteTask.this, errCode, e.getMessage()));

                    }

                    @Override
                    public void onNext(Object o) {
                        BaseResult imageResult = (BaseResult) o;
                        //计时结束
                        long costTime = System.currentTimeMillis() - startTime;
                        LogUtils.info("RemoteTask", " costTime:" + costTime);

                        int succeed;
                        String code;
                        if (imageResult == null) {
                            code = "" + 204;
                            succeed = 0;
                        } else {
                            if (imageResult.getCode() == 0) {
                                code = "" + 200;
                                succeed = 1;
                            } else {
                                code = "" + 101;
                                imageResult.setCode(101);
                                succeed = 0;
                            }
                        }

                        //上报耗时
                        HashMap<String, String> tags = new HashMap<>();
                        tags.put("SUCCEED", String.valueOf(succeed));
                        tags.put("CODE", String.valueOf(code));
                        CardStatisticsUtil.getInstance().reportMetricWithTags("cardscanner_server_time", costTime, tags);
                        RecognizeResult remoteResult = new RecognizeResult();
                        StringBuilder imageResultLog = new StringBuilder();
                        imageResultLog.append(imageResult.getCode()).append(" : ").append(imageResult.getMessage());
                        LogUtils.debug("RemoteTask", " 服务返回结果：" + imageResultLog.toString());
                        LogUtils.info("RemoteTask", "imageResult.getResult(): " + imageResult.getResult());
                        remoteResult.type = config.detectMode;
                        remoteResult.code = imageResult.getCode();
                        remoteResult.message = imageResult.getMessage();

                        remoteResult.recResult = imageResult.getResult();

                        remoteResult.image = bitmap;
                        callback.onRecognize(remoteResult);
                    }
                });
    }

    /**
     * Does nothing before process has subscribed or once already unsubscribed, so repeated calls
     * are harmless.
     */
    public final void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
