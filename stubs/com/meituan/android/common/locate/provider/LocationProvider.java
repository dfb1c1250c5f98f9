// Stands in for the legacy locate SDK's cell validity checker: a cell counts when it names a real tower.
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.meituan.android.common.locate.model.MTCellInfo;

/**
 * Keeps one shared instance that holds the context from the first getInstance call and ignores any
 * later one. Both checks return false for null input and for location types they do not handle.
 */
public final class LocationProvider {
    private static volatile LocationProvider instance;
    public final Context context;

    private LocationProvider(Context context) {
        this.context = context;
    }

    public static LocationProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    instance = new LocationProvider(context);
                }
            }
        }
        return instance;
    }

    public boolean isCellInfoValid(MTCellInfo cell) {
        if (cell == null || cell.radio_type == null) {
            return false;
        }
        switch (cell.radio_type) {
            case "CDMA":
                return cell.sid > 0 && cell.nid >= 0 && cell.bid > 0;
            case "LTE":
                return cell.tac > 0 && cell.ci > 0;
            case "5G-NR":
                return cell.tac > 0 && cell.nci > 0;
            default:
                return cell.lac > 0 && cell.cid > 0;
        }
    }

    public boolean isCellLocationValid(CellLocation location) {
        if (location instanceof GsmCellLocation) {
            GsmCellLocation gsm = (GsmCellLocation) location;
            return gsm.getLac() > 0 && gsm.getCid() > 0;
        }
        if (location instanceof CdmaCellLocation) {
            CdmaCellLocation cdma = (CdmaCellLocation) location;
            return cdma.getSystemId() > 0 && cdma.getNetworkId() >= 0 && cdma.getBaseStationId() > 0;
        }
        return false;
    }
}
