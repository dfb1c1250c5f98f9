/*
 * Base layout for input sub-panels that show a horizontal list of selected images next to an
 * add-image button. A subclass inflates its own layout and must then call initBase. initBase finds
 * the button and list, builds the adapter and wires its delete and re-upload callbacks. reset and
 * hideAddImageBtn use imgAddImage without a null check, so they depend on that call. Taps and
 * image-list changes are reported through the single eventListener, which may be null.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.android.mss.MssProgressCompletedCallback;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.upload.PutObjectResult;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;
import com.meituan.longcat.android.common.view.inputpanel.SelectedImageAdapter;
import com.meituan.longcat.android.net.models.conversation.HotTopicsResp;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.UploadFileUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.List;

public abstract class BaseSubView extends LinearLayout {

  /**
   * Calls from this class are skipped while no listener is set.
   */
  public interface PanelEventListener {

    void onAddImageClick();

    void onOpenAiCreatorPlayMode(String AiCreatorTitle);

    void onOpenAiCreatorRatio(String AICreatorRatio);

    void onDeepResearchItemClick(HotTopicsResp item);

    void onDynamicPromptClick(String prompt);

    void onImageListChanged(@NonNull List<SelectImageBean> newImages);

    void onClose();

    void onAllImagesRemoved();
  }

  private static final String TAG = "BaseImagePanelView";
  public PanelEventListener eventListener;

  // 子视图
  public RecyclerView rvMediaList;
  public ImageView imgAddImage;
  public SelectedImageAdapter selectedImageAdapter;

  public BaseSubView(@NonNull Context context) {
    this(context, null);
  }

  public BaseSubView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseSubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void initBase(View contentView) {
    // 查找子视图组件
    imgAddImage = contentView.findViewById(R.id.add_ai_creator_image);
    rvMediaList = contentView.findViewById(R.id.rv_media_list);

    selectedImageAdapter = new SelectedImageAdapter(getContext(),
        new SelectedImageAdapter.ItemEventCallback() {
          @Override
          public void delete(int index) {
            // Any exception here, such as a bad index, is caught so it does not propagate into the
            // adapter's click handling.
            try {
              selectedImageAdapter.removeData(index);
              // When the last image goes, the add button reappears and onAllImagesRemoved fires
              // before onImageListChanged.
              if (selectedImageAdapter.getItemCount() == 0) {
                imgAddImage.setVisibility(VISIBLE);
                // 通知所有图片被删除
                if (eventListener != null) {
                  eventListener.onAllImagesRemoved();
                }
              }
              if (eventListener != null) {
                eventListener.onImageListChanged(selectedImageAdapter.getData());
              }
            } catch (Exception e) {
              android.support.v4.media.a_2.y(e,
                  new StringBuilder("BaseImagePanelView | delete | error = "));
            }
          }

          @Override
          public void reUpload(int index) {
            try {
              // An out-of-range index throws from get and lands in the catch below; a missing item
              // or local path skips the upload.
              if (selectedImageAdapter.getData() != null
                  && selectedImageAdapter.getData().get(index) != null
                  && selectedImageAdapter.getData().get(index).getLocalFilePath() != null) {

                String url = selectedImageAdapter.getData().get(index).getLocalFilePath();
                // The bean is captured now, so the callbacks update this same object even if the
                // list changes later.
                final SelectImageBean item = selectedImageAdapter.getData().get(index);

                UploadFileUtil.getInstance().upload(url,
                    new MssProgressCompletedCallback<PutObjectResult, MssError>() {
                      @Override
                      public void onProgress(long bytesRead, long bytesTotal) {
                        if (!selectedImageAdapter.getData().isEmpty()) {
                          // Progress is stored as a 0 to 1 fraction, e.g. 512 of 2048 bytes gives
                          // 0.25, then the list is refreshed. This is skipped once the list has
                          // been emptied, for example by reset.
                          item.setUploadProgress(((float) bytesRead) / bytesTotal);
                          updateImage();
                        }
                      }

                      @Override
                      public void onSuccess(PutObjectResult result) {
                        List<SelectImageBean> list = getSelectImage();
                        // If the list was emptied meanwhile, the uploaded URL is dropped.
                        if (list == null || CollectionUtils.isEmpty(list)) {
                          return;
                        }
                        item.setFileUrl(result.s3Result.objectUrl);
                        updateImage();
                      }

                      @Override
                      public void onFailure(MssError error) {
                        // A failure is only logged; the item keeps its state and no listener is
                        // told.
                        LogUtil.logLongMessage(TAG, "s3 upload failed");
                      }
                    });
              }
            } catch (Exception e) {
              android.support.v4.media.a_2.y(e,
                  new StringBuilder("BaseImagePanelView | reUpload | error = "));
            }
          }
        });

    // Horizontal and not reversed, so images appear left to right in data order.
    rvMediaList.setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
    rvMediaList.setAdapter(selectedImageAdapter);

    // 绑定事件
    imgAddImage.setOnClickListener(v -> handleAddImageClick(v));
  }

  private void handleAddImageClick(View view) {
    if (eventListener != null) {
      eventListener.onAddImageClick();
    }
  }

  public void reset() {
    if (selectedImageAdapter != null) {
      // Empties the list object the adapter returns, which getSelectImage also hands out, so
      // holders of that list see it empty.
      selectedImageAdapter.getData().clear();
    }

    imgAddImage.setVisibility(VISIBLE);
  }

  public List<SelectImageBean> getSelectImage() {
    return selectedImageAdapter != null ? selectedImageAdapter.getData() : null;
  }

  public void hideAddImageBtn() {
    imgAddImage.setVisibility(GONE);
  }

  public void setEventListener(PanelEventListener listener) {
    this.eventListener = listener;
  }

  public void setImages(List<SelectImageBean> list) {
    // Null or empty input leaves the current images and the add button unchanged.
    if (CollectionUtils.isEmpty(list)) {
      return;
    }

    selectedImageAdapter.setData(list);
    imgAddImage.setVisibility(GONE);
  }

  public void showAddImageBtn() {
    imgAddImage.setVisibility(VISIBLE);
  }

  public void updateImage() {
    if (selectedImageAdapter != null) {
      selectedImageAdapter.updateData();
    }
  }
}
