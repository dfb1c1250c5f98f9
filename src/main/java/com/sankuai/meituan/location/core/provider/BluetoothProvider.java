/*
 * Runs classic Bluetooth discovery on a dedicated thread and passes each named device it finds to
 * native code. The constructor keeps a native pointer and sets up the adapter, thread and handler.
 * startScan registers a broadcast receiver and starts discovery on that thread, and stopScan
 * undoes both after a configurable delay. Found-device broadcasts are re-posted to the same
 * thread, turned into a BeaconInfo and delivered through nativeOnBluetoothScanResult. The running
 * flag is read on the calling thread but set only inside tasks on the scan thread.
 */
package com.sankuai.meituan.location.core.provider;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.PermissionManager;
import com.sankuai.meituan.location.core.config.CommonConfig;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.meituan.mapfoundation.threadcenter.FakeHandlerThread;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothProvider {
    private static final String TAG = "BluetoothProvider";

    /**
     * Stays null when no application context is available. The constructor then skips creating the
     * adapter, thread and handler, and startScan returns at its context check before touching
     * them.
     */
    private Context context;
    private MtBluetoothAdapter mBluetoothAdapter;
    private Handler mBluetoothHandler;
    private FakeHandlerThread mBluetoothThread;
    /**
     * True from a successful discovery start until the delayed stop runs. Both scan tasks re-check
     * it, because several may be queued before the first one changes it.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private static final int Type_BLUETOOTH = 2;

    private long nativePtr = 0L;

    /**
     * @param nativePtr Native C++ 层指针
     */
    public BluetoothProvider(long nativePtr) {
        this.nativePtr = nativePtr;

        context = ContextProvider.getContext();
        if (context == null) {
            return;
        }
        mBluetoothAdapter = Privacy.createBluetoothAdapter("pt-c140c5921e4d3392");
        if (mBluetoothThread == null) {
            mBluetoothThread = new FakeHandlerThread("loc_bluetooth_scan_thread");
        }
        // startScan repeats this start-and-handler step, so a thread that is not alive at scan
        // time is started then.
        if (!mBluetoothThread.isAlive()) {
            mBluetoothThread.start();
            if (mBluetoothHandler == null) {
                mBluetoothHandler = new Handler(mBluetoothThread.getLooper());
            }
        }

    }

    @SuppressLint("MissingPermission")
    private void parseBluetoothInfo(final Intent intent) {
        try {
            String ssid = "";
            BluetoothDevice bluetoothDevice;
            bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); //扫描到的蓝牙设备
            if (bluetoothDevice == null) {
                return;
            }
            short rssi;
            // A missing RSSI extra reads as Short.MIN_VALUE and is kept, and only positive
            // readings are discarded.
            rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE); //蓝牙信号强度
            if (rssi > 0) {
                return;
            }
            String mac = bluetoothDevice.getAddress();
            String blueName = "";
            // A failure while reading the name leaves the name empty, and the empty-name check
            // below then drops the device. A device whose name is null is dropped the same way.
            try {
                blueName = bluetoothDevice.getName();
            } catch (Throwable t) {
                LocateLog.log(Log.ERROR,Log.getStackTraceString(t));
            }

            BluetoothClass bluetoothClass = null;
            // 0x1f00 is the platform's uncategorized major device class, used when the device
            // reports no Bluetooth class.
            int blueType = 0x1f00;

            if (TextUtils.isEmpty(blueName)) {
                return;
            }

            bluetoothClass = bluetoothDevice.getBluetoothClass();
            if (bluetoothClass != null) {
                blueType = bluetoothClass.getMajorDeviceClass();
            }
            BeaconInfo blueToothInfo;

            try {
                // The scan result carries the MAC, the device name, the RSSI, type 2 for Bluetooth
                // and the major class. The remaining slots hold an empty SSID, an empty string and
                // three -1 values.
                blueToothInfo = new BeaconInfo(mac, ssid, blueName, "", -1, -1, -1, rssi, false, Type_BLUETOOTH, blueType);
            } catch (Throwable t) {
                LocateLog.log(Log.ERROR,"Bluetooth-new BeaconInfo 出错: " + Log.getStackTraceString(t));
                return;
            }

            // Only the BeaconInfo's native pointer crosses to native code, and only when
            // NativeChecker accepts this provider's stored pointer.
            if((!NativeChecker.check(nativePtr,"BluetoothProvider#parseBluetoothInfo"))){
                return;
            }
            nativeOnBluetoothScanResult(blueToothInfo.getNativePtr());

        }catch (Exception e){
            LocateLog.log(Log.ERROR,"parseBluetoothInfo exception:"+e.getLocalizedMessage(),true);
        }

    }

    /**
     * Zeroes the pointer that parseBluetoothInfo hands to NativeChecker before each native call.
     */
    private void destroy(){
        nativePtr = 0;
    }

    /**
     * 开启蓝牙扫描
     */
    public void startScan() {

        // This early check and the identical one inside the task both matter. Calls made before
        // the first task runs all pass here, and once a queued task has started discovery, the
        // later ones see running set and return.
        if (running.get()) {
            return;
        }

        if (context == null) {
            return;
        }
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return;
        }

        // Restarts the thread if it is not alive, so the handler has a running looper to post to.
        if (!mBluetoothThread.isAlive()) {
            mBluetoothThread.start();
            if (mBluetoothHandler == null) {
                mBluetoothHandler = new Handler(mBluetoothThread.getLooper());
            }
        }
        mBluetoothHandler.post(new Runnable() {
            @Override
            public void run() {
                if (running.get()) {
                    return;
                }
                if (context == null || mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                    running.set(false);
                    return;
                }
                String exceptionInfo = "none";
                boolean hasPermission = false;
                try {
                    hasPermission = PermissionManager.hasBlueScanPermission();
                    IntentFilter localIntentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                    // The receiver is registered before discovery starts, so no ACTION_FOUND
                    // broadcast is missed. If either step throws, running stays false and the
                    // receiver is unregistered again. The unregister error is ignored when
                    // registration itself had failed.
                    context.registerReceiver(receiver, localIntentFilter);
                    mBluetoothAdapter.startDiscovery();
                    running.set(true);
                }catch (Exception e){
                    exceptionInfo = e.getLocalizedMessage();
                    try {
                        context.unregisterReceiver(receiver);
                    } catch (Exception ignored) {
                    }
                }
                // When the flag is on, the report is sent after every attempt, not only on
                // failure. On success, exceptionInfo stays none, and hasPer carries the permission
                // check result in both cases.
                if (CommonConfig.getInstance().isBluetoothReportException()) {
                    LocateLog.log(Log.WARN,"Bluetooth-java-startScan()：云控开启了异常上报");
                    //通过babel上报扫描异常
                    ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
                    map.put("hasPer", String.valueOf(hasPermission));
                    map.put("exceptionInfo", exceptionInfo);
                    map.put("logType", "blueScan");
                    MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot", map);
                }
            }
        });
    }
    /**
     * 延迟关闭蓝牙扫描
     */
    public void stopScan() {
        if (!running.get()) {
            return;
        }
        // The delay comes from CommonConfig. Until the task runs, running stays true, so a
        // startScan call in that window returns early and the pending task then ends discovery
        // anyway.
        mBluetoothHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!running.get()) {
                    return;
                }
                LocateLog.log(Log.WARN,"Bluetooth-java-stopScan()-postDelayed："+"延迟关闭时间："+CommonConfig.getInstance().getDelayCloseBlueTime());
                try {
                    // Unregistering throws if the receiver is not registered. That error is
                    // logged, and discovery is still cancelled.
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                    LocateLog.log(Log.WARN,"unregister blue Receiver e:" + e.getLocalizedMessage());
                }
                mBluetoothAdapter.cancelDiscovery();
                running.set(false);
            }
        },CommonConfig.getInstance().getDelayCloseBlueTime());
    }

    /**
     * Broadcasts arrive on the main thread. Parsing is posted to the scan thread, so BeaconInfo
     * creation and the native call stay off it.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, final Intent intent) {
            String str = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(str) && mBluetoothHandler != null) {
                mBluetoothHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parseBluetoothInfo(intent);
                    }
                });
            }
        }
    };

    /**
     * Receives the native pointer of one BeaconInfo for each accepted device.
     */
    private native void nativeOnBluetoothScanResult(long blueToothInfoPtr);
}
