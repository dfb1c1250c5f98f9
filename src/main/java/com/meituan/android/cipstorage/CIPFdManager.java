/*
 * Provides a lazily created process-wide CIPFdManager instance and defines CIPFdModel. CIPFdModel
 * groups a channel, a storage config and a mode, and only the channel and config take part in its
 * equality and hashing.
 */
package com.meituan.android.cipstorage;

import java.util.Objects;

public class CIPFdManager {

    /**
     * volatile makes any thread that sees a non-null reference also see a fully constructed
     * object.
     */
    public static volatile CIPFdManager instance;

    public static CIPFdManager getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (CIPFdManager.class) {
                if (instance == null) {
                    instance = new CIPFdManager();
                }
            }
        }
        return instance;
    }


    public static class CIPFdModel {

        public String channel;
        public CIPStorageConfig config;
        public int mode;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CIPFdModel model = (CIPFdModel) o;

            // mode is left out, so two models that differ only in mode are equal; hashCode leaves
            // it out too, which keeps the two methods consistent.
            return Objects.equals(this.channel, model.channel) && Objects.equals(this.config, model.config);
        }

        @Override
        public final int hashCode() {
            // Standard 17/31 combination over channel then config, with a null field contributing
            // 0.
            int result = 17;
            result = 31 * result + (channel != null ? channel.hashCode() : 0);
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return "CIPFdModel{" +
                    "channel='" + channel + '\'' +
                    ", config=" + config +
                    ", mode=" + mode +
                    '}';
        }
    }
}
