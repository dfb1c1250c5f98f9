/*
 * Exercises, under Robolectric, one call path per test across the conversation screen and the
 * libraries it pulls in. Each test builds the smallest input that reaches the call and asserts the
 * value, callback or view state it must produce. setUp starts a local API server for every test
 * and tearDown stops it and empties the app-config listener list, so listeners added in one test
 * are not notified in the next. Many tests write static fields or singletons (pay provider, horn
 * flags, player manager, request context, IM host). Several of them reset those fields in finally
 * blocks or at the end, because the whole class runs in one process and later tests would read the
 * leftover values.
 */
package com.meituan.longcat.android.conversation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.core.processing.MultiCallbackAdapter;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import com.dianping.dataservice.mapi.MApiFileInputStream;
import com.dianping.nvnetwork.debug.NVDebugSharkConnInfo;
import com.dianping.nvnetwork.shark.SharkConnectionHelper;
import com.dianping.nvnetwork.shark.monitor.DataSource;
import com.dianping.sdk.pike.handler.ProxyCommonRetryHandler;
import com.dianping.sdk.pike.service.PikeSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.cashier.fragment.MTCashierRevisionFragment;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.newrouter.cashierdialog.CashierViewDialogHandler;
import com.meituan.android.cashier.newrouter.predisplay.data.ClientRouterParam;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.MetricX;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.horn.MRNReportHornConfig;
import com.meituan.android.mrn.monitor.network.NetWorkReportManager;
import com.meituan.android.neohybrid.container.NeoBaseFragment;
import com.meituan.android.neohybrid.container.NeoBaseFragmentImpl;
import com.meituan.android.neohybrid.neo.tunnel.TunnelParamManager;
import com.meituan.android.pay.common.data.params.GlobalNbParams;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayBaseProvider;
import com.meituan.android.paykeqing.KQEnvManager;
import com.meituan.android.paykeqing.horn.KQHornManager;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.pt.mtsuggestion.view.Radius;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.cronet.CronetEngineManager;
import com.meituan.cronet.request.CronetRequest;
import com.meituan.cronet.util.CronetUtils;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.manager.AppConfigManager;
import com.meituan.longcat.android.common.markdown.CodeBlockSpan;
import com.meituan.longcat.android.common.view.inputpanel.listener.InputPanelActionListener;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.longcat.android.net.models.appconfig.AppConfigData;
import com.meituan.longcat.android.net.models.base.im.QueryStatusView;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.mark.ability.fingerprint.FingerprintMarkTask;
import com.meituan.msi.bean.PathType;
import com.meituan.msi.location.MSILocationLoader;
import com.meituan.msi.provider.DefaultPathTypeProvider;
import com.meituan.msi.provider.LocationLoaderConfig;
import com.meituan.msi.util.HornConfigListener;
import com.meituan.passport.jsbridge.uploadportrait.UserAdminHelper;
import com.meituan.passport.standard.MTShortInterceptor;
import com.meituan.passport.utils.PassportFileProviderUtils;
import com.meituan.roodesign.widgets.dialog.RooAlertDialog;
import com.sankuai.android.share.common.util.HornUtil;
import com.sankuai.common.utils.permissionner.Permissionner;
import com.sankuai.common.utils.permissionner.PermissionnerDialogFragmentBuilder;
import com.sankuai.eh.component.service.modalloading.ModalLoading;
import com.sankuai.eh.component.web.chain.RecorderInfoProcessor;
import com.sankuai.eh.component.web.chain.RecorderLifeCycle;
import com.sankuai.meituan.android.ui.widget.SnackbarLayout;
import com.sankuai.meituan.mapsdk.api.model.animation.AnimationFactory;
import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.animation.AlphaAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation;
import com.sankuai.meituan.model.dao.DaoMaster;
import com.sankuai.meituan.mtlive.core.EngineHornCallback;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerConstants;
import com.sankuai.meituan.player.vodlibrary.manager.GlobalMTPlayerManager;
import com.sankuai.meituan.player.vodlibrary.preload.IMTVodPreload;
import com.sankuai.meituan.player.vodlibrary.preload.MTVodPreloader;
import com.sankuai.statictunnel.download.DownloadManagerCore;
import com.sankuai.statictunnel.download.DownloadTask;
import com.sankuai.statictunnel.download.STPriorityBlockingQueue;
import com.sankuai.waimai.addrsdk.base.BaseCommonParams;
import com.sankuai.waimai.addrsdk.manager.AddressServiceManager;
import com.sankuai.waimai.mach.component.ViewGroupComponent;
import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.manager_new.gundam.MPGundamBundleInfoExt;
import com.sankuai.waimai.mach.manager_new.gundam.ioq.IOTaskDeleteMPGundam;
import com.sankuai.waimai.mach.manager_new.ioq._TaskContext;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.node.VirtualNode;
import com.sankuai.waimai.mach.parser.ExpressionV3ParserImpl;
import com.sankuai.waimai.mach.render.OptimizedRenderEngine;
import com.sankuai.waimai.machpro.bridge.MPComponentManager;
import com.sankuai.waimai.machpro.component.swiper.MPSwiperCellComponent;
import com.sankuai.waimai.machpro.component.text.MPTextComponent;
import com.sankuai.waimai.machpro.component.text.MPTextView;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.instance.MPRenderUtils;
import com.sankuai.xm.base.proto.opposite.PIMOppositeSyncReadRes;
import com.sankuai.xm.base.proto.opposite.PPubOppositeSyncReadRes;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.message.api.SendMsgServiceImpl;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sun.net.httpserver.HttpServer;

import org.chromium.meituan.net.impl.CronetUrlRequestContext;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import apiserver.LongcatApiServer;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The calls of the conversation screen that were mended to the methods the app writes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MendedCallsTest {
    /**
     * Started fresh before each test and stopped after it; tests that call the app's API services
     * reach this server rather than a real host.
     */
    private LongcatApiServer server;

    @Before
    public void setUp() throws Exception {
        // The test application must be in place before the server starts and before any test
        // touches singletons that read the application context.
        DrawerChatListTest.useTestApplication();
        // The server is bound to the "agi.example" host name, which the page-address tests below
        // also use.
        server = LongcatApiServer.start("agi.example");
    }

    @After
    public void tearDown() {
        // Stopping the server first frees its port before the next test's setUp starts a new one.
        server.stop();
        // Listeners registered by the config-reload test would otherwise stay on the singleton and
        // be notified again in later tests.
        AppConfigManager.getInstance().listeners.clear();
    }

    @Test
    public void logoutFromSettingsForgetsTheStoredLogin() {
        // Both keys are written first, so the empty strings asserted below can only come from
        // onLogout clearing them, not from values that were never set.
        CIPStorageUtil.getInstance().setString("userToken", "token-1");
        CIPStorageUtil.getInstance().setString("userId", "42");
        LoginManager.INSTANCE.onLogout();
        assertEquals("", LoginManager.INSTANCE.getToken());
        assertEquals("", LoginManager.INSTANCE.getUserId());
    }

    @Test
    public void deepResearchOpensOnlyWhileRunsAreLeft() {
        List<String> told = new ArrayList<>();
        // Each callback appends its own word, so the list records both which outcomes fired and
        // the order they fired in.
        InputPanelActionListener.DeepResearchCallback callback = new InputPanelActionListener.DeepResearchCallback() {
            @Override public void onCountExhausted() { told.add("exhausted"); }
            @Override public void onFailed(Throwable t) { told.add("failed"); }
            @Override public void onCountEnough() { told.add("enough"); }
        };
        // the local server allows 3 deep research runs per user
        new RemainingCountAction(callback, 0).call(BusinessApiService.getInstance().apis.remainingCount().toBlocking().single());
        // The second argument differs from the first call; here a Throwable is passed in place of
        // a server answer, and the test expects the failure branch to run.
        new RemainingCountAction(callback, 1).call(new IOException("offline"));
        // Expected order: the real count answer gives "enough", then the IOException gives
        // "failed"; "exhausted" must not appear.
        assertEquals(List.of("enough", "failed"), told);
    }

    @Test
    public void reloadedConfigReachesTheRegisteredScreens() throws Exception {
        // A count of one lets the test block until the listener has been called once, since
        // loadConfig delivers its result asynchronously.
        CountDownLatch changed = new CountDownLatch(1);
        // A one-element array lets the lambda write a result that the test reads after the latch
        // opens.
        AppConfigData[] seen = new AppConfigData[1];
        AppConfigManager.getInstance().listeners.add((AppConfigManager.AppConfigChangeListener) data -> {
            seen[0] = data;
            changed.countDown();
        });
        // A null argument is passed; the test expects the registered listener to be notified
        // anyway.
        AppConfigManager.getInstance().loadConfig(null);
        // Waits up to 10 seconds; false here means the listener was never notified.
        assertTrue(changed.await(10, TimeUnit.SECONDS));
        assertNotNull(seen[0]);
    }

    /** A pay provider whose every text answer is the name of the method asked. */
    private static void usePayProviderNamingItsAnswers() {
        // The dynamic proxy answers every method returning String with that method's own name and
        // every other method with null, so an asserted value such as "getDeviceId" shows which
        // getter filled a field.
        PayBaseConfig.provider = (PayBaseProvider) Proxy.newProxyInstance(PayBaseProvider.class.getClassLoader(),
                new Class<?>[]{PayBaseProvider.class}, (proxy, method, args) -> method.getReturnType() == String.class ? method.getName() : null);
    }

    @Test
    public void payNbParamsCarryTheDeviceId() {
        usePayProviderNamingItsAnswers();
        // The "nb_deviceid" entry must hold the answer of getDeviceId.
        assertEquals("getDeviceId", GlobalNbParams.newInstance().toParams().get("nb_deviceid"));
    }

    @Test
    public void cashierRouterParamsCarryTheDeviceId() {
        usePayProviderNamingItsAnswers();
        // createString yields JSON text, which Gson parses back into a tree so single fields can
        // be read.
        JsonObject json = new Gson().fromJson(ClientRouterParam.createString(), JsonObject.class);
        assertEquals("getDeviceId", json.get("device_id").getAsString());
    }

    @Test
    public void cashierPopupShowsTheGuideItsStyleNames() {
        // setup() drives the activity through create, start and resume, so its fragment manager
        // can commit immediately.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MTCashierRevisionFragment fragment = new MTCashierRevisionFragment();
        // commitNow attaches the fragment synchronously, so it is already added when showPopup
        // receives it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "cashier").commitNow();
        // Only the popup style is set; the test expects "common_style" alone to be enough for
        // showPopup to report true.
        CashierPopWindowBean popup = new Gson().fromJson("{\"popDetailInfo\":{\"style\":\"common_style\"}}", CashierPopWindowBean.class);
        assertTrue(new CashierViewDialogHandler(activity, new NewCashierParams(null)).showPopup(popup, fragment));
    }

    @Test
    public void cancelledTransitionWithoutCancelActionStops() {
        // Records the transition listener's cancel and the runnable's completion in the order they
        // occur.
        List<String> heard = new ArrayList<>();
        Fade fade = new Fade();
        fade.addListener(new TransitionListenerAdapter() {
            @Override public void onTransitionCancel(Transition transition) { heard.add("cancelled"); }
        });
        CancellationSignal signal = new CancellationSignal();
        // The adapter gets a null first argument, the fade, the completion runnable and 0;
        // cancelling the signal must reach both the fade and the runnable.
        signal.setOnCancelListener(new MultiCallbackAdapter(null, fade, (Runnable) () -> heard.add("completed"), 0));
        signal.cancel();
        // Expected order: the fade's cancel listener hears first, then the runnable runs.
        assertEquals(List.of("cancelled", "completed"), heard);
    }

    @Test
    public void payParamsCarryTheCityId() {
        usePayProviderNamingItsAnswers();
        // With the name-echoing provider, "getCityId" proves the "nb_ci" param is read from
        // getCityId.
        assertEquals("getCityId", GlobalNbParams.newInstance().toParams().get("nb_ci"));
        // The cashier router JSON takes its "city" field from the same getter.
        assertEquals("getCityId", new Gson().fromJson(ClientRouterParam.createString(), JsonObject.class).get("city").getAsString());
    }

    @Test
    public void proxyRetryHandlerRetriesAFailedSend() {
        List<PikeSession> retried = new ArrayList<>();
        PikeSession session = new PikeSession();
        // A retry count of 1 is set on the session before the error is handled.
        session.retryCount = 1;
        // The empty anonymous subclass makes the class instantiable here; retried::add captures
        // every session passed to the retry hook.
        new ProxyCommonRetryHandler(retried::add) { }.handleSendError(session, null);
        // Exactly one entry, and the same session object, means one retry and no copy.
        assertEquals(List.of(session), retried);
    }

    @Test
    public void fileUploadStreamIsBuiltWithAnEmptyForm() {
        // An anonymous subclass is created without arguments; its form must already exist and hold
        // no entries.
        assertTrue(new MApiFileInputStream() { }.form.isEmpty());
    }

    @Test
    public void limitQueueKeepsOnlyTheLatestSamples() {
        // Capacity 2 means that after three offers only the last two samples should count.
        DataSource.LinkedBlockingLimitQueue queue = new DataSource.LinkedBlockingLimitQueue(2);
        queue.offer(1.0);
        queue.offer(2.0);
        queue.offer(4.0);
        // Worked example: 1.0 is pushed out by 4.0, so sum is 2.0 + 4.0 = 6.0, not 7.0.
        assertEquals(6.0, queue.sum, 0.0);
    }

    @Test
    public void sampledNetworkReportTagsTheRequestUrl() throws Exception {
        // Touching the instance first makes sure the horn config class exists before its default
        // is registered.
        assertNotNull(MRNReportHornConfig.instance);
        // A sample rate of 1 is registered as the default for this key, so the request below is
        // expected to be reported.
        MRNFeatureConfigManager.registerConfigDefault("MRNReportHornConfig.networkSampleRate", Integer.class, 1, "mrn_report", null);
        NetWorkReportManager reports = new NetWorkReportManager();
        // The request carries a URL, a color tag and a send timestamp of 1000.
        JSONObject request = new JSONObject().put("url", "/api/list").put("MRNColorTag", "t").put("MRNSendTimestamp", "1000");
        // Start at 1200 and end at "1500"; the report built from these is expected to become the
        // journal's newest entry.
        reports.netWorkEndReport(reports.onRequestStart(request, false, 1200), "1500");
        // Reads the last journal entry because earlier tests or startup may already have written
        // others.
        Log sent = Babel.journal.get(Babel.journal.size() - 1);
        assertEquals("mrn_request_biz_url_net_work", sent.tag);
        assertEquals("/api/list", sent.option.get("request_url"));
    }

    @Test
    public void suggestionCardClipsWithItsOwnCornerRadii() {
        Radius radii = new Radius();
        // Corners left unset keep 0; here the bottom-left corner (lb) is never assigned.
        radii.lt = 8;
        radii.rt = 8;
        radii.rb = 4;
        // Each corner yields an x and y radius, clockwise from top-left: lt 8,8, rt 8,8, rb 4,4,
        // then lb 0,0.
        assertArrayEquals(new float[]{8, 8, 8, 8, 4, 4, 0, 0}, radii.getDirectionCWValue(), 0f);
    }

    @Test
    public void keqingConfigTakesAPayloadAfterOneThatDoesNotParse() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes straight into the SharedPreferences file Horn reads locally, so config payloads
        // can be swapped without a network.
        SharedPreferences horn = app.getSharedPreferences(Horn.LOCAL_CONFIG_FILE, Context.MODE_PRIVATE);
        // The first stored payload is a JSON array, not the object with polling_configs, so it
        // cannot be read as that config.
        horn.edit().putString("kq_project_config", "[1]").commit();
        Horn.init(app);
        // A proxy answering null to every method is installed as the config, so none of its values
        // feed the result.
        KQEnvManager.Inner.instance.config = (KQEnvManager.KQConfig) Proxy.newProxyInstance(KQEnvManager.KQConfig.class.getClassLoader(),
                new Class<?>[]{KQEnvManager.KQConfig.class}, (proxy, method, args) -> null);
        KQHornManager.fetchConfig();
        // The valid payload arrives only after fetchConfig, asking for a 5-minute poll on project
        // "p1".
        horn.edit().putString("kq_project_config", "{\"polling_configs\":[{\"projectId\":\"p1\",\"pollingTimeMinute\":5}]}").commit();
        // Runs the work posted to the main looper, where the updated payload is expected to be
        // read.
        ShadowLooper.idleMainLooper();
        // Expects 5: the later valid payload wins even though an unreadable one came first.
        assertEquals(5L, KQHornManager.getPollingInterval("p1"));
    }

    @Test
    public void pathTypeOfAWebAddressIsNetwork() {
        // A null argument goes to the provider; an https URL should be classed as network.
        assertEquals(PathType.NETWORK, new DefaultPathTypeProvider(null).getPathType("https://agi.example/a.png").type);
    }

    @Test
    public void screenshotControlUpdateIsKept() {
        // The JSON value turns the downgrade flag on through the screenshot-control listener.
        HornConfigListener.SCREENSHOT_CONTROL.onChanged(true, "{\"android_screenshot_share_downgrade\":true}");
        assertTrue(HornUtil.screenshotShareDowngrade);
        // Resets the static flag so later tests start from false.
        HornUtil.screenshotShareDowngrade = false;
    }

    @Test
    public void foldDeviceEntryOfThisModelIsKept() {
        // The entry uses Build.MODEL, so it always matches the device the test runs on; min_width
        // is 600.
        HornConfigListener.FOLD_DEVICE.onChanged(true, "{\"android_fold_device_disable_config\":[{\"model\":\"" + Build.MODEL + "\",\"min_width\":600}]}");
        // The width sits in the second slot of the stored pair.
        assertEquals(Integer.valueOf(600), HornUtil.foldDeviceDisableConfig.second);
        // Clears the static config so later tests do not see this entry.
        HornUtil.foldDeviceDisableConfig = null;
    }

    @Test
    public void recreatedNeoFragmentRestoresItsSavedState() {
        // Installs the name-echoing pay provider before the fragment is created.
        usePayProviderNamingItsAnswers();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NeoBaseFragment fragment = new NeoBaseFragmentImpl();
        // The fragment is added to the content view with a tag, so it can be found again after
        // recreation.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "neo").commitNow();
        // Stores "order_id" = "7" against the fragment's compat object before the activity is
        // recreated.
        TunnelParamManager.getInstance().putBusinessParam(fragment.compat, "order_id", "7");
        // recreate tears down and rebuilds the activity, so the fragment found next is a new
        // instance.
        controller.recreate();
        fragment = (NeoBaseFragment) controller.get().getSupportFragmentManager().findFragmentByTag("neo");
        // The new fragment's compat must still map to the stored "7".
        assertEquals("7", TunnelParamManager.getInstance().getBusinessParams(fragment.compat).get("order_id"));
    }

    @Test
    public void codeBlockFrameLeavesTheCodeTextPaintAsItWas() {
        TextPaint paint = new TextPaint();
        // Size 30 and anti-alias off are chosen so that any change the span makes to the shared
        // paint would show in the asserts below.
        paint.setTextSize(30f);
        paint.setAntiAlias(false);
        // A layout over the 10-character code text supplies the layout argument that
        // drawLeadingMargin needs.
        StaticLayout layout = StaticLayout.Builder.obtain("int x = 1;", 0, 10, paint, 400).build();
        CodeBlockSpan span = new CodeBlockSpan(RuntimeEnvironment.getApplication(), "int x = 1;");
        SpannableString code = new SpannableString("int x = 1;");
        code.setSpan(span, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.drawLeadingMargin(
                new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)), paint, 0, 1, 0, 30, 40, code, 0, 10, true, layout);
        // The same paint draws the text after the margin, so the span must leave its size and
        // anti-alias as they were.
        assertEquals(30f, paint.getTextSize(), 0f);
        assertFalse(paint.isAntiAlias());
    }

    @Test
    public void confirmedDeleteHandsTheContentToTheListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeleteConfirmDialog dialog = new DeleteConfirmDialog();
        Bundle args = new Bundle();
        // The text to delete goes in through the fragment arguments under "chatContent".
        args.putString("chatContent", "old reply");
        dialog.setArguments(args);
        List<String> deleted = new ArrayList<>();
        // deleted::add records every value the dialog hands to the listener.
        dialog.deleteConfirmListener = deleted::add;
        // showNow shows the dialog synchronously, so its view exists for the click below.
        dialog.showNow(activity.getSupportFragmentManager(), "delete");
        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        // One confirm click must pass exactly the argument text to the listener, once.
        assertEquals(List.of("old reply"), deleted);
    }

    @Test
    public void submittedFeedbackPassesTheTextAsContentAndTheOptionAsReason() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> sent = new ArrayList<>();
        // The callback appends content then option, so the asserted order also proves the argument
        // order.
        FeedbackBottomSheetDialog dialog = new FeedbackBottomSheetDialog((content, option) -> sent.addAll(List.of(content, option)));
        dialog.showNow(activity.getSupportFragmentManager(), "feedback");
        dialog.contentEditText.setText("wrong date");
        dialog.selectOption(dialog.falseInfoButton);
        // The listener is built with the dialog and 5, then clicked as if on the submit button.
        new FeedbackClickListener(dialog, 5).onClick(dialog.submitButton);
        // The content is the typed text; the reason is the label of the false-information button
        // that was selected.
        assertEquals(List.of("wrong date", "虚假信息"), sent);
    }

    @Test
    public void queryStatusRowShowsItsFirstStatus() {
        QueryStatusView row = new QueryStatusView(RuntimeEnvironment.getApplication());
        // Sets the reading status with detail "3 pages" and false.
        row.updateStatus(QueryStatusView.STATUS_READING, "3 pages", false);
        // Child 0 must be visible after the first status update.
        assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
        // Child 3 is expected to be the TextView that shows the detail text.
        assertEquals("3 pages", ((TextView) row.getChildAt(3)).getText().toString());
    }

    @Test
    public void machExpressionYieldsTheValueItNames() {
        ExpressionV3ParserImpl parser = new ExpressionV3ParserImpl(null);
        Map<String, Object> data = Map.of("title", "Pizza", "shop", Map.of("name", "Luigi"));
        // A plain key reads the top-level value.
        assertEquals("Pizza", parser.evaluateExpr("text", "title", data, null));
        // A dotted path walks into the nested map: "shop" then "name".
        assertEquals("Luigi", parser.evaluateExpr("text", "shop.name", data, null));
    }

    /** A leaf whose view keeps plain margin params, so a rebind leaves its layout as it is. */
    static class LeafComponent extends MachComponent<View> {
        /**
         * Plain MarginLayoutParams of 0 by 0 are set, so the layout params are in place before the
         * engine handles the view.
         */
        @Override public View createView(Context context) {
            View view = new View(context);
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
            return view;
        }

        /**
         * Does nothing, so refreshing during a diff leaves the view untouched.
         */
        @Override public void refresh() { }
    }

    /**
     * Builds a bound node: uuid, "view" tag, app context and a fresh virtual node are set first,
     * then the node is linked to its parent and bound.
     */
    private static RenderNode machNode(String uuid, MachComponent component, RenderNode parent) {
        RenderNode node = new RenderNode(component);
        node.uuid = uuid;
        node.machTag = "view";
        node.context = RuntimeEnvironment.getApplication();
        node.virtualNode = new VirtualNode();
        node.parent = parent;
        if (parent != null) {
            // Children are attached in call order, so the order of machNode calls sets the child
            // order the diff compares.
            parent.addChild(node);
        }
        // Binding is last, after the node has its parent and context.
        node.onBind(null);
        return node;
    }

    @Test
    public void machUpdateInsertsANewSiblingAfterTheKeptOne() {
        OptimizedRenderEngine engine = new OptimizedRenderEngine();
        // Old tree: root with children "gone" then "kept".
        RenderNode oldRoot = machNode("root", new ViewGroupComponent(), null);
        machNode("gone", new LeafComponent(), oldRoot);
        RenderNode kept = machNode("kept", new LeafComponent(), oldRoot);
        // The view tree is built from the old tree; the diff below must update this same group in
        // place.
        ViewGroup group = (ViewGroup) engine.createViewTree(oldRoot, false);
        // New tree: root with children "kept" then "added"; nodes are matched by uuid.
        RenderNode newRoot = machNode("root", new ViewGroupComponent(), null);
        machNode("kept", new LeafComponent(), newRoot);
        RenderNode added = machNode("added", new LeafComponent(), newRoot);
        engine.diff(oldRoot, newRoot);
        // Two children: "gone" removed, "kept" left, "added" inserted.
        assertEquals(2, group.getChildCount());
        // The old node's view is expected to stay as the first child and not be rebuilt.
        assertEquals(kept.getView(), group.getChildAt(0));
        // The new sibling goes after the kept view.
        assertEquals(added.getView(), group.getChildAt(1));
    }

    @Test
    public void machProTextBuildsItsFourPartBoxShadow() {
        MPTextComponent text = new MPTextComponent(new MPContext(RuntimeEnvironment.getApplication()));
        // The shadow has four parts: x offset 0, y offset 2, blur 4 and a color.
        text.boxShadow = "0 2 4 #33000000";
        // A draw into a 10 by 10 bitmap is performed before the shadow helper is checked.
        text.getView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertNotNull(text.getView().shadowHelper);
    }

    @Test
    public void playerPoolIsBuiltFromTheDeviceLevelSizesOfTheHornStrategy() {
        // All three device-level cache sizes are 4 in the horn strategy.
        EngineHornSelector.getInstance().parsePlayerConfig(
                "{\"player_manager_config\":{\"activeModelStrategy\":{\"activeHeightCacheSize\":4,\"activeMiddleCacheSize\":4,\"activeLowCacheSize\":4}}}");
        try {
            // Nulls the singleton so getInstance must build a new manager from the config parsed
            // above.
            GlobalMTPlayerManager.instance = null;
            assertNotNull(GlobalMTPlayerManager.getInstance().playerManagerPool);
        } finally {
            // Resets both statics even if the assertion fails, so later tests see no strategy and
            // no cached manager.
            EngineHornSelector.getInstance().playerConfig = null;
            GlobalMTPlayerManager.instance = null;
        }
    }

    @Test
    public void fingerprintComesFromTheParamsRegisteredUnderTheAppKey() {
        AddressServiceManager manager = new AddressServiceManager();
        // The app key selects which entry of commonParams is read.
        manager.appKey = "waimai";
        // The proxy answers "fp-1" only to getFingerPrint and null to anything else.
        manager.commonParams.put("waimai", (BaseCommonParams) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BaseCommonParams.class}, (proxy, method, args) -> "getFingerPrint".equals(method.getName()) ? "fp-1" : null));
        // getFingerPrint2 must return the value from the params registered under "waimai".
        assertEquals("fp-1", manager.getFingerPrint2());
    }

    @Test
    public void downloadQueueHandsOutAHighPriorityTaskBeforeAnEarlierLowOne() throws Exception {
        STPriorityBlockingQueue queue = new STPriorityBlockingQueue();
        DownloadManagerCore low = new DownloadManagerCore();
        low.task = new DownloadTask();
        low.task.priority = DownloadTask.TaskPriority.LOW;
        DownloadManagerCore high = new DownloadManagerCore();
        high.task = new DownloadTask();
        high.task.priority = DownloadTask.TaskPriority.HIGH;
        // The low-priority task is offered first, so arrival order alone would hand it out first.
        queue.offer(low);
        queue.offer(high);
        // take must return the high-priority task, proving order follows priority and not arrival.
        assertSame(high, queue.take());
    }

    @Test
    public void enabledRtcHornChangeIsKeptByTheSelector() {
        EngineHornSelector selector = new EngineHornSelector();
        // The callback is built with the selector and 1; a change delivered with true carries
        // isOpenForegroundService.
        new EngineHornCallback(selector, 1).onChanged(true, "{\"isOpenForegroundService\":true}");
        // The value in the JSON must end up in the selector's RTC config.
        assertTrue(selector.rtcConfig.isOpenForegroundService);
    }

    @Test
    public void wideActionUnderATwoLineMessageStacksBelowIt() {
        Context context = RuntimeEnvironment.getApplication();
        SnackbarLayout layout = (SnackbarLayout) LayoutInflater.from(context).inflate(R.layout.snackbar_design_layout_mt, null);
        // A newline forces the message onto two lines.
        layout.messageView.setText("first line\nsecond line");
        layout.actionView.setText("UNDO");
        layout.actionView.setVisibility(View.VISIBLE);
        // A maximum inline width of 1 pixel makes any visible action too wide to sit beside the
        // message.
        layout.maxInlineActionWidth = 1;
        // Exact width 480 and unspecified height, as a parent laying out a full-width bar would
        // pass.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The too-wide action makes the layout switch to vertical, so the action sits under the
        // message.
        assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
        // Two-line messages take the dedicated two-line vertical padding from resources.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.snackbar_design_padding_vertical_2lines_mt), layout.messageView.getPaddingTop());
        // The message must still get a positive width after the switch.
        assertTrue(layout.messageView.getMeasuredWidth() > 0);
    }

    @Test
    public void markerAlphaAnimationRunsFromItsStartToItsEndAlpha() {
        List<Object> alphas = new ArrayList<>();
        // The proxy records only setAlpha arguments and answers every other call with null.
        IMarkerExt marker = (IMarkerExt) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IMarkerExt.class},
                (proxy, method, args) -> method.getName().equals("setAlpha") ? alphas.add(args[0]) : null);
        // Builds an animator for an alpha animation from 0.2 to 0.8.
        ValueAnimator animator = (ValueAnimator) AnimationFactory.create(marker, new AlphaAnimation(0.2f, 0.8f));
        // Fraction 0 then fraction 1 drive the animator to its two ends; each step is expected to
        // call setAlpha once.
        animator.setCurrentFraction(0f);
        animator.setCurrentFraction(1f);
        // Worked example: fraction 0 gives the start 0.2, fraction 1 gives the end 0.8, in that
        // order.
        assertEquals(List.of(0.2f, 0.8f), alphas);
    }

    @Test
    public void markerTranslateAnimationMovesTowardsItsTarget() {
        // A one-element array holds the marker's position, so the proxy can both update and report
        // it.
        LatLng[] position = {new LatLng(0, 0)};
        IMarkerExt marker = (IMarkerExt) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IMarkerExt.class},
                (proxy, method, args) -> method.getName().equals("setPosition") ? position[0] = (LatLng) args[0] : position[0]);
        ValueAnimator animator = (ValueAnimator) AnimationFactory.create(marker, new TranslateAnimation(new LatLng(10, 20)));
        // Worked example: halfway from (0, 0) to (10, 20) is (5, 10).
        animator.setCurrentFraction(0.5f);
        assertEquals(5, position[0].latitude, 1e-9);
        assertEquals(10, position[0].longitude, 1e-9);
    }

    @Test
    public void devOpenHelperOpensItsDatabase() {
        // The empty anonymous subclass makes the helper constructible here with just a context.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication()) { }.getWritableDatabase();
        assertTrue(db.isOpen());
        // Closing releases the file before later tests run.
        db.close();
    }

    @Test
    public void deletedGundamBundleCountsTheSizeOfItsFolder() throws IOException {
        // The bundle folder lives in the app cache directory.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gundam-bundle");
        dir.mkdirs();
        // One 5-byte file, so the folder's total size is known exactly.
        Files.write(new File(dir, "main.js").toPath(), new byte[5]);
        MPGundamBundleInfoExt bundle = new MPGundamBundleInfoExt();
        bundle.filePath = dir.getPath();
        // The task is run synchronously through execute with a fresh task context.
        new IOTaskDeleteMPGundam(new _TaskContext(), bundle).execute();
        // The size is recorded before deletion: one file of 5 bytes gives 5.
        assertEquals(5L, bundle.fileSize);
        // The folder itself must be gone afterwards.
        assertFalse(dir.exists());
    }

    @Test
    public void publicAccountReadReplyIsToldApartFromTheImReply() {
        PPubOppositeSyncReadRes pub = new PPubOppositeSyncReadRes();
        PIMOppositeSyncReadRes im = new PIMOppositeSyncReadRes();
        // Marshalling is expected to fill each header's uri.
        pub.marshall();
        im.marshall();
        // The two reply types must carry different URIs, or a receiver could not tell them apart.
        assertNotEquals(im.header.uri, pub.header.uri);
    }

    @Test
    public void shortInterceptorTagsAnUntaggedRequestOnce() {
        // The interceptor reads the app context from this singleton, so it is set before the
        // interceptor is created.
        ContextSingleton.context = RuntimeEnvironment.getApplication();
        MTShortInterceptor interceptor = new MTShortInterceptor();
        // The first pass must add the header to a request that has none.
        Request tagged = interceptor.prepareRequest(new Request.Builder().url("https://apimobile.app.example/footprint/dates").build());
        assertEquals(List.of("1"), tagged.headers("mtcp-version"));
        // Feeding the tagged request back must leave a single "1", not a second header.
        assertEquals(List.of("1"), interceptor.prepareRequest(tagged).headers("mtcp-version"));
    }

    @Test
    public void permissionRowTakesWhatItsConfigLeavesUnsetFromTheDefaultRow() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's row config sets only the middle field and leaves the first and last null.
        Permissionner.groupConfigs.put("camera", new Permissionner.GroupConfig(null, android.R.string.ok, null));
        // The default row config supplies only the last field, the cancel string.
        Permissionner.defaultGroupConfigs.put("camera", new Permissionner.GroupConfig(null, null, android.R.string.cancel));
        View rows = PermissionnerDialogFragmentBuilder.createContentView(new ArrayList<>(List.of("camera")), LayoutInflater.from(context), context);
        // Both static maps are emptied before the assertion, so a failing assert cannot leave them
        // set for later tests.
        Permissionner.groupConfigs.clear();
        Permissionner.defaultGroupConfigs.clear();
        // The body text comes from the default row because the app config left that field null.
        assertEquals(context.getString(android.R.string.cancel), ((TextView) rows.findViewById(R.id.permissionner_item_body)).getText().toString());
    }

    @Test
    public void modalLoadingDialogShowsAndSpins() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The empty anonymous subclass allows construction with just the activity.
        ModalLoading.ModalLoadingDialog dialog = new ModalLoading.ModalLoadingDialog(activity) { };
        dialog.show();
        assertTrue(dialog.isShowing());
        // Showing must also start the rotation animator behind the spinner.
        assertTrue(dialog.rotationAnimator.isStarted());
    }

    @Test
    public void resumedPageIsRecordedWithItsAddress() {
        // The activity's intent carries a URL with a query string; the activity is created but not
        // set up.
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://agi.example/page?a=1"))).get();
        new RecorderLifeCycle().onActivityResumed(activity);
        // The recorded page URL keeps scheme, host and path and drops the query "?a=1".
        assertEquals("{\"pageUrl\":\"https://agi.example/page\"}", RecorderInfoProcessor.pendingItems.getLast().toString());
    }

    @Test
    public void sharkConnectionInfoCarriesTheAddressAndMetricsOfTheConnection() {
        // The proxy answers getAddressIp with "shark.example", score with 0.5, and every other
        // method with 40.
        SharkConnectionHelper.Callback connection = (SharkConnectionHelper.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SharkConnectionHelper.Callback.class},
                (proxy, method, args) -> method.getName().equals("getAddressIp") ? "shark.example" : method.getName().equals("score") ? (Object) 0.5 : (Object) 40);
        NVDebugSharkConnInfo info = new SharkConnectionHelper(connection).getConnInfo();
        assertEquals("shark.example", info.ip);
        // rtt and requestCount both come from the proxy's 40 default, and score from the 0.5
        // answer.
        assertEquals(40, info.rtt, 0);
        assertEquals(40, info.requestCount);
        assertEquals(0.5, info.score, 0);
    }

    @Test
    public void requestBodyThatCannotBeWrittenFailsTheRequest() throws Exception {
        // Port 0 picks a free loopback port; closing at once leaves that port with no listener.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // A request context built with null is installed for this test only and removed in the
        // finally block.
        CronetEngineManager.getInstance().requestContext = new CronetUrlRequestContext(null);
        try {
            CronetRequest request = new CronetRequest(new URL("http://localhost:" + closed.getLocalPort() + "/upload"), "upload");
            request.setMethod("POST");
            // Writing a POST body to the closed port must surface as an IOException from
            // writeRequestBody.
            assertThrows(IOException.class, () -> CronetUtils.writeRequestBody(request, Headers.of(), RequestBody.create(MediaType.parse("text/plain"), "hello")));
        } finally {
            // Cleared even if the assertion fails, so later tests do not reuse this context.
            CronetEngineManager.getInstance().requestContext = null;
        }
    }

    @Test
    public void messageSentOverHttpReachesTheServerAndIsAcknowledged() throws Exception {
        // Port 0 gives a free loopback port; the fake IM server is local and started only for this
        // test.
        HttpServer im = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> bodies = new ArrayList<>();
        im.createContext("/uinfo/api/v1/msg/link", exchange -> {
            // Keeps each request body so the test can check that the message text was sent.
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The reply sets result code 0 and message id 2048; the length is taken in bytes for
            // the header below.
            byte[] reply = "{\"rescode\":0,\"mid\":2048}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        im.start();
        try {
            // The IM HTTP host is pointed at the local server through the shared local config and
            // removed again in finally.
            ServiceManager.getLocalConfig().put(HttpConst.HOST_KEY, "http://localhost:" + im.getAddress().getPort());
            TextMessage message = new TextMessage();
            message.c = "hello";
            CountDownLatch answered = new CountDownLatch(1);
            // The session id is built with SessionId.e and the arguments shown; the callback opens
            // the latch only on success.
            new SendMsgServiceImpl().sendMessageWithHttp(message, null, SessionId.e(5L, 0L, 1, (short) 141, (short) 0, "s"), new IMClient.SendMessageCallback() {
                @Override public void onSuccess(IMMessage sent) { answered.countDown(); }
                @Override public void onFailure(IMMessage sent, int code) { }
            });
            // Waits up to 10 seconds for the asynchronous send to be acknowledged.
            assertTrue(answered.await(10, TimeUnit.SECONDS));
            // The message id must be taken from the server's reply: 2048.
            assertEquals(2048L, message.getMsgId());
            assertTrue(bodies.get(0).contains("hello"));
        } finally {
            ServiceManager.getLocalConfig().remove(HttpConst.HOST_KEY);
            // stop(0) shuts the server at once without waiting for open exchanges.
            im.stop(0);
        }
    }

    @Test
    public void machProTextLaysOutAfterItsComponentIsCollected() {
        MPTextView view = new MPTextComponent(new MPContext(RuntimeEnvironment.getApplication())).getView();
        // Clears the view's reference to its component before layout.
        view.componentRef.clear();
        view.layout(0, 0, 100, 40);
        // Layout must still give the view the full 100-pixel width from the bounds 0 to 100.
        assertEquals(100, view.getWidth());
    }

    @Test
    public void vodPreloadHandsTheAudioFileTypeToItsEngine() {
        List<Object> fileTypes = new ArrayList<>();
        // The proxy stores the last argument of every engine call and returns null.
        IMTVodPreload engine = (IMTVodPreload) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IMTVodPreload.class}, (proxy, method, args) -> {
            fileTypes.add(args[args.length - 1]);
            return null;
        });
        // Starts a preload of an audio URL with 10, 1000 ms, null and the AUDIO file type.
        new MTVodPreloader(RuntimeEnvironment.getApplication(), engine, "video-1").startPreload("https://vod.example/a.m4a", 10, 1000L, null, MTVodPlayerConstants.SourceFileType.AUDIO);
        // Exactly one engine call is expected, and its last argument must be AUDIO.
        assertEquals(List.of(MTVodPlayerConstants.SourceFileType.AUDIO), fileTypes);
    }

    @Test
    public void destroyedSwiperCellIsNoLongerHeld() {
        MPComponentManager components = new MPComponentManager();
        // The swiper cell is registered under component id 1.
        components.addComponent(1L, new MPSwiperCellComponent(new MPContext(RuntimeEnvironment.getApplication())));
        // Runs command 13 on component 1 through the render utils.
        MPRenderUtils.executeComponentCommand(1L, 13, null, components);
        // After the command the static current instance must be null, so the cell is no longer
        // held.
        assertNull(MPSwiperCellComponent.currentInstance);
    }

    @Test
    public void metricsApkSizeIsTheApkFileLength() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The temp file gets 1234 bytes and is deleted when the JVM exits.
        File apk = File.createTempFile("base", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[1234]);
        // The application's source dir is pointed at the temp file, so it is the file measured as
        // the APK.
        app.getApplicationInfo().sourceDir = apk.getPath();
        // The environment field is cleared before init runs.
        MetricX.getInstance().environment = null;
        ContextProvider.getInstance().init(app);
        // The APK size must equal the 1234-byte length of the temp file.
        assertEquals(1234L, Internal.appEnvironment.getApkSize());
    }

    @Test
    public void photoWhoseReadFailsPartwayIsLeftAsItWas() throws IOException {
        // The file-provider authority and the content resolver are read through this singleton
        // context.
        ContextSingleton.context = RuntimeEnvironment.getApplication();
        Uri photo = Uri.parse("content://" + PassportFileProviderUtils.getFileProviderAuthority() + "/photo.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 640 by 480 JPEG is encoded in memory to serve as real image data.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] whole = jpeg.toByteArray();
        // The photo's Exif orientation is "rotate 90"; the provider fails halfway through it.
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        // Keeps the first two bytes of the JPEG, then inserts the Exif segment after them.
        head.write(whole, 0, 2);
        head.write(exif);
        // Appends only part of the remaining image bytes, so the data ends partway.
        head.write(whole, 2, whole.length / 2);
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                // Every read throws, so the input fails once the readable head is used up.
                throw new IOException("provider went away");
            }
        };
        // The resolver opens the photo as the head bytes followed by the failing stream.
        shadowOf(ContextSingleton.context.getContentResolver()).registerInputStreamSupplier(photo,
                () -> new SequenceInputStream(new ByteArrayInputStream(head.toByteArray()), failing));
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Captures anything the helper writes back to the same photo URI.
        shadowOf(ContextSingleton.context.getContentResolver()).registerOutputStream(photo, written);
        UserAdminHelper.fixImageOrientation(photo);
        // Nothing may be written when the read fails, so the photo stays as it was.
        assertEquals(0, written.size());
    }

    @Test
    public void codeBlockFrameHoldsEveryLineBelowItsTitleBar() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(30f);
        // Three lines of code are given to one span covering the whole text.
        SpannableString code = new SpannableString("a = 1\nb = 2\nc = 3");
        code.setSpan(new CodeBlockSpan(RuntimeEnvironment.getApplication(), code.toString()), 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StaticLayout layout = StaticLayout.Builder.obtain(code, 0, code.length(), paint, 400).build();
        List<RectF> frames = new ArrayList<>();
        // The canvas overrides drawRoundRect to copy each rectangle, since the caller may reuse
        // the same RectF.
        layout.draw(new Canvas(Bitmap.createBitmap(400, layout.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint p) {
                frames.add(new RectF(rect));
            }
        });
        // Drawing the three-line block must produce exactly two rounded rectangles.
        assertEquals(2, frames.size());
        // The first rectangle must reach the bottom of the layout, so it encloses every line.
        assertEquals(layout.getHeight(), frames.get(0).bottom, 0f);
        // The title bar is 40 dp; multiplying by the display density gives its height in pixels.
        float titleBarHeight = 40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The first line's top (baseline plus the negative ascent) must lie at or below the title
        // bar.
        assertTrue(layout.getLineBaseline(0) + paint.ascent() >= titleBarHeight);
    }

    @Test
    public void rooAlertDialogIsBuiltOnTheContextItIsGiven() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RooAlertDialog dialog = new RooAlertDialog(activity) { };
        // The dialog wraps its context, so the base context is compared to the given activity.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void fingerprintCarriesTheCachedLocationsCoordinates() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSingleton.context = app;
        // Cleared so permission answers from earlier tests are not reused after the grants below.
        PermissionGuard.Instance.INSTANCE.hasSysPermissions.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A GPS fix at latitude 39.9, longitude 116.4, stamped now.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        // Sets this fix as the last known GPS location on the shadow location manager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        new FingerprintMarkTask().execute(app);
        // The cached location, serialised by Gson, must carry exactly the fix's two coordinates.
        assertEquals("{\"latitude\":39.9,\"longitude\":116.4}", new Gson().toJson(FingerprintMarkTask.manager.infoProvider.getCachedLocation()));
    }

    @Test
    public void instantLocationAnswersOnceItsTimeoutPasses() {
        ContextSingleton.context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationLoaderConfig config = new LocationLoaderConfig();
        // The instant foreground strategy is chosen with a 1000 ms timeout.
        config.loadStrategy = LocationLoaderConfig.LoadStrategy.instant_forground;
        config.token = "msi-location";
        config.locationTimeout = 1000;
        List<Integer> codes = new ArrayList<>();
        // The callback records only the result code; the same token string is passed to config and
        // call.
        new MSILocationLoader().create(activity, config).startLocation((code, location, msg) -> codes.add(code), "msi-location");
        // Advances the main looper by 2 seconds, past the 1000 ms timeout.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Exactly one callback is expected after the timeout, with code 5.
        assertEquals(List.of(5), codes);
    }
}
