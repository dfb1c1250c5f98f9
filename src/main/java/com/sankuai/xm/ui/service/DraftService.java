/*
 * Contract for saving, reading, listing and removing InputDraft objects keyed by SessionId, with
 * change listeners registered and unregistered under a short instance id.
 */
package com.sankuai.xm.ui.service;

import androidx.annotation.NonNull;

import com.sankuai.xm.base.callback.OnChangeListener;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.entity.InputDraft;

import java.util.List;

public interface DraftService {

    void saveDraft(@NonNull InputDraft draft);

    void removeDraft(@NonNull SessionId sessionId);

    InputDraft getInputDraft(@NonNull SessionId sessionId);

    List<InputDraft> getInputDrafts();

    void registerInputDraftChangeListener(short instId, OnChangeListener<InputDraft> listener);

    void unregisterInputDraftChangeListener(short instId, OnChangeListener<InputDraft> listener);

}
