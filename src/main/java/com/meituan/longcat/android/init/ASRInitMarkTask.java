/*
 * Initialises the speech-recognition audio helper singleton with the application and an
 * environment object at launch. The environment reads the app id and UUID from Mark, turns CAT
 * reporting off and returns fixed app-key and secret-key strings.
 */
package com.meituan.longcat.android.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.meituan.ai.speech.base.environment.IAsrEnvironment;
import com.meituan.ai.speech.sdk.helper.AudioRecordHelper;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class ASRInitMarkTask extends MarkTask {

  @Override
  public int getPriority() {
    return -1;
  }

  @Override
  public void execute(Application application) {
    // Each getter here is an interface method evaluated when the helper calls it, so getAppId and
    // getUUID return Mark's values at that moment rather than values captured now.
    IAsrEnvironment environment =
        new IAsrEnvironment() {

          @Override
          public int getAppId() {
            return Mark.props.catAppId();
          }

          @NonNull
          @Override
          public String getUUID() {
            return Mark.environment.uuid();
          }

          @Override
          public boolean getCatReport() {
            return false;
          }

          @NonNull
          @Override
          public String getAppKey() {
            return "YOUR_APP_KEY";
          }

          @NonNull
          @Override
          public String getSecretKey() {
            return "YOUR_SECRET_KEY";
          }
        };
    // The environment must exist before this call because init takes it together with the
    // application.
    AudioRecordHelper.Companion.getInstance().init(application, environment);
  }
}
