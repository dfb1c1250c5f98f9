/*
 * Runs classic Bluetooth discovery and keeps a bounded list of the most recent named devices
 * found, which getBeaconList hands out sorted by signal strength. One shared instance owns a
 * background handler thread. The receiver's work, the start steps and the delayed stop steps all
 * run as tasks on that thread, one after another. startScan registers the receiver and starts
 * discovery; stopScan, after the configured scan duration, unregisters it and cancels discovery.
 * The scanning flag records which of the two last took effect.
 */
package com.meituan.android.common.locate.ble;

import android.Manifest;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.babel.BabelReporter2;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.BeaconInfo;
import com.meituan.android.common.locate.reporter.LocateConfig;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionUtil2;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.mapfoundation.threadcenter.FakeHandlerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothScanner {

    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_SCAN,
    };

    /**
     * Double-checked singleton: volatile makes the fully built instance visible to threads that
     * pass the unsynchronized null check.
     */
    public static volatile BluetoothScanner sInstance = null;
    /**
     * Written on the handler thread by the receiver and read from caller threads in getBeaconList,
     * hence a thread-safe deque. The oldest entries sit at the front.
     */
    public final LinkedBlockingDeque<BeaconInfo> beacons = new LinkedBlockingDeque<>();
    /**
     * Set true only after the receiver is registered and discovery has started. Reset by the stop
     * task, or left false when the permission check fails.
     */
    public AtomicBoolean scanning = new AtomicBoolean(false);
    public Context context;
    public MtBluetoothAdapter adapter;
    public FakeHandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper. It stays null when the constructor returns early because
     * there is no context.
     */
    public Handler handler;

    public static BluetoothScanner getInstance() {
        if (sInstance == null) {
            synchronized (BluetoothScanner.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothScanner();
                }
            }
        }
        return sInstance;
    }

    /**
     * Without an application context every other field stays null, and startScan then returns at
     * its null check.
     */
    public BluetoothScanner() {
        context = AppContextProvider.getContext();
        if (context == null) {
            return;
        }
        adapter = Privacy.createBluetoothAdapter("pt-c140c5921e4d3392");
        if (handlerThread == null) {
            handlerThread = new FakeHandlerThread("loc_bluetooth_scan_thread");
        }

        // The thread was just created, so it is started here and the handler is built on its
        // looper in the same step.
        if (!handlerThread.isAlive()) {
            handlerThread.start();
            if (handler == null) {
                handler = new Handler(handlerThread.getLooper());
            }
        }
    }

    public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Only device-found broadcasts are handled. The work is posted to the handler thread
            // so that changes to the deque run in order with the other scanner tasks.
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                Handler handler = BluetoothScanner.this.handler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            BluetoothDevice blueDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            if (blueDevice != null) {
                                // A missing RSSI extra yields Short.MIN_VALUE (-32768), which
                                // still passes the <= 0 check and is stored as that value.
                                // Positive readings are dropped.
                                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                                if (rssi <= 0) {
                                    String bluetoothMac = blueDevice.getAddress();
                                    String bluetoothName;
                                    // The name lookup can throw. The failure is logged and the
                                    // device is treated as unnamed, so it is skipped.
                                    try {
                                        bluetoothName = blueDevice.getName();
                                    } catch (Throwable e) {
                                        LogUtils.logException(e);
                                        bluetoothName = "";
                                    }
                                    if (!TextUtils.isEmpty(bluetoothName)) {
                                        // Falls back to the uncategorized major class when the
                                        // device reports no class.
                                        int deviceType = BluetoothClass.Device.Major.UNCATEGORIZED; /* 7936 */
                                        BluetoothClass cls = blueDevice.getBluetoothClass();
                                        if (cls != null) {
                                            deviceType = cls.getMajorDeviceClass();
                                        }

                                        BeaconInfo beaconInfo = new BeaconInfo(
                                                BeaconInfo.Type.BLUETOOTH,
                                                System.currentTimeMillis(),
                                                bluetoothMac,
                                                null,
                                                -1,
                                                -1,
                                                -1,
                                                rssi,
                                                "",
                                                bluetoothName,
                                                "",
                                                null,
                                                null,
                                                null,
                                                false);
                                        beaconInfo.deviceClass = deviceType;

                                        beacons.add(beaconInfo);
                                        // Trims from the front so the newest entries survive. For
                                        // example, with a limit of 2, [A, B] plus C becomes [A, B,
                                        // C] and then [B, C]. The limit is read again on each
                                        // pass.
                                        while (beacons.size() > LocateConfig.getInstance(BluetoothScanner.this.context).getBluetoothLimit(BleScanManager.BleSource.STORE)) {
                                            beacons.removeFirst();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * The checks before posting are only a fast path. They are repeated on the handler thread
     * because two calls can both pass here before either task runs.
     */
    public final void startScan() {
        if (!LocateConfig.getInstance(context).enableBluetoothScan) {
            return;
        }

        if (this.scanning.get()) {
            return;
        }

        if (context == null || adapter == null || !adapter.isEnabled()) {
            scanning.set(false);
            return;
        }

        if (!handlerThread.isAlive()) {
            handlerThread.start();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Tasks run one at a time, so a second queued start sees the flag set by the first
                // and does nothing.
                if (scanning.get()) {
                    return;
                }

                if (context == null || adapter == null || !adapter.isEnabled()) {
                    return;
                }

                String exceptionInfo;
                boolean hasPermission = false;
                try {
                    // after 12 use BLUETOOTH_SCAN
                    if (Build.VERSION.SDK_INT >= 12 + 19
                            && !(hasPermission = PermissionUtil2.checkPermissions(context, REQUIRED_PERMISSIONS))) {
                        scanning.set(false);
                    } else {
                        // The receiver is registered before discovery starts, and the flag is set
                        // last, only after both calls have returned.
                        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                        context.registerReceiver(discoveryReceiver, filter);
                        adapter.startDiscovery();
                        scanning.set(true);
                    }
                    exceptionInfo = "none";
                } catch (Exception e) {
                    exceptionInfo = e.getLocalizedMessage();
                }
                // When reporting is enabled, every start attempt is reported with these three
                // keys, whether it started, lacked permission or threw.
                if (LocateConfig.getInstance(context).reportBluetoothScan) {
                    ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<>();
                    concurrentHashMap.put("hasPer", String.valueOf(hasPermission));
                    concurrentHashMap.put("exceptionInfo", exceptionInfo);
                    concurrentHashMap.put("logType", "blueScan");
                    BabelReporter2.report(concurrentHashMap);
                }
            }
        });
    }

    /**
     * The stop is delayed by bluetoothScanDuration, which postDelayed treats as milliseconds, so
     * discovery keeps running that long. Nothing is posted when no scan is marked active.
     */
    public final void stopScan() {
        if (!scanning.get()) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again on the handler thread, because an earlier stop task may already
                // have cleared the flag.
                if (scanning.get()) {
                    try {
                        // An unregister failure is only logged, so the stop goes on.
                        context.unregisterReceiver(discoveryReceiver);
                    } catch (Exception e) {
                        LocateLogger.log(new StringBuilder("unregister blue Receiver e:")
                                .append(e.getLocalizedMessage()).toString(), 3);
                    }
                    // after 12 use BLUETOOTH_SCAN
                    if (Build.VERSION.SDK_INT >= 12 + 19) {
                        boolean hasPermission = PermissionUtil2.checkPermissions(context, REQUIRED_PERMISSIONS);
                        if (!hasPermission) {
                            scanning.set(false);
                            return;
                        }
                    }
                    adapter.cancelDiscovery();
                    scanning.set(false);
                }
            }
        }, LocateConfig.getInstance(context).bluetoothScanDuration);
    }

    /**
     * Returns a new list on each call, empty when nothing was found. The HashSet collapses
     * duplicates as BeaconInfo equality judges them, and the rest are sorted strongest first by
     * BeaconComparator.
     */
    public final synchronized List<BeaconInfo> getBeaconList() {
        List<BeaconInfo> bleList = new ArrayList<>();
        if (beacons != null && !beacons.isEmpty()) {
            HashSet<BeaconInfo> beaconSet = new HashSet<>(beacons);
            ArrayList<BeaconInfo> result = new ArrayList<>(beaconSet);
            Collections.sort(result, new BeaconComparator());
            bleList.addAll(result);
        }
        return bleList;
    }
}
