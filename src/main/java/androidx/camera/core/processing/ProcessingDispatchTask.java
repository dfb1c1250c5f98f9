/*
 * A Runnable that carries a target and two arguments and, when run, performs the one action chosen
 * by kind, so deferred work of many kinds can be posted without a class for each. Each case casts
 * the fields to its own types, so the constructor arguments must match the kind. Many cases only
 * forward to a static or instance method. The location case 11, the share-link check in case 14
 * and the skeleton removal in case 16 hold real logic. The object itself is immutable; any shared
 * state lives in what the arguments point to, such as the AtomicBoolean in case 11.
 */
package androidx.camera.core.processing;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.camera.core.ImageProcessor;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.dianping.networklog.Logan;
import com.meituan.ai.multiinteraction.sdk.api.model.MemberStatusInfo;
import com.meituan.ai.speech.base.sdk.RecogCallback;
import com.meituan.ai.speech.sdk.SpeechRecognizer;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.neohybrid.app.base.bridge.command.OpenHiddenWebViewBridgeCommand;
import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.core.NeoContainerImpl;
import com.meituan.android.neohybrid.neo.bridge.bean.NeoBridgeBean;
import com.meituan.android.neohybrid.neo.bridge.presenter.BaseBridgePresenter;
import com.meituan.android.neohybrid.neo.nsr.NSRPersist;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.privacy.locate.MtLocationCache;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelperImpl;
import com.meituan.android.yoda.network.retrofit.RetrofitNetworkHelperImpl;
import com.meituan.longcat.android.call.subtitle.SubtitleItem;
import com.meituan.longcat.android.call.subtitle.SubtitleManager;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.common.markdown.CodeBlockClickHelper;
import com.meituan.longcat.android.common.markdown.CodeBlockUtils;
import com.meituan.longcat.android.common.markdown.CustomCodeBlockSpan;
import com.meituan.longcat.android.common.view.inputpanel.InputPanelView;
import com.meituan.longcat.android.common.view.inputpanel.model.Role;
import com.meituan.longcat.android.net.models.conversation.LocationInfo;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;
import com.meituan.msi.MSI;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.HornUtil;
import com.sankuai.android.share.util.Utils;
import com.sankuai.eh.component.service.tools.EHTrace;
import com.sankuai.eh.component.web.prepare.EHContainerPrepareImpl;
import com.sankuai.eh.plugins.skeleton.vg.EHSkeletonView;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;
import com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public final class ProcessingDispatchTask implements Runnable {

    /**
     * Chooses the case in run. 13 is set by the dedicated constructor, and values outside 0 to 16
     * fall to the default case.
     */
    public final int kind;
    public final Object target;
    /**
     * secondArgument is declared before firstArgument, but both constructors assign by name, so
     * only the constructor parameter order matters.
     */
    public final Object secondArgument;
    public final Object firstArgument;

    @Override
    public final void run() {
        switch (this.kind) {
            // Cases 0 to 5 forward the three fields to a static method of the target's class, in
            // that method's parameter order. Case 4 passes the callback before the executor,
            // unlike case 3.
            case 0: {
                DefaultSurfaceProcessor.j((DefaultSurfaceProcessor)this.target, (Runnable) firstArgument, ((Runnable) secondArgument));
                return;
            }
            case 1: {
                InternalImageProcessor.a((InternalImageProcessor)this.target, (ImageProcessor.Request) firstArgument, ((CallbackToFutureAdapter.Completer) secondArgument));
                return;
            }
            case 2: {
                SurfaceProcessorNode.b((SurfaceProcessorNode)this.target, (SurfaceEdge) firstArgument, ((Map.Entry) secondArgument));
                return;
            }
            case 3: {
                AudioSource.j((AudioSource)this.target, (Executor) firstArgument, ((AudioSource.AudioSourceCallback) secondArgument));
                return;
            }
            case 4: {
                BufferedAudioStream.c((BufferedAudioStream)this.target, (AudioStream.AudioStreamCallback) firstArgument, ((Executor) secondArgument));
                return;
            }
            case 5: {
                SpeechRecognizer.dispatchResult((SpeechRecognizer)this.target, (RecogCallback) firstArgument, ((String) secondArgument));
                return;
            }
            case 6: {
                ((OpenHiddenWebViewBridgeCommand) this.target).showHiddenWebView((ContainerContext) firstArgument, ((String) secondArgument));
                return;
            }
            case 7: {
                ((BaseBridgePresenter)this.target).dispatchBridge((String) firstArgument, ((NeoBridgeBean) secondArgument));
                return;
            }
            case 8: {
                NSRPersist persist = (NSRPersist) target;
                Context context = (Context) this.firstArgument;
                Bundle bundle = (Bundle) this.secondArgument;

                // Container setup is skipped when the persist object holds no NeoCompat. Otherwise
                // a new container is created from the context on each run and initialised with the
                // bundle.
                NeoCompat neoCompat = persist.neoCompat;
                if (neoCompat != null) {
                    neoCompat.initContainer(NeoContainerImpl.create(context), bundle);
                }
                return;
            }
            case 9: {
                NetworkHelperImpl networkHelper = (NetworkHelperImpl) target;
                String key = (String) firstArgument;
                IRequestListener listener = (IRequestListener) secondArgument;

                // With no Retrofit helper set, nothing is sent and this run never calls the
                // listener.
                RetrofitNetworkHelperImpl retrofitHelper = networkHelper.retrofitHelper;
                if (retrofitHelper != null) {
                    retrofitHelper.asyncSend(key, listener);
                }
                return;
            }
            case 10: {
                SubtitleManager subtitleManager = (SubtitleManager) target;
                SubtitleItem.SubtitleType type = (SubtitleItem.SubtitleType) this.firstArgument;
                MemberStatusInfo memberStatusInfo = (MemberStatusInfo) this.secondArgument;

                subtitleManager.handleConversation(type, memberStatusInfo);
                return;
            }
            case 11: {
                // The flag is shared with whoever else holds it. Once any holder has set it, this
                // run does nothing.
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.firstArgument;
                LocationPermissionManager.LocationInfoJsonCallback jsonCallback = (LocationPermissionManager.LocationInfoJsonCallback) this.secondArgument;

                // Only the first caller reports a result.
                if (atomicBoolean.compareAndSet(false, true)) {
                    // json starts null and is filled first from MSI storage, then from the
                    // location cache. A non-null callback receives whatever remains, null
                    // included.
                    String json = null;
                    try {
                        json = MSI.getStorageValue("com.meituan.longcat.address.info");
                    } catch (Exception e) {
                        LogUtil.log("LocationPermissionManager",
                                new StringBuilder("getLastCachedLocationInfoJson | MSI read error: ")
                                .append(e).toString());
                    }
                    // Fall back to the cached location when MSI has nothing.
                    if (TextUtils.isEmpty(json)) {
                        try {
                            MtLocation location = MtLocationCache.getInstance().getLocation("YOUR_LOCATION_TOKEN");
                            LogUtil.log("LocationPermissionManager",
                                    new StringBuilder()
                                    .append("getLastCachedLocationInfoJson | MtLocationCache result = ")
                                    .append(location != null
                                    ? "lat=" + location.getLatitude() + ", lng=" + location.getLongitude() : "null")
                                    .toString());
                            LocationInfo info;
                            // The cache yields JSON only when a LocationInfo can be built from the
                            // location's extra info and coordinates. Otherwise json is set to
                            // null, so an empty string from MSI reaches the callback as null.
                            if (location != null && (info = LocationInfo.fromExtraInfo(location.getExtraInfo(),
                                    location.getLatitude(), location.getLongitude())) != null) {
                                json = info.toStringByGson();
                            } else {
                                json = null;
                            }
                        } catch (Exception e) {
                            LogUtil.log("LocationPermissionManager",
                                    new StringBuilder("getLastCachedLocationInfoJson | MtLocationCache read error: ")
                                    .append(e).toString());
                            json = null;
                        }
                    }
                    // A null callback still uses up the flag, so later runs stay silent too.
                    if (jsonCallback != null) {
                        jsonCallback.onResult(json);
                    }
                }
                return;
            }
            case 12: {
                // Forwards the text view, its code-block spans and the click helper to the static
                // scheduler.
                CodeBlockUtils.scheduleButtonBoundsRegistration((TextView)this.target, ((CustomCodeBlockSpan[]) this.firstArgument), ((CodeBlockClickHelper) this.secondArgument));
                return;
            }
            case 13: {
                // Built by the three-argument constructor: the Runnable sits in firstArgument and
                // the Role in secondArgument, and showSubPanel takes the role first.
                InputPanelView inputPanelView = (InputPanelView) target;
                Role panelRole = (Role) this.secondArgument;
                Runnable executeWithLog = (Runnable) this.firstArgument;

                inputPanelView.showSubPanel(panelRole, executeWithLog);
                return;
            }
            case 14: {
                WXMediaMessage.IMediaObject iMediaObject = (WXMediaMessage.IMediaObject) target;
                Context context = (Context) this.firstArgument;
                ShareBaseBean shareBaseBean = (ShareBaseBean) this.secondArgument;

                // Reports the shared web page when WeChat redirects it elsewhere, i.e. it was blocked.
                if (iMediaObject instanceof WXWebpageObject && HornUtil.enableWechatCheck) {
                    String url;
                    // A null share bean gives an empty URL, which skips the check just as an empty
                    // URL from the bean does.
                    if (shareBaseBean != null) {
                        url = shareBaseBean.getUrl();
                    } else {
                        url = "";
                    }
                    if (!TextUtils.isEmpty(url)) {
                        HttpURLConnection connection = null;
                        try {
                            // The share URL is percent-encoded with Uri.encode and appended as the
                            // url query value of the redirect endpoint. The connection is wrapped
                            // before being opened.
                            connection = (HttpURLConnection) HttpURLWrapper.wrap(new URL("https://mp.weixinbridge.com/mp/wapredirect?url="
                                    + Uri.encode(url)).openConnection());
                            // Redirects are not followed, so the 302 status and its location
                            // header can be read directly.
                            connection.setInstanceFollowRedirects(false);
                            connection.setRequestMethod("GET");
                            connection.connect();
                            // Example: for share URL x, a 302 whose location is x gives no report,
                            // a 302 pointing anywhere else gives a report, and any other status,
                            // such as 200, gives no report.
                            if (connection.getResponseCode() == 302
                                    && !TextUtils.equals(connection.getHeaderField("location"), url)) {
                                HashMap report = new HashMap();
                                Uri uri = Uri.parse(url);
                                // The address is the host followed by the path, with query and
                                // fragment left out.
                                String address = uri != null ? uri.getHost() + uri.getPath() : "";
                                report.put("url", url);
                                report.put("address", address);
                                report.put("bu_name", Utils.getBuName(shareBaseBean));
                                report.put("cid", Utils.getCid(shareBaseBean));
                                ((SkyeyeMonitorImpl) SkyeyeCenter.getInstance())
                                        .reportError("biz_share", "share_wechat_org_perception",
                                        "share_wechat_org_perception_banned",
                                        "\u5206\u4eab\u94fe\u63a5\u88ab\u5fae\u4fe1\u5c01\u7981", report);
                            }
                        } catch (Exception e) {
                            // The check is best effort; failures are ignored.
                        } finally {
                            if (connection != null) {
                                // The connection is closed on every outcome, including after a
                                // failed connect or a thrown exception.
                                connection.disconnect();
                            }
                        }
                    }
                }
                return;
            }
            case 15: {
                EHContainerPrepareImpl ehContainer = (EHContainerPrepareImpl) target;
                String indentContent = (String) this.firstArgument;
                Context context = (Context) this.secondArgument;

                // Forwards the container, the content string and the context to the static
                // idle-preparation method.
                EHContainerPrepareImpl.prepareWhenIdle(ehContainer, indentContent, context);
                return;
            }
            case 16: {
                EHSkeletonView skeleton = (EHSkeletonView) target;
                AlphaAnimation animation = (AlphaAnimation) this.firstArgument;
                EHSkeletonView.HideSKTCallBack callBack = (EHSkeletonView.HideSKTCallBack) this.secondArgument;

                // Removal happens only when an animation was supplied and the skeleton view still
                // exists. The layout's children are cleared before the skeleton view leaves the
                // container, and the hide callback runs after both.
                if (animation != null && skeleton.skeletonView != null) {
                    skeleton.skeletonLayout.removeAllViews();
                    skeleton.container.removeView(skeleton.skeletonView);
                    if (callBack != null) {
                        callBack.hide();
                    }
                    EHTrace.log("\u5220\u9664\u9aa8\u67b6\u5c4f\u89c6\u56fe");
                    Logan.w("AlreadyDeletedSkeletonView", 3,
                            new String[]{"com.sankuai.eh.plugins.skeleton.vg.EHSkeletonView"});
                }
                return;
            }
            default: {
                // Every kind not listed above ends here and forwards to PAGView.a with the target
                // cast to PAGView.
                PAGView.a((PAGView)this.target, (String) this.firstArgument, ((PAGFile.LoadListener) this.secondArgument));
                return;
            }
        }
    }

    /**
     * General constructor with parameter order target, first, second, kind. Callers must pass the
     * kind whose casts match these objects.
     */
    public ProcessingDispatchTask(Object target, Object firstArgument, Object secondArgument, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    /**
     * Shortcut for kind 13. Its parameters put the Role before the Runnable, the same order
     * showSubPanel uses.
     */
    public ProcessingDispatchTask(InputPanelView target, Role secondArgument, Runnable firstArgument) {
        this.kind = 13;
        this.target = target;
        this.secondArgument = secondArgument;
        this.firstArgument = firstArgument;
    }

}
