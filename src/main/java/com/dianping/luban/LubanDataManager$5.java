package com.dianping.luban;

class LubanDataManager$5 implements Runnable {
    public final LubanDataManager manager;

    public LubanDataManager$5(LubanDataManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            manager.scheduleUpdate();
        } catch (Exception e) {
        }
    }
}
