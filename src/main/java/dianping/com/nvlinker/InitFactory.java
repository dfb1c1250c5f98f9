/*
 * Builds the network service by reflection when the linker holds a context, and returns null when
 * there is no context or construction fails. A first instance is built through the Context
 * constructor, and it is used only to check that construction succeeds. The object returned is a
 * second instance, created by name through a helper.
 */
package dianping.com.nvlinker;

import android.content.Context;
import android.util.Log;

import com.dianping.nvnetwork.NVDefaultNetworkService;

import dianping.com.nvlinker.stub.IMonitorService;
import dianping.com.nvlinker.stub.ISharkService;
import dianping.com.nvlinker.util.ReflectionHelper;

import java.lang.reflect.Constructor;

class InitFactory {
    public volatile IMonitorService monitorService;

    public final ISharkService createSharkService() {
        ISharkService s = null;
        if (NVLinker.context != null)
            try {
                Object obj = null;
                try {
                    // Reading the static field makes sure the service class is loaded
                    int loadMarker = NVDefaultNetworkService.loadMarker;
                    Constructor constructor = NVDefaultNetworkService.class.getDeclaredConstructor(Context.class);
                    // Lets a non-public constructor be invoked; any failure here is swallowed and
                    // leaves obj null, so null is returned.
                    constructor.setAccessible(true);
                    obj = constructor.newInstance(NVLinker.context);
                } catch (Throwable t) {}

                if (obj != null)
                    s = (ISharkService) ReflectionHelper.createInstance("com.dianping.nvnetwork.NVDefaultNetworkService");
            } catch (Throwable e) {
                Log.d("nvlinker", String.valueOf(e.getMessage()));
            }
        return s;
    }

    public InitFactory() {}
}
