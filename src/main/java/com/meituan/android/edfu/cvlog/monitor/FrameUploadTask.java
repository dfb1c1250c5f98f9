/*
 * Encodes one pooled frame and sends it with the service's project, group and session ids and the
 * given meta string. Run on an executor by sampleAndUpload, which marks the slot busy before it is
 * queued. The slot is set ready again after an encoding failure or once the upload request has
 * been subscribed. The response is only logged, and errors are dropped.
 */
package com.meituan.android.edfu.cvlog.monitor;

import android.util.Base64;
import android.util.Log;

import com.meituan.android.edfu.cvlog.netservice.bean.ImageResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageSaveRequest;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import rx.Observer;

class FrameUploadTask implements Runnable {
  public final EdfuMonitorService service;
  public final RawImage image;
  public final String meta;

  public FrameUploadTask(EdfuMonitorService edfuMonitorService, RawImage rawImage, String str) {
    this.service = edfuMonitorService;
    this.image = rawImage;
    this.meta = str;
  }

  @Override
  public final void run() {
    Log.d("EdfuMonitorService", " UPLOAD IMAGE");
    long currentTimeMillis = System.currentTimeMillis();
    // Times the encode, which is the costly step, and logs the time it took.
    byte[] bytes = EdfuMonitorService.encodeImage(this.service, this.image.m_jDataObj, this.image.m_imageFormat, this.image.m_nImgWidth, this.image.m_nImgHeight);
    Log.d("EdfuMonitorService", " image convert time is: " + (System.currentTimeMillis() - currentTimeMillis));
    if (bytes == null) {
      this.image.readyToUse = true;
      return;
    }
    ImageSaveRequest imageSaveRequest = new ImageSaveRequest();
    imageSaveRequest.setProject_id(this.service.projectId);
    imageSaveRequest.setGroup_id(this.service.groupId);
    imageSaveRequest.setMeta(this.meta);
    imageSaveRequest.setSession_id(this.service.sessionId);
    // Flag 2 is Base64.NO_WRAP, so the content is one line with no line breaks.
    imageSaveRequest.setContent(Base64.encodeToString(bytes, 2));
    this.service.netService.saveImage(imageSaveRequest).subscribe(new Observer<ImageResult>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable th) {
      }

      @Override
      public void onNext(ImageResult imageResult) {
        Log.d("EdfuMonitorService", " GET RESULT" + imageResult.getMessage());
      }
    });
    // Frees the slot right after subscribing, without waiting for the server's reply.
    this.image.readyToUse = true;
  }
}
