/*
 * Keeps one shared message-receive listener that fans incoming messages out to every registered
 * controller, while each controller also registers itself as a server-config handler. The
 * constructor chooses the config key from the session type, and register() adds the controller to
 * the static set and installs the listener on first use. Subclasses supply handleMessages, which
 * runs for each received batch.
 */
package com.sankuai.xm.im.message.opposite;

import androidx.annotation.CallSuper;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.config.IMUserConfigService;
import com.sankuai.xm.im.message.bean.IMMessage;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractOppositeController implements IMUserConfigService.ServerConfigHandler{

    /**
     * Static and synchronized, so every controller in the process shares one set; being a set,
     * registering the same instance twice dispatches to it only once.
     */
    public static Set<AbstractOppositeController> controllers = Collections.synchronizedSet(new HashSet<AbstractOppositeController>(3));

    public AbstractOppositeController(int sessionType) {
        // Type 2 maps to "groupOpposite", type 3 to "pubOpposite", and any other value falls back
        // to "imOpposite".
        final String configKey = sessionType == 2 ? "groupOpposite" :
                sessionType == 3 ? "pubOpposite" : "imOpposite";
        IMUserConfigService.registerHandler(configKey, this);
    }

    @CallSuper
    public void register() {
        controllers.add(this);
        if (messageListener != null) {
            return;
        }
        // Double-checked locking on the volatile field ensures at most one listener is ever
        // created and added to IMClient, even when several controllers register at once.
        synchronized (AbstractOppositeController.class) {
            if (messageListener != null) {
                return;
            }
            // One shared listener dispatches received messages to every registered controller
            messageListener = new IMClient.ReceiveMessageListener() {
                @Override
                public final void onReceived(List<IMMessage> list, boolean b) {
                    // Iterating over an array copy lets controllers be added during dispatch
                    // without breaking the loop.
                    for (AbstractOppositeController controller : controllers.toArray(new AbstractOppositeController[0])) {
                        controller.handleMessages(list, b);
                    }
                }
            };
            IMClient.getInstance().addReceiveMessageListener((short) -1, messageListener);
        }
    }

    public static volatile IMClient.ReceiveMessageListener messageListener;

    public abstract void handleMessages(List<IMMessage> list, boolean b);
}
