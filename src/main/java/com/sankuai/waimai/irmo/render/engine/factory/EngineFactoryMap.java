/*
 * Maps effect-type ints to engine factories. The constructor registers five built-in factories,
 * then each factory found by ServiceLoader under its own getEffectType value, so a loaded factory
 * with a matching key replaces the built-in one. The shared instance is created on the first
 * getInstance call.
 */
package com.sankuai.waimai.irmo.render.engine.factory;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.concurrent.ConcurrentHashMap;

public class EngineFactoryMap {

    public ConcurrentHashMap<Integer, EngineFactory> factories;

    /**
     * 初始化 不同 EngineFactory
     */
    public EngineFactoryMap() {
        this.factories = new ConcurrentHashMap<>();
        register(1000, new IrmoVideoEngineFactory());
        register(1007, new IrmoBaseAnimEngineFactory());
        register(1003, new IrmoRayRenderEngineFactory());
        register(1009, new IrmoNakedEye3dEngineFactory());
        register(2000, new IrmoCanvasEngineFactory());

        for (EngineFactory factory : ServiceLoader.getServiceInstances(EngineFactory.class, null, null)) {
            register(factory.getEffectType(), factory);
        }
    }

    /**
     * Holder is initialized on first access, so the constructor and its ServiceLoader scan run
     * once, under JVM class-initialization locking.
     */
    public static EngineFactoryMap getInstance() {
        return Holder.INSTANCE;
    }

    public final void register(int effectType, EngineFactory factory) {
        // put replaces any factory already stored under effectType; ConcurrentHashMap throws on a
        // null factory.
        factories.put(effectType, factory);
    }

    /**
     * 实例化 EngineFactoryMap 类
     */
    public static final class Holder {
        public static final EngineFactoryMap INSTANCE = new EngineFactoryMap();
    }
}
