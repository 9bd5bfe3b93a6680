// Stand-in for the shadowsocks core preference store: publicStore keeps longs in memory.
package com.github.shadowsocks.preference;

import java.util.concurrent.ConcurrentHashMap;

public final class DataStore {
    public static final Store publicStore = new Store();

    public static final class Store {
        /**
         * Values are kept only in memory, unlike the real store, which persists them.
         */
        private final ConcurrentHashMap<String, Long> longs = new ConcurrentHashMap<>();

        public void putLong(String key, long value) {
            longs.put(key, value);
        }

        public long getLong(String key, long defValue) {
            Long value = longs.get(key);
            return value != null ? value : defValue;
        }
    }
}
