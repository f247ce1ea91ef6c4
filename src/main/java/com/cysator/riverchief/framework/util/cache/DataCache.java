/*
 * Keeps objects in one process-wide map so that one page can hand an object to another by key. put
 * and get share the instance lock. Entries stay until they are replaced, because nothing removes
 * them.
 */
package com.cysator.riverchief.framework.util.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的数据缓存，用于在页面之间传递对象
 */
public class DataCache {

    private static volatile DataCache instance;

    private final Map<String, Object> data = new HashMap<>();

    private DataCache() {
    }

    public static DataCache getInstance() {
        if (instance == null) {
            synchronized (DataCache.class) {
                if (instance == null) {
                    instance = new DataCache();
                }
            }
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        data.put(key, value);
    }

    /**
     * @return 缓存的对象，没有时返回 null
     */
    public synchronized Object get(String key) {
        return data.get(key);
    }
}
