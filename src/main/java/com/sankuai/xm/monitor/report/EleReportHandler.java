/*
 * Builds one pending "ele" report record from an event name and a parameter map. It resolves a
 * timestamp, makes a request id from that timestamp plus a random suffix, and takes the default
 * uid from the monitor service's environment info. Name, time, parameter values, experiment id,
 * service id and an optional trace id go into a JSON string on the record. The keys ts_preset,
 * expid and serviceid are removed from the caller's map as they are read.
 */
package com.sankuai.xm.monitor.report;

import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.log.MLog;
import com.sankuai.xm.monitor.ElephantEnvInfo;
import com.sankuai.xm.monitor.ElephantMonitorService;
import com.sankuai.xm.monitor.report.db.ReportBean;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public class EleReportHandler implements ReportHandler<String, Map<String, Object>> {

    public static class EventKey {
    }

    /**
     * Created on the first conversion and then shared by later calls on this handler; volatile so
     * the double-checked creation below publishes a fully built instance.
     */
    public volatile SecureRandom random;

    @Override
    public final ReportBean convertToReportBean(String key, Map<String, Object> paramsMap) {
        ReportBean reportBean = null;
        long ts = System.currentTimeMillis();
        // ts_preset is parsed from its string form: 1500 replaces the current time, while 0, a
        // negative value or an unparsable value keeps the current time.
        if(paramsMap != null && paramsMap.containsKey("ts_preset")) {
            Object ts_preset = paramsMap.remove("ts_preset");
            Long ts_in = null;
            try {
                ts_in = Long.valueOf(""+ts_preset);
            } catch (Exception e) {
            }
            if (ts_in != null && ts_in > 0) {
                ts = ts_in;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(ts).append("_");
        if (random == null) {
            synchronized (this) {
                if (random == null) {
                    random = new SecureRandom(Long.toString(System.currentTimeMillis()).getBytes());
                }
            }
        }
        // The suffix is 0 to 99999, so ts 1500 with a draw of 42 gives rqid "1500_42"; the same id
        // is also stored in value1.
        String rqid = builder.append(random.nextInt(100000)).toString();
        JSONObject json = null;
        try {
            ElephantEnvInfo lite =  ElephantMonitorService.getInstance().envInfo;
            // Without environment info no JSON is built, and the method returns null.
            if(lite != null) {
                String expId = "";
                if (paramsMap != null && paramsMap.containsKey("expid")) {
                    // A non-String expid throws a ClassCastException, which the outer catch logs,
                    // so null is returned.
                    expId = (String) paramsMap.remove("expid");
                }
                // Stays -1 when serviceid is missing, unparsable, or neither an Integer nor a
                // String.
                int serviceId = -1;
                if (paramsMap != null && paramsMap.containsKey("serviceid")) {
                    Object obj = paramsMap.remove("serviceid");
                    if (obj instanceof Integer) {
                        serviceId = (int) obj;
                    } else if (obj instanceof String) {
                        try {
                            serviceId = Integer.parseInt((String) obj);
                        } catch (Exception e) {
                            MLog.error("EleReportHandler", "EleReportHandler::getJson:: serviceId:-1 obj=" + obj + " " + e.getMessage());
                        }
                    } else {
                        MLog.warn("EleReportHandler", "EleReportHandler::getJson:: no cast " + obj);
                    }
                } else {
                    MLog.warn("EleReportHandler", "EleReportHandler::getJson:: no contains serviceid key=" + key);
                }
                // The environment uid is the default. A uid parameter overrides it but must be a
                // Long, else the cast throws and null is returned.
                long uid = lite.uid;
                long traceid = 0;
                HashMap<String, Object> valMap = new HashMap<>();
                if(paramsMap != null && !paramsMap.isEmpty()) {
                    valMap.putAll(paramsMap);
                    Object obj = paramsMap.get("uid");
                    if(obj != null) {
                        uid = (long) obj;
                    }
                    // For "trace" events the id parameter, which must be a Long, becomes the trace
                    // id. Otherwise a traceid entry among the values is used below.
                    if(key.equals("trace")) {
                        obj = paramsMap.get("id");
                        if(obj != null) {
                            traceid = (long) obj;
                        }
                    }
                }
                // uid is always written into val, whether it came from the parameters or the
                // environment.
                valMap.put("uid", uid);
                JSONObject valueObject = new JSONObject();
                if (!valMap.isEmpty()) {
                    for(Map.Entry<String, Object> e: valMap.entrySet()) {
                        valueObject.put(e.getKey(), e.getValue());
                        if (TextUtils.equals("traceid", e.getKey()) && traceid == 0) {
                            if (e.getValue() != null) {
                                traceid = (long) e.getValue();
                            }
                        }
                    }
                    // a known traceid is reported at the top level, not inside "val"
                    if (traceid > 0) {
                        valueObject.remove("traceid");
                    }
                }
                json = new JSONObject();
                json.put("nm", key);
                json.put("ts", ts);
                json.put("val", valueObject);
                json.put("expid", expId);
                json.put("rqid", rqid);
                json.put("serviceid", serviceId);
                // A trace id of zero is left out of the top-level JSON.
                if(traceid != 0) {
                    json.put("traceid", traceid);
                }
            } else {
                MLog.warn("EleReportHandler", "EleReportHandler::getJson:: env info is null");
            }
        } catch (Exception e) {
            MLog.exception("EleReportHandler", e);
        }
        // json stays null if env info is missing or any step threw, so callers get null instead of
        // a record.
        if (json != null) {
            reportBean = new ReportBean();
            reportBean.name = key;
            reportBean.value = json.toString();
            reportBean.time = ts;
            reportBean.type = "ele";
            reportBean.value1 = rqid;
        }
        return reportBean;
    }
}
