/*
 * Caches IStarShip instances in one shared map, so callers asking for the same setup reuse one
 * instance. Keys are built from the MtGuard flag and the toString of the CatInterceptor and of
 * each interceptor. Each factory checks the map, then checks again inside a lock on the class, so
 * concurrent first calls create one ship per key.
 */
package com.sankuai.meituan.mapfoundation.starship;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.meituan.mapfoundation.starship.interceptor.CatInterceptor;

import java.util.concurrent.ConcurrentHashMap;

public final class StarShipCarrier {

    /**
     * Each constant's name string is the identifier passed to Retrofit.Builder.callFactory.
     */
    public enum CallFactoryType {
        DEFAULT_OKHTTP("defaultokhttp"),
        OKHTTP("okhttp"),
        NV_NETWORK("nvnetwork"),
        DEFAULT_NV("defaultnvnetwork"),
        OK_NV("oknv"),
        MAPI("mapi");
        public final String name;

        CallFactoryType(String type) {
            this.name = type;
        }
    }

    /**
     * Keys from getOrCreateShip, from the DEFAULT_OKHTTP variant with its suffix, and the fixed
     * default key all share this map.
     */
    public static volatile ConcurrentHashMap<String, IStarShip> ships = new ConcurrentHashMap<>();


    public static @NonNull IStarShip getOrCreateShip(boolean enableMtguard, @Nullable CatInterceptor catInterceptor, Interceptor... interceptors) {
        // For example, MtGuard on, no CatInterceptor and one interceptor printing as X give
        // "key:true;null;X;". Distinct interceptors with equal toString values share a ship.
        StringBuilder builder = new StringBuilder("key:");
        builder.append(enableMtguard)
                .append(";")
                .append(catInterceptor == null ? "null" : catInterceptor.toString())
                .append(";");

        // interceptors must be non-null and must hold no null element, since each one is turned
        // into a string.
        for (Interceptor interceptor : interceptors) {
            builder.append(interceptor.toString()).append(";");
        }

        String key = builder.toString();
        IStarShip ship = ships.get(key);
        if (ship == null) {
            synchronized (StarShipCarrier.class) {
                ship = ships.get(key);
                if (ship == null) {
                    ship = new StarShip(enableMtguard, catInterceptor, interceptors);
                    ships.put(key, ship);
                }
            }
        }
        return ship;
    }

    public static @NonNull IStarShip getOrCreateDefaultOkHttpShip(boolean enableMtguard,@Nullable CatInterceptor catInterceptor, Interceptor... interceptors) {
        StarShipCarrier.CallFactoryType callFactoryType = CallFactoryType.DEFAULT_OKHTTP;
        StringBuilder builder = new StringBuilder("key:");
        builder.append(enableMtguard)
                .append(";")
                .append(catInterceptor == null ? "null" : catInterceptor.toString())
                .append(";");

        for (Interceptor interceptor : interceptors) {
            builder.append(interceptor.toString()).append(";");
        }
        // The suffix keeps DEFAULT_OKHTTP ships apart from the getOrCreateShip ship built from the
        // same arguments.
        String key = builder.toString() + "network_channel_key" + callFactoryType.name;
        IStarShip ship = ships.get(key);
        if (ship == null) {
            synchronized (StarShipCarrier.class) {
                ship = ships.get(key);
                if (ship == null) {
                    ship = new StarShip(null, callFactoryType, enableMtguard, catInterceptor, interceptors);
                    ships.put(key, ship);
                }
            }
        }
        return ship;
    }

    public static IStarShip getDefaultShip() {
        // A fixed key that no built key can equal, since built keys start with "key:".
        IStarShip ship = ships.get("default_network_channel_key");
        if (ship == null) {
            synchronized (StarShipCarrier.class) {
                ship = ships.get("default_network_channel_key");
                if (ship == null) {
                    ship = new StarShip();
                    ships.put("default_network_channel_key", ship);
                }
            }
        }
        return ship;
    }
}
