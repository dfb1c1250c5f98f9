// Stand-in for the IM UI kit's draft service: keeps each conversation's unsent input (in memory) and tells listeners of changes.
package com.sankuai.xm.ui.service.internal.impl;

import com.sankuai.xm.base.callback.OnChangeListener;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.entity.InputDraft;
import com.sankuai.xm.ui.service.DraftService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DraftServiceImpl implements DraftService {
    private final Map<SessionId, InputDraft> drafts = new LinkedHashMap<>();
    private final List<OnChangeListener<InputDraft>> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void saveDraft(InputDraft draft) {
        if (draft == null || draft.sessionId == null) {
            return;
        }
        synchronized (drafts) {
            drafts.put(draft.sessionId, draft);
        }
        notifyChange(draft);
    }

    @Override
    public void removeDraft(SessionId sessionId) {
        InputDraft removed;
        synchronized (drafts) {
            removed = drafts.remove(sessionId);
        }
        if (removed != null) {
            notifyChange(removed);
        }
    }

    @Override
    public InputDraft getInputDraft(SessionId sessionId) {
        synchronized (drafts) {
            return drafts.get(sessionId);
        }
    }

    @Override
    public List<InputDraft> getInputDrafts() {
        synchronized (drafts) {
            return new ArrayList<>(drafts.values());
        }
    }

    @Override
    public void registerInputDraftChangeListener(short channel, OnChangeListener<InputDraft> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterInputDraftChangeListener(short channel, OnChangeListener<InputDraft> listener) {
        listeners.remove(listener);
    }

    private void notifyChange(InputDraft draft) {
        for (OnChangeListener<InputDraft> listener : listeners) {
            listener.onChange(draft);
        }
    }
}
