// Stands in for the legacy locate SDK's cell tower reader (a device: the modem): the host reports no towers.
package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.android.common.locate.model.MTCellInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Keeps one shared instance and ignores the context it is given. In this stub the tower list is
 * never filled, so getCellInfos always returns an empty list, addCellInfo never adds
 * "cell_towers", getCellExtra is always null, and the scan future is already done.
 */
public final class CellInfoProvider {
    private static volatile CellInfoProvider instance;
    public final Future<?> cellScanFuture = CompletableFuture.completedFuture(null);
    private final List<MTCellInfo> cells = new ArrayList<>();

    public static CellInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CellInfoProvider.class) {
                if (instance == null) {
                    instance = new CellInfoProvider();
                }
            }
        }
        return instance;
    }

    public List<MTCellInfo> getCellInfos() {
        return new ArrayList<>(cells);
    }

    public String getCellExtra() {
        return null;
    }

    /** Puts the known towers into the request as "cell_towers" (nothing when there are none). */
    public void addCellInfo(JSONObject request, Object result) {
        if (cells.isEmpty()) {
            return;
        }
        try {
            JSONArray towers = new JSONArray();
            for (MTCellInfo cell : cells) {
                JSONObject tower = new JSONObject();
                tower.put("radio_type", cell.radio_type);
                tower.put("mcc", cell.mcc);
                tower.put("mnc", cell.mnc);
                tower.put("lac", cell.lac);
                tower.put("cid", cell.cid);
                towers.put(tower);
            }
            request.put("cell_towers", towers);
        } catch (JSONException ignored) {
        }
    }
}
