/*
 * Runs certificate flows on the HKE SDK. queryCertificationStatus chains a real-name query, an SDK
 * server random, a server identity signature and SDK authentication. It reports a
 * CertificationEnableInfo whose certUrl is "0" with a certificate, "1" without one, or "2" when
 * real-name verification is needed. signCertification consumes a "0" status by fetching a server
 * signature and signing it on the device. getCertificateDownloadInfo consumes a "1" status by
 * downloading a certificate and notifying the server of the result. Server replies reach the Rx
 * chains through CFCARequestCallback, which also writes some reply fields into the shared info
 * objects.
 */
package com.meituan.android.pay.process.ntv.around;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.cfca.sdk.hke.HKEApi;
import cn.com.cfca.sdk.hke.HKEException;
import cn.com.cfca.sdk.hke.HKEServiceType;
import cn.com.cfca.sdk.hke.data.AuthenticateInfo;
import cn.com.cfca.sdk.hke.data.CFCACertificate;

import com.meituan.android.cfca.CFCAUtils;
import com.meituan.android.pay.common.analyse.MtPaymentStaticsUtils;
import com.meituan.android.pay.common.payment.utils.PayRequestUtils;
import com.meituan.android.pay.model.CFCAModel.CertificationDownloadInfo;
import com.meituan.android.pay.model.CFCAModel.CertificationEnableInfo;
import com.meituan.android.pay.model.CFCAModel.CertificationSignInfo;
import com.meituan.android.pay.model.CFCAModel.IdentifySignatureResult;
import com.meituan.android.pay.model.CFCAModel.RealNameInfo;
import com.meituan.android.pay.model.CFCAModel.ServerSignatureResult;
import com.meituan.android.pay.process.ICertificationDownloadInfoCallback;
import com.meituan.android.pay.process.ICertificationSignCallback;
import com.meituan.android.pay.process.ICertificationStatusCallback;
import com.meituan.android.pay.retrofit.PayRequestService;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.MeituanPayAnalyseUtil;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.downgrading.PayHornConfigBean;
import com.meituan.android.paybase.downgrading.PayHornConfigService;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.AppUtils;
import com.meituan.android.paybase.utils.UniqueIdUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;

public class CFCAWrapper {

  /**
   * Used for SDK initialization and for the unique id sent with every logged event.
   */
  public Activity activity;

  /**
   * Read from the activity's request params; signCertification sends it with the transaction
   * signature request.
   */
  public String payToken;

  /**
   * Copied once at construction; signCertification sends it as the first argument of
   * gettraninfosignature.
   */
  public String analyseTag;

  /**
   * Callback of the latest network request; each request step and each notify replaces it, so only
   * the most recent one is held here.
   */
  public CFCARequestCallback requestCallback;

  /**
   * Wraps the HKE SDK instance; its Observables perform the server random, authenticate, download
   * and sign steps.
   */
  public CFCAUtils cfcaUtils;

  public String uniqueNum;

  /**
   * Registers the hke module, then initializes the SDK only while CertificationInit.needInit is
   * true, so later wrappers skip initialization.
   */
  public CFCAWrapper(Activity activity) {
    MTPayConfig.registerModule("hke");
    // 初始化CA
    if (CertificationInit.needInit) {
      PayHornConfigBean payHornConfigBean = PayHornConfigService.getInstance().payHornConfigBean;

      String organizationId = "";

      // Org id falls back to an empty string when the Horn config or its value is missing; the app
      // id below follows the same rule.
      if (payHornConfigBean != null && !TextUtils.isEmpty(payHornConfigBean.cfcaOrgId)) {
        organizationId = payHornConfigBean.cfcaOrgId;
      }

      String cfcaAppId = "";

      PayHornConfigBean appIdConfigBean = PayHornConfigService.getInstance().payHornConfigBean;
      if (appIdConfigBean != null && !TextUtils.isEmpty(appIdConfigBean.cfcaAppId)) {
        cfcaAppId = appIdConfigBean.cfcaAppId;
      }

      PayBaseConfig.getProvider().initialize();
      // 初始化SDK
      HKEApi.initialize(activity, organizationId, cfcaAppId,
          AppUtils.isProduction ? HKEServiceType.PRODUCT : HKEServiceType.TEST);
      // Cleared only after initialize returns, so if it throws, the next wrapper tries
      // initialization again.
      CertificationInit.needInit = false;

      AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder().add("action", "init")
                              .add("orgId", organizationId);
      mapBuilder.add("appId", cfcaAppId);
      // Logs the init event with the org and app ids actually passed to the SDK.
      MtPaymentStaticsUtils.logCustomEvent("b_pay_ygwu8dbp_sc", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
    }
    analyseTag = MeituanPayAnalyseUtil.analyseTag;
    payToken = PayRequestUtils.getRequestParam(activity, "pay_token");
    // The SDK instance is fetched after the optional init block, so on a first construction it is
    // taken after initialize has run.
    cfcaUtils = new CFCAUtils(HKEApi.getInstance());
    this.activity = activity;
  }

  /** Queries the certificate status, then signs with what it answers. */
  public final void querySignInfo(final ICertificationSignCallback callback) {
    // Uses scene "cashier_pay". Any status, including "1" or "2", is handed to signCertification,
    // which fails with code -11052 unless certUrl is "0" and cancelButton is non-empty.
    queryCertificationStatus(new ICertificationStatusCallback() {
      @Override
      public void getCFCAInfo(CertificationEnableInfo info) {
        signCertification(info, callback);
      }

      @Override
      public void onError(Throwable e) {
        callback.onError(e);
      }
    }, "cashier_pay");
  }

  /**
   * 下载证书通知服务端
   *  @param notifyStatus 证书下载结果    0 失败  1 成功
   * @param serialNum 证书序列号
   * @param token 令牌
   */
  public static void notifyDownloadResult(CFCAWrapper cfcaWrapper, String notifyStatus,
                                    String serialNum, String token) {
    // The new callback has no info objects and no subscriber. Code 23 is ignored on success and
    // returns early on exception, so this fire-and-forget notify never reaches the null
    // subscriber.
    cfcaWrapper.requestCallback = new CFCARequestCallback(null, null);
    PayRetrofit.getInstance()
               .create(PayRequestService.class, cfcaWrapper.requestCallback, 23)
               .yztcertdownloadresultnotify(notifyStatus, serialNum, token);
  }

  /**
   * 获取证书下载信息：查询证书状态后下载证书，并通知服务端下载结果
   *
   */
  public final void getCertificateDownloadInfo(final ICertificationDownloadInfoCallback callback,
                                  final String token, final String scene) {
    MtPaymentStaticsUtils.logCustomEvent("b_pay_uzgcgqq7_sc", new AnalyseUtils.MapBuilder().add("scene", scene).add("action", "start").map, UniqueIdUtils.getUniqueId(activity));
    // Shared with the Observer below: onNext sets downloadUrl and onCompleted hands the object to
    // the callback, relying on Rx to deliver onNext before onCompleted.
    final CertificationDownloadInfo info = new CertificationDownloadInfo();
    queryCertificationStatus(new ICertificationStatusCallback() {
      @Override
      public void getCFCAInfo(final CertificationEnableInfo enableInfo) {
        // Downloads only when certUrl is "1" and enableContent holds the userAuthHash that
        // CFCARequestCallback stored for code 22. Any other status, such as "0" or "2", notifies
        // failure and returns downloadUrl "0" without downloading.
        if (TextUtils.equals(enableInfo.certUrl, "1")
            && !TextUtils.isEmpty(enableInfo.enableContent)) {
          AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
          mapBuilder.add("scene", scene);
          mapBuilder.add("action", "downloadCertificate");
          MtPaymentStaticsUtils.logCustomEvent("b_pay_uzgcgqq7_sc", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
          // 下载证书
          cfcaUtils.downloadCertificate(enableInfo.enableContent)
              .subscribe(new Observer<Object>() {

                @Override
                public void onCompleted() {
                  // Reached only when the download ends normally; after an error the callback gets
                  // onError instead and never sees the info.
                  callback.getDownloadInfo(info);
                  AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
                  mapBuilder.add("scene", scene);
                  mapBuilder.add("action", "success");
                  MtPaymentStaticsUtils.logCustomEvent("b_pay_uzgcgqq7_sc", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
                }

                @Override
                public void onError(Throwable e) {
                  // The server is told of the failure, with status "0" and an empty serial, before
                  // the caller's callback runs.
                  notifyDownloadResult(CFCAWrapper.this, "0", "",
                      token);
                  callback.onError(e);
                  String failMessage;
                  // SDK errors are logged by their numeric error code, and any other throwable by
                  // a fixed message.
                  if (e instanceof HKEException) {
                    failMessage = String.valueOf(((HKEException) e).getErrorCode());
                  } else {
                    failMessage = "下载证书异常";
                  }
                  AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
                  mapBuilder.add("scene", scene);
                  mapBuilder.add("action", "fail");
                  mapBuilder.add("fail_message", failMessage);
                  MtPaymentStaticsUtils.logCustomEvent("b_pay_uzgcgqq7_sc", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
                }

                @Override
                public void onNext(Object list) {
                  // A null list or a null first element counts as a failed download. Otherwise
                  // only the first certificate is reported. Example: a list holding one
                  // certificate with serial S sends notify("1", S, token) and sets downloadUrl
                  // "1".
                  if (((List) list == null || ((List<?>) list).get(0) == null)) {
                    // 通知
                    notifyDownloadResult(CFCAWrapper.this, "0",
                        "", token);
                    info.downloadUrl = "0";
                  } else {
                    notifyDownloadResult(CFCAWrapper.this,
                        "1",
                        ((CFCACertificate) ((List<?>) list).get(0)).getSerialNumber(), token);
                    info.downloadUrl = "1";
                  }
                }
              });
        } else {
          // No download was possible, so the failure is notified and the callback gets downloadUrl
          // "0" at once.
          notifyDownloadResult(CFCAWrapper.this, "0", "", token);
          info.downloadUrl = "0";
          callback.getDownloadInfo(info);
        }
      }

      @Override
      public void onError(Throwable e) {
        // Errors from the status query skip the server notify and go straight to the caller.
        callback.onError(e);
      }
    }, scene);
  }

  /**
   * 签约
   *
   */
  public final void signCertification(final CertificationEnableInfo info,
                         final ICertificationSignCallback callback) {
    // 开始签约证书
    MtPaymentStaticsUtils.logCustomEvent("b_pay_wcwyh8tr_sc", new AnalyseUtils.MapBuilder().add("action", "start").map, UniqueIdUtils.getUniqueId(activity));
    // Collects signText, copied from the code 24 reply, and signUrl, set in onNext, before it
    // reaches the callback.
    final CertificationSignInfo signInfo = new CertificationSignInfo();
    // Requires certUrl "0" and a non-empty cancelButton, which queryCertificationStatus fills with
    // the certificate's Base64 content. A null info or any other status fails at once with
    // PayException -11052 and makes no request.
    if (info != null && TextUtils.equals(info.certUrl,
        "0") && !TextUtils.isEmpty(info.cancelButton)) {
      MtPaymentStaticsUtils.logCustomEvent("b_pay_wcwyh8tr_sc", new AnalyseUtils.MapBuilder().add("action", "sign").map, UniqueIdUtils.getUniqueId(activity));
      Observable.create(new Observable.OnSubscribe<ServerSignatureResult>() {
        @Override
        public void call(Subscriber<? super ServerSignatureResult> subscriber) {
          // Request code 24 sends the reply to case 24, which stores sigMessage in
          // signInfo.signText before emitting it.
          requestCallback = new CFCARequestCallback(null, signInfo);
          requestCallback.subscriber = subscriber;
          PayRetrofit.getInstance()
                     .create(PayRequestService.class, requestCallback, 24)
                     .gettraninfosignature(analyseTag, payToken, info.cancelButton);
        }
      })
          .filter(new Func1<ServerSignatureResult, Boolean>() {
            @Override
            public Boolean call(ServerSignatureResult serverSignatureResult) {
              // Both sigMessage and sigInfo must be non-empty. A reply failing this ends the
              // stream through the empty onCompleted, so the callback receives neither a result
              // nor an error.
              return serverSignatureResult != null
                  && serverSignatureResult.getSignatureInfo() != null
                  && !TextUtils.isEmpty(serverSignatureResult.getSignatureInfo().getSigMessage())
                  && !TextUtils.isEmpty(serverSignatureResult.getSignatureInfo().getSigInfo());
            }
          })
          .flatMap(new Func1<ServerSignatureResult, Observable<String>>() {
            @Override
            public Observable<String> call(ServerSignatureResult cfcaRealNameSignInfo) {
              // The SDK signs the server's originText using sigInfo; the emitted string becomes
              // signUrl.
              return cfcaUtils.signMessage(cfcaRealNameSignInfo.getSignatureInfo().getOriginText(),
                  cfcaRealNameSignInfo.getSignatureInfo().getSigInfo());
            }
          })
          .subscribe(new Observer<String>() {

            @Override
            public void onCompleted() {
              // 空实现
            }

            @Override
            public void onError(Throwable e) {
              // Request failures and SDK signing errors anywhere in the chain arrive here once and
              // are forwarded to the caller.
              callback.onError(e);
              String failMessage;
              if (e instanceof HKEException) {
                failMessage = String.valueOf(((HKEException) e).getErrorCode());
              } else {
                failMessage = "证书签名异常";
              }
              MtPaymentStaticsUtils.logCustomEvent("b_pay_wcwyh8tr_sc", new AnalyseUtils.MapBuilder().add("action", "fail")
                              .add("fail_message", failMessage).map, UniqueIdUtils.getUniqueId(activity));
            }

            @Override
            public void onNext(String signedValue) {
              // signText was already set when the server reply passed through CFCARequestCallback,
              // so both fields are filled when the callback runs.
              signInfo.signUrl = signedValue;
              callback.getCFCASignInfo(signInfo);
              AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
              mapBuilder.add("action", "success");
              MtPaymentStaticsUtils.logCustomEvent("b_pay_wcwyh8tr_sc", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
            }
          });
    } else {
      callback.onError(new PayException(-11052, "", 1, "", ""));
    }
  }

  /**
   * 查询实名信息并认证，获取证书状态
   *
   * @param callback 回调
   */
  public final void queryCertificationStatus(final ICertificationStatusCallback callback,
                                        final String scene) {
    MtPaymentStaticsUtils.logCustomEvent("b_pay_ygwu8dbp_sc", new AnalyseUtils.MapBuilder().add("scene", scene).add("action", "start").map, UniqueIdUtils.getUniqueId(activity));
    // A single object filled across steps: case 22 sets enableContent, onNext sets certUrl and the
    // certificate fields, and the finished object goes to the callback.
    final CertificationEnableInfo enableInfo = new CertificationEnableInfo();

    Observable.create(new Observable.OnSubscribe<RealNameInfo>() {
      @Override
      public void call(Subscriber<? super RealNameInfo> subscriber) {
        // Code 21 makes CFCARequestCallback emit the RealNameInfo unchanged and complete.
        requestCallback = new CFCARequestCallback(null, null);
        requestCallback.subscriber = subscriber;
        PayRetrofit.getInstance()
                   .create(PayRequestService.class, requestCallback, 21)
                   .queryRealNameInfo(scene);
      }
    })
        .filter(new Func1<RealNameInfo, Boolean>() {
          @Override
          public Boolean call(RealNameInfo realNameInfo) {
            // Passes on only flag "1" replies in which the name, identity number, identity type
            // and mobile number are all non-empty.
            if (realNameInfo != null && TextUtils.equals(realNameInfo.getRealNameFlag(),
                "1") && realNameInfo.getIdentityInfo() != null
                && !TextUtils.isEmpty(realNameInfo.getIdentityInfo().getName())
                && !TextUtils.isEmpty(realNameInfo.getIdentityInfo().getIdentityNo())
                && !TextUtils.isEmpty(realNameInfo.getIdentityInfo().getIdentityType())
                && !TextUtils.isEmpty(realNameInfo.getUserMobileNo())) {
              return true;
            } else if (realNameInfo != null && TextUtils.equals(realNameInfo.getRealNameFlag(), "0") && !TextUtils.isEmpty(realNameInfo.getRealNameVerifyUrl())) {
              enableInfo.enableTitle = realNameInfo.getRealNameVerifyUrl();
              enableInfo.certUrl = "2";
              callback.getCFCAInfo(enableInfo);
              AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
              mapBuilder.add("scene", scene);
              mapBuilder.add("action", "success");
              mapBuilder.add("succ_status", enableInfo.certUrl);
              MtPaymentStaticsUtils.logCustomEvent("b_pay_ygwu8dbp_sc", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
            }
            return false;
          }
        })
        .flatMap(new Func1<RealNameInfo, Observable<String>>() {
          @Override
          public Observable<String> call(RealNameInfo realNameInfo) {
            MtPaymentStaticsUtils.logCustomEvent("b_pay_ygwu8dbp_sc", new AnalyseUtils.MapBuilder().add("scene", scene).add("action", "hkeRandom").map, UniqueIdUtils.getUniqueId(activity));
            // The SDK takes the identity fields, the mobile number and the provider's app id, and
            // returns the server random used by the next request.
            return cfcaUtils.requestServerRandom(realNameInfo.getIdentityInfo().getName(),
                realNameInfo.getIdentityInfo().getIdentityNo(),
                realNameInfo.getIdentityInfo().getIdentityType(), realNameInfo.getUserMobileNo(),
                PayBaseConfig.getProvider().getAppId());
          }
        })
        .filter(new Func1<String, Boolean>() {
          @Override
          public Boolean call(String serverRandom) {
            // An empty random ends the chain with no callback, just like the filters above.
            return !TextUtils.isEmpty(serverRandom);
          }
        })
        .flatMap(new Func1<String, Observable<IdentifySignatureResult>>() {
          @Override
          public Observable<IdentifySignatureResult> call(final String serverRandom) {
            MtPaymentStaticsUtils.logCustomEvent("b_pay_ygwu8dbp_sc", new AnalyseUtils.MapBuilder().add("scene", scene).add("action", "orgSignature").map, UniqueIdUtils.getUniqueId(activity));
            return Observable.create(new Observable.OnSubscribe<IdentifySignatureResult>() {
              @Override
              public void call(Subscriber<? super IdentifySignatureResult> subscriber) {
                // Passing enableInfo lets case 22 store userAuthHash in enableContent before the
                // signature is emitted. getCertificateDownloadInfo later needs that value.
                requestCallback = new CFCARequestCallback(enableInfo, null);
                requestCallback.subscriber = subscriber;
                PayRetrofit.getInstance()
                           .create(PayRequestService.class, requestCallback, 22)
                           .getidentityinfosignature(serverRandom);
              }
            });
          }
        })
        .filter(new Func1<IdentifySignatureResult, Boolean>() {
          @Override
          public Boolean call(IdentifySignatureResult identifySignatureResult) {
            // Only a reply with a non-empty userAuthSig reaches authenticate; anything else ends
            // the stream silently.
            return identifySignatureResult != null
                && identifySignatureResult.getIdentifySignatureInfo() != null
                && !TextUtils.isEmpty(
                identifySignatureResult.getIdentifySignatureInfo().getUserAuthSig());
          }
        })
        .flatMap(new Func1<IdentifySignatureResult, Observable<AuthenticateInfo>>() {
          @Override
          public Observable<AuthenticateInfo> call(IdentifySignatureResult identifySignatureInfo) {
            MtPaymentStaticsUtils.logCustomEvent("b_pay_ygwu8dbp_sc", new AnalyseUtils.MapBuilder().add("scene", scene).add("action", "authenticate").map, UniqueIdUtils.getUniqueId(activity));
            // The SDK authenticates with the server's userAuthSig and returns the certificates the
            // device already holds.
            return cfcaUtils.authenticate(
                identifySignatureInfo.getIdentifySignatureInfo().getUserAuthSig());
          }
        })
        .subscribe(new Observer<AuthenticateInfo>() {

          @Override
          public void onCompleted() {
            // 空实现
          }

          @Override
          public void onError(Throwable e) {
            // Any failed request or SDK step ends up here. The status callback gets onError, and
            // the failure is logged under the same event as the successes.
            callback.onError(e);
            String failMessage;
            if (e instanceof HKEException) {
              failMessage = String.valueOf(((HKEException) e).getErrorCode());
            } else {
              failMessage = "获取证书状态异常";
            }
            AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
            mapBuilder.add("scene", scene);
            mapBuilder.add("action", "fail");
            mapBuilder.add("fail_message", failMessage);
            MtPaymentStaticsUtils.logCustomEvent("b_pay_ygwu8dbp_sc", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
          }

          @Override
          public void onNext(AuthenticateInfo authenticateInfo) {
            // Only the first certificate is used: its serial goes to enableButton, its Base64
            // content to cancelButton, and certUrl becomes "0". Example: with two certificates
            // only index 0 is read; with none, certUrl is "1" and those fields stay unset.
            if (authenticateInfo.getCertificates().size() > 0) {
              enableInfo.enableButton =
                  ((CFCACertificate) authenticateInfo.getCertificates().get(0)).getSerialNumber();
              enableInfo.cancelButton =
                  ((CFCACertificate) authenticateInfo.getCertificates().get(0)).getContentBase64();
              enableInfo.certUrl = "0";
            } else {
              enableInfo.certUrl = "1";
            }
            AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
            mapBuilder.add("scene", scene);
            mapBuilder.add("action", "success");
            mapBuilder.add("succ_status", enableInfo.certUrl);
            MtPaymentStaticsUtils.logCustomEvent("b_pay_ygwu8dbp_sc", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
            // Called last, after the success event with succ_status is logged.
            callback.getCFCAInfo(enableInfo);
          }
        });
  }

  /**
   * Connects a network request callback to an Rx Subscriber. Each request code decides the result
   * type to cast to and which info object receives reply fields.
   */
  public static class CFCARequestCallback implements IRequestCallback {
    /**
     * Left raw and set after construction by each Observable.create. It is null for the code 23
     * notify, which never uses it.
     */
    public Subscriber subscriber;

    // 签约信息
    public CertificationSignInfo signInfo;

    // 身份签名返回后更新
    public CertificationEnableInfo enableInfo;

    /**
     * Each caller passes only the info it needs filled: enableInfo for code 22, signInfo for code
     * 24, and neither for codes 21 and 23.
     */
    public CFCARequestCallback(CertificationEnableInfo enableInfo, CertificationSignInfo signInfo) {
      this.enableInfo = enableInfo;
      this.signInfo = signInfo;
    }

    @Override
    public final void onRequestStart(int requestCode) {
    }

    @Override
    public final void onRequestSucc(int requestCode, Object result) {
      // Codes 21, 22 and 24 emit one item and then complete, so each request Observable yields a
      // single value. Any other code, including 23, is ignored.
      switch (requestCode) {
        case 21:
          RealNameInfo realNameInfo = (RealNameInfo) result;
          subscriber.onNext(realNameInfo);
          subscriber.onCompleted();
          break;
        case 22:
          IdentifySignatureResult identifySignatureInfo = (IdentifySignatureResult) result;
          // enableContent is written only on the code 22 path, only when enableInfo was given and
          // userAuthHash is non-empty; the result is emitted either way.
          if (enableInfo != null && identifySignatureInfo != null
                  && identifySignatureInfo.getIdentifySignatureInfo() != null
                  && !TextUtils.isEmpty(identifySignatureInfo.getIdentifySignatureInfo().getUserAuthHash())) {
            enableInfo.enableContent =
                    identifySignatureInfo.getIdentifySignatureInfo().getUserAuthHash();
          }
          subscriber.onNext(identifySignatureInfo);
          subscriber.onCompleted();
          break;
        case 24:
          ServerSignatureResult cfcaRealNameSignInfo = (ServerSignatureResult) result;
          // signText is set only when sigMessage is non-empty, and the filter in signCertification
          // checks the same field again.
          if (signInfo != null && cfcaRealNameSignInfo != null
              && cfcaRealNameSignInfo.getSignatureInfo() != null
              && !TextUtils.isEmpty(cfcaRealNameSignInfo.getSignatureInfo().getSigMessage())) {
            signInfo.signText = cfcaRealNameSignInfo.getSignatureInfo().getSigMessage();
          }
          subscriber.onNext(cfcaRealNameSignInfo);
          subscriber.onCompleted();
          break;
        default:
          break;
      }
    }

    @Override
    public final void onRequestFinal(int requestCode) {
    }

    @Override
    public final void onRequestException(int requestCode, Exception exception) {
      // Code 23 failures are dropped because that callback has no subscriber. Every other failure
      // becomes onError on the current subscriber.
      switch (requestCode) {
        case 23:
          return;
        default:
          break;
      }
      subscriber.onError(exception);
    }
  }


}
