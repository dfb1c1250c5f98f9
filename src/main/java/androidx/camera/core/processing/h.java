/*
 * Packs four untyped arguments and an integer selector into one Runnable, so that a single class
 * can defer any of several unrelated jobs. These jobs are surface-processor work, a loading-dialog
 * action, two reports, a face-video upload, a network request, a camera file upload and an upload
 * queue entry, with poster loading for every other selector. The constructor only stores the
 * values. run() picks the branch by kind and casts first through fourth to the types that branch
 * expects, so callers must pass them in that order and type or a ClassCastException is thrown when
 * the task runs.
 */
package androidx.camera.core.processing;

import android.util.Log;
import android.view.View;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.mss.MssProgressCompletedCallback;
import com.meituan.android.neohybrid.app.base.bridge.command.LoadingBridgeCommand;
import com.meituan.android.neohybrid.app.base.view.DefaultLoadingImpl;
import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.neo.report.NeoReport;
import com.meituan.android.neohybrid.protocol.container.ContainerStorage;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.view.LoadingDialog;
import com.meituan.android.yoda.bean.VideoEncryption;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.monitor.log.LogTracker;
import com.meituan.android.yoda.network.NetworkHelperImpl;
import com.meituan.android.yoda.network.retrofit.RetrofitNetworkHelperImpl;
import com.meituan.android.yoda.util.FaceDetUtils;
import com.meituan.android.yoda.widget.tool.CameraManager;
import com.meituan.android.yoda.widget.tool.CameraReport;
import com.meituan.longcat.android.utils.UploadFileUtil;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.PosterLoadTask;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class h implements Runnable {
    /**
     * Selects the branch in run(): 0 to 6 have their own cases, and any other value, such as 7 or
     * -1, takes the poster-loading default.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public h(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        // Case labels match by value, not by position, so the leading default only catches kinds
        // without a label; kind 0 matches the empty case at the end and leaves the switch to reach
        // the call after it.
        switch (this.kind) {
            default: {
                PosterLoadTask.loadPosterImage((ShareBaseBean)this.first, (PosterLoadTask.PosterLoadListener)this.second, (FragmentActivity)this.third, (View)this.fourth);
                return;
            }
            case 6: {
                UploadFileUtil.enqueue((UploadFileUtil)this.first, (String)this.second, (String)this.third, (MssProgressCompletedCallback)this.fourth);
                return;
            }
            case 5: {
                CameraManager.uploadFile((CameraManager)this.first, (HashMap)this.second, (String)this.third, (File)this.fourth);
                return;
            }
            case 4: {
                // When the helper has no request delegate set, the task ends without calling the
                // listener.
                RetrofitNetworkHelperImpl retrofitNetworkHelperImpl = ((NetworkHelperImpl)this.first).retrofitHelper;
                if (retrofitNetworkHelperImpl == null) return;
                retrofitNetworkHelperImpl.request((String)this.second, (String)this.third, (IRequestListener)this.fourth);
                return;
            }
            case 3: {
                FaceDetectionSubFragment2 fragment = (FaceDetectionSubFragment2)this.first;
                HashMap params = (HashMap)this.second;
                String fileKey = (String)this.third;
                File videoFile = (File)this.fourth;
                int initTrigger = FaceDetectionSubFragment2.INIT_TRIGGER;
                Objects.requireNonNull(fragment);
                try {
                    LogTracker.logWarn("FaceSubFrag2", "uploadFile start");
                    CameraReport.report(20, 0, fragment.reportParams);
                    VideoEncryption encryption = fragment.videoEncryption;
                    // Stays 0 when no encryption settings exist, so no post is made and the
                    // non-200 path reports code 22 with status 0.
                    int status = 0;
                    if (encryption != null) {
                        status = FaceDetUtils.post(fragment.uploadInfo.url, null, params, fileKey, videoFile, encryption);
                    }
                    // Only an HTTP 200 counts as success and reports 21; any other status reports
                    // 22, e.g. a 500 gives report(22, 500, ...).
                    int code = status == 200 ? 21 : 22;
                    CameraReport.report(code, status, fragment.reportParams);
                    // Deleted here once reported; the catch path deletes it as well.
                    videoFile.delete();
                    LogTracker.logWarn("FaceSubFrag2", "isSuccess :" + status);
                    return;
                }
                catch (Exception exception) {
                    Log.e("FaceSubFrag2", android.support.v4.media.a_2.r(exception, "uploadFile exception:")
                            .append(exception.getMessage()).toString(), exception);
                    // Any exception, including one from the post, is reported as code 22 with the
                    // fixed status 726 in place of an HTTP status.
                    CameraReport.report(22, 726, fragment.reportParams);
                    videoFile.delete();
                    return;
                }
            }
            case 2: {
                NeoCompat neoCompat = (NeoCompat)this.first;
                String string = (String)this.second;
                Map map = (Map)this.third;
                String string2 = (String)this.fourth;
                // A null compat object throws NullPointerException before either report; both
                // reports receive the same map, the first with the second argument and the second
                // with the fourth.
                Objects.requireNonNull(neoCompat);
                NeoReport.reportPayAnalyse(neoCompat, string, null, map);
                NeoReport.report(neoCompat, string2, map);
                return;
            }
            case 1: {
                ContainerContext containerContext = (ContainerContext)this.first;
                String type = (String)this.second;
                String action = (String)this.third;
                String message = (String)this.fourth;
                ContainerStorage containerStorage = containerContext.getContainerStorage();
                String dialogKey = LoadingBridgeCommand.DIALOG_KEY;
                // Dialogs are cached in container storage per type under DIALOG_KEY + "_" + type,
                // so repeated calls with the same type reuse one dialog until it is hidden.
                Object stored = containerStorage.get(dialogKey + "_" + type);
                LoadingDialog dialog;
                if (stored instanceof LoadingDialog) {
                    dialog = (LoadingDialog)stored;
                } else {
                    List dialogs = ServiceLoader.getServiceInstances(LoadingDialog.class, type, null);
                    // A null or empty service list falls back to the default loading view; when
                    // several are registered only the first is used.
                    dialog = dialogs != null && dialogs.size() > 0 ? (LoadingDialog)dialogs.get(0) : new DefaultLoadingImpl();
                    // The new dialog is stored and created against the container's activity before
                    // the action is checked, so even an unknown action leaves a created, cached
                    // dialog.
                    containerContext.getContainerStorage().put(dialogKey + "_" + type, dialog);
                    dialog.create(containerContext.getActivity());
                }
                // A null action throws here, after a dialog may already have been created and
                // cached.
                Objects.requireNonNull(action);
                if (!action.equals("hidden")) {
                    // Only the exact strings "hidden" and "show" do anything; any other action
                    // returns with the dialog left as it is.
                    if (!action.equals("show")) return;
                    dialog.show(message);
                    return;
                }
                dialog.dismiss();
                // Dropping the cache entry after dismissing means the next call for this type
                // builds and creates a fresh dialog.
                containerContext.getContainerStorage().remove(dialogKey + "_" + type);
                return;
            }
            case 0: 
        }
        // Reached only for kind 0, since every other case returns before the switch ends.
        DefaultSurfaceProcessor.k((DefaultSurfaceProcessor)this.first, (DynamicRange)this.second, (ShaderProvider)this.third, (CallbackToFutureAdapter.Completer)this.fourth);
    }
}
