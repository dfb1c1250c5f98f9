/*
 * Tracks pending upload tasks in a concurrent map keyed by unionId and mirrors them as a JSON
 * array under one SharedPreferences key. load restores tasks that have an id, a sendDate and at
 * most 4 attempts. updateStatus records each outcome, dropping successful tasks and failed ones
 * that reached 4 attempts. takeUploadable hands out tasks still to upload, marking them in
 * progress and counting an attempt. Saving and handing out happen only once ready is set; reading
 * and writing also need prefs.
 */
package com.dianping.networklog;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadStore {
    @VisibleForTesting
    public SharedPreferences prefs;
    @VisibleForTesting
    public volatile boolean ready;
    @VisibleForTesting
    public ConcurrentHashMap<String, PendingLog> tasks = new ConcurrentHashMap<>();
    @VisibleForTesting
    public AtomicBoolean collecting = new AtomicBoolean(false);

    @VisibleForTesting
    public UploadStore() {

    }

    public static class UploadStoreHolder {
        public static final UploadStore INSTANCE = new UploadStore();
    }


    @VisibleForTesting
    public final void load() {
        // Without prefs nothing loads and the map stays as it was.
        if (prefs == null) return;
        String taskString = prefs.getString("SHAREPREFERENCES_FILE_KEY_1_NEW", null);
        if (!TextUtils.isEmpty(taskString)) {
            try {
                JSONArray jsonArray = new JSONArray(taskString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    PendingLog task = PendingLog.fromJson(jsonArray.getJSONObject(i));
                    // Entries with 5 or more attempts, or no id or date, are dropped on load; a
                    // duplicate unionId replaces the earlier entry.
                    boolean valid = !TextUtils.isEmpty(task.unionId) && !TextUtils.isEmpty(task.sendDate) && task.times <= 4;
                    if (valid) {
                        tasks.put(task.unionId, task);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @VisibleForTesting
    public final void save() {
        SharedPreferences.Editor editor;
        // An empty map removes the key instead of storing "[]".
        if (!tasks.isEmpty()) {
            Enumeration<PendingLog> finishedTasks = tasks.elements();
            final JSONArray jsonArray = new JSONArray();
            while (finishedTasks.hasMoreElements()) {
                PendingLog task = finishedTasks.nextElement();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("isMustWifi", task.isMustWifi);
                    jsonObject.put("maxFileSize", task.maxFileSize);
                    jsonObject.put("unionId", task.unionId);
                    jsonObject.put("sendDate", task.sendDate);
                    jsonObject.put("times", task.times);
                    jsonObject.put("isForce", task.isForce);
                    jsonObject.put("source", task.source);
                    JSONArray filePathArray = new JSONArray();
                    for (String path : task.failedUploadFileDirList) {
                        filePathArray.put(path);
                    }
                    jsonObject.put("failedUploadFileDirList", filePathArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
            if (prefs == null) return;
            final String jsonString = jsonArray.toString();
            editor = prefs.edit().putString("SHAREPREFERENCES_FILE_KEY_1_NEW", jsonString);
        } else {
            if (prefs == null) return;
            editor = prefs.edit().remove("SHAREPREFERENCES_FILE_KEY_1_NEW");
        }
        editor.apply();
    }

    /**
     * Builds a fresh task from the request with its send directories as the paths to retry. An
     * existing task only has its state updated, so its attempt count is kept.
     */
    public final void updateStatus(SendAction request, PendingLog.UploadState state) {
        ArrayList<String> failedUploadFileDirList = new ArrayList<>();
        for (File f : request.sendFileDir) {
            failedUploadFileDirList.add(f.getAbsolutePath());
        }
        PendingLog task = new PendingLog();
        task.isMustWifi = request.isMustWifi;
        task.maxFileSize = request.maxFileSize;
        task.sendDate = request.sendDate;
        task.unionId = request.taskId;
        task.source = request.source;
        task.failedUploadFileDirList = failedUploadFileDirList;
        task.uploadState = state;
        if (task.uploadState == PendingLog.UploadState.UPLOAD_SUCCESS) {
            tasks.remove(task.unionId);
        } else if (tasks.containsKey(task.unionId)) {
            PendingLog oldTask = tasks.get(task.unionId);
            oldTask.uploadState = task.uploadState;
            // E.g. a task handed out four times (times 4) that fails again is dropped for good.
            if (oldTask.uploadState == PendingLog.UploadState.UPLOAD_FAIL && oldTask.times >= 4) {
                tasks.remove(oldTask.unionId);
            }
        } else {
            tasks.put(task.unionId, task);
        }
        // Before ready is set, changes stay in memory only.
        if (ready) {
            save();
        }
    }

    public final List<PendingLog> takeUploadable() {
        LinkedList<PendingLog> rest = new LinkedList<>();
        if (!ready) {
            return rest;
        }
        // A concurrent caller gets an empty list rather than the same tasks twice.
        if (collecting.compareAndSet(false, true)) {
            for (Enumeration<PendingLog> finishedTasks = tasks.elements(); finishedTasks.hasMoreElements(); ) {
                PendingLog task = finishedTasks.nextElement();
                // E.g. tasks in NONE, UPLOAD_FAIL and UPLOAD_ING: the first two are returned with
                // times raised by one, and the third is skipped.
                if (task.uploadState == PendingLog.UploadState.NONE ||
                        task.uploadState == PendingLog.UploadState.UPLOAD_FAIL) {
                    task.uploadState = PendingLog.UploadState.UPLOAD_ING;
                    task.times++;
                    rest.add(task);
                }
            }
            // Saved only when something changed, so the raised attempt counts persist.
            if (!rest.isEmpty()) {
                save();
            }
            collecting.set(false);
        }
        return rest;
    }
}
