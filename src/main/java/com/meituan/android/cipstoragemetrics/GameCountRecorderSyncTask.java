/*
 * A Runnable that reads the shared Gson and briefly locks GameCountRecorder.class, with nothing
 * done inside the lock.
 */
package com.meituan.android.cipstoragemetrics;

import com.google.gson.Gson;

final class GameCountRecorderSyncTask implements Runnable {

  @Override
  public final void run() {
    Gson gson = GameCountRecorder.gson;
    synchronized (GameCountRecorder.class) {
    }
  }
}
