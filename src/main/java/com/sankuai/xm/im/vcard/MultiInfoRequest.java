/*
 * Base for authenticated HTTP requests that ask for many ids in one JSON body. Each request holds
 * a set of pending ids, guarded by synchronizing on that set. When built with global merging, it
 * installs an InfoMergePolicy that copies another request's targetId into this request's set. When
 * the body is built, targetId is added if it is positive, and the set is written as a JSON array
 * under the key chosen by the subclass.
 */
package com.sankuai.xm.im.vcard;

import androidx.annotation.NonNull;

import com.sankuai.xm.base.ElephantAuthRequest;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.network.Request;
import com.sankuai.xm.network.httpurlconnection.merge.MergePolicy;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MultiInfoRequest extends ElephantAuthRequest {
    public final int infoType;
    public long targetId;
    /**
     * Both getJsonBody and InfoMergePolicy.merge lock this set before touching it.
     */
    public final HashSet<Long> pendingIds = new HashSet<>();

    public MultiInfoRequest(String path, boolean globalMerge, int infoType, Collection<Long> ids) {
        super(HttpConst.buildUrl(path), null);
        this.infoType = infoType;
        // A null collection leaves the set empty.
        if (ids != null) {
            this.pendingIds.addAll(ids);
        }
        if (globalMerge) {
            this.mergePolicy = new InfoMergePolicy();
        }
    }

    @Override
    public final JSONObject getJsonBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        synchronized (pendingIds) {
            // A targetId of zero or below is left out; a HashSet already ignores duplicates, so
            // the contains check only skips a redundant add.
            if (targetId > 0 && !pendingIds.contains(targetId)) {
                pendingIds.add(targetId);
            }
            jsonObject.put(getListKey(), new JSONArray(pendingIds));
        }
        return jsonObject;
    }

    @NonNull
    public abstract String getListKey();

    public class InfoMergePolicy implements MergePolicy {

        @Override
        public final void merge(final Request sender, Request receiver) {
            if (sender == null || receiver == null) {
                return;
            }
            // Null requests, or pairs that are not both MultiInfoRequest, are ignored; only the
            // sender's targetId is copied, not its whole pending set.
            if (sender instanceof MultiInfoRequest && receiver instanceof MultiInfoRequest) {
                MultiInfoRequest senderRequest = (MultiInfoRequest) sender;
                MultiInfoRequest receiverRequest = (MultiInfoRequest) receiver;

                synchronized (receiverRequest.pendingIds) {
                    receiverRequest.pendingIds.add(senderRequest.targetId);
                }
            }
        }

        @Override
        public final long mergeInterval() {
            return 500;
        }

        @Override
        public final String mergeKey() {
            // The key is the full url, so only requests to the same path share it; merging a
            // sender with targetId 2 into a receiver holding 1 leaves the receiver's set as {1,
            // 2}.
            return MultiInfoRequest.this.url;
        }
    }
}
