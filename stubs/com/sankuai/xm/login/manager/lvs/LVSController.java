// Stands in for the IM SDK's LVS client state: the statistics of the current round and the HTTP answer of the LVS server.
package com.sankuai.xm.login.manager.lvs;

import com.sankuai.xm.base.LvsStatics;
import com.sankuai.xm.base.proto.protosingal.PAddr;
import com.sankuai.xm.network.httpurlconnection.HttpJsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LVSController {
    public final IPStore ipStore;
    public LvsStatics statics;
    /** 1 when the server may answer its reachable addresses. */
    public int crSupport;

    public LVSController(IPStore ipStore) {
        this.ipStore = ipStore;
    }

    /** The HTTP answer: "data" lists {"ip": dotted IPv4, "port"} entries. */
    public class LvsHttpCallback extends HttpJsonCallback {
        public List<PAddr> result;

        @Override
        public void onSuccess(JSONObject json) {
            JSONArray data = json == null ? null : json.optJSONArray("data");
            if (data == null) {
                return;
            }
            List<PAddr> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String[] parts = item.optString("ip").split("\\.");
                if (parts.length != 4) {
                    continue;
                }
                PAddr addr = new PAddr();
                try {
                    for (int j = 0; j < 4; j++) {
                        addr.ip += (Integer.parseInt(parts[j]) & 0xff) << j * 8;
                    }
                } catch (NumberFormatException e) {
                    continue;
                }
                addr.port = (short) item.optInt("port");
                list.add(addr);
            }
            result = list;
            if (statics != null) {
                statics.httpResult = 0;
            }
        }

        @Override
        public void onFailure(int code, String message) {
            if (statics != null) {
                statics.httpResult = code;
                statics.msg = message;
            }
        }
    }
}
