// Stands in for the multi-modal interaction server behind Pike (the signalling side of the app's AI voice and video
// call): an establish gets a new conversation and an RTC channel that the RTC stand-in joins; a release ends it.
// Nothing is recognised and nothing is spoken back.
package apiserver;

import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.message.PikeSendMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class MultiModalServer implements PikeClient.LocalServer {
    public static final String BIZ_ID = "assistant.multimodal.interaction";

    /** Open conversations by id, with the establish request that opened each. */
    public final Map<String, JSONObject> conversations = new ConcurrentHashMap<>();

    public static MultiModalServer start() {
        MultiModalServer server = new MultiModalServer();
        PikeClient.registerLocalServer(BIZ_ID, server);
        return server;
    }

    public static void stop() {
        PikeClient.registerLocalServer(BIZ_ID, null);
    }

    @Override
    public void onMessage(PikeClient client, PikeSendMessage message) {
        try {
            JSONObject envelope = new JSONObject(new String(message.payload, StandardCharsets.UTF_8));
            String event = envelope.getJSONObject("header").optString("event");
            JSONObject data = envelope.optJSONObject("body") == null ? null
                    : envelope.getJSONObject("body").optJSONObject("data");
            if ("establish".equals(event)) {
                String conversationId = UUID.randomUUID().toString();
                conversations.put(conversationId, data == null ? new JSONObject() : data);
                JSONObject rtcInfo = new JSONObject()
                        .put("agoraAppId", "local")
                        .put("agoraChannel", conversationId)
                        .put("agoraToken", UUID.randomUUID().toString())
                        .put("agoraUserId", 1);
                JSONObject info = new JSONObject()
                        .put("conversationId", conversationId)
                        .put("rtcType", "agora")
                        .put("rtcInfo", rtcInfo)
                        .put("enableVideo", data == null ? 0 : data.optInt("enableVideo"));
                reply(client, "establish_result", info);
            } else if ("release".equals(event) && data != null) {
                conversations.remove(data.optString("conversationId"));
            }
        } catch (JSONException | RuntimeException e) {
            // a message the server cannot read is dropped, as a server would
        }
    }

    private static void reply(PikeClient client, String event, JSONObject data) throws JSONException {
        JSONObject envelope = new JSONObject()
                .put("header", new JSONObject().put("event", event).put("version", "1.0"))
                .put("body", new JSONObject().put("status", 0).put("data", data));
        PikeRecvMessage message = new PikeRecvMessage();
        message.messageId = UUID.randomUUID().toString();
        message.bizId = BIZ_ID;
        message.payload = envelope.toString().getBytes(StandardCharsets.UTF_8);
        client.deliver(message);
    }
}
