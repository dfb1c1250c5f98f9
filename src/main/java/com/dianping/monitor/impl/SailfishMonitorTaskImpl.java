/*
 * Writes transaction progress to Logan: startSpeedMonitor opens a LoganTransaction for a URL,
 * recordStep logs named steps under its id, and report logs the end marker. Before
 * startSpeedMonitor, or with an empty transaction id, both calls do nothing.
 */
package com.dianping.monitor.impl;

import android.text.TextUtils;

import com.dianping.monitor.SailfishMonitorTask;
import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganTransaction;

import org.json.JSONException;
import org.json.JSONObject;

public class SailfishMonitorTaskImpl implements SailfishMonitorTask {

   public LoganTransaction transaction;

   @Override
   public final void recordStep(String step) {
     // The field is read once into a local, so the whole call works on one transaction.
     LoganTransaction transaction = this.transaction;
     if (transaction != null) {
       if (!TextUtils.isEmpty(step) && !TextUtils.isEmpty(transaction.transactionId)) {
         String transactionId = transaction.transactionId;
         JSONObject event = new JSONObject();
         try {
           event.put("e", step);
           event.put("d", 0);
           String[] tags = {"[TRANSACTIONEVENT]"};
           JSONObject wrapper = new JSONObject();
           // Produces {transactionId: {"e": step, "d": 0}}; a JSON error is only printed, so that
           // step is not logged.
           wrapper.put(transactionId, event);
           Logan.w(wrapper.toString(), 24, 1, tags);
         } catch (JSONException e) {
           e.printStackTrace();
         }
       }
     }
   }

   @Override
   public final void report() {
     LoganTransaction transaction = this.transaction;
     if (transaction != null) {
       String[] tags = {"[TRANSACTIONEND]"};
       if (!TextUtils.isEmpty(transaction.transactionId)) {
         Logan.w(transaction.transactionId, 24, 1, tags);
       }
     }
   }

   @Override
   public final void startSpeedMonitor(String url) {
      this.transaction = new LoganTransaction(url);
   }
}
