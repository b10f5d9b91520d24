/*
 * Keeps at most a fixed number of key-value pairs in an insertion-ordered LinkedHashMap, evicting
 * the oldest inserted key when a put needs room. A ReentrantReadWriteLock lets get calls run
 * concurrently, while put and clear take the exclusive write lock. This makes eviction plus
 * insertion a single step that readers never see half done.
 */
package com.nokia.em.sitemgr.frameworks.raml;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Thread-Safe map with fixed size.
 */
public class FixedSizeCacheMap<K,V>
{
    /**
     * The size of cache map.
     */
    private int mySize = 1;
    /**
     * The real map to hold all cached values.
     */
    private Map<K, V> myMap;
    /**
     * The lock for thread-safe.
     */
    private ReadWriteLock myLock = new ReentrantReadWriteLock();

    /**
     * Initialize the fixed size cache map.
     * The default size is 5.
     */
    public FixedSizeCacheMap()
    {
        this(5);
    }

    /**
     * Initialize the fixed size cache map with the given size.
     * @param size the cache size, it should be bigger than 0, or exception will be thrown.
     */
    public FixedSizeCacheMap(int size)
    {
        // A limit below 1 is rejected because with 0 the eviction loop in put would run on an
        // empty map and fail at it.next().
        if (size < 1)
        {
            throw new RuntimeException("Invalid size value, it should bigger than 0.");
        }
        mySize = size;
        // Insertion order, not access order, is kept, so get never refreshes an entry and the
        // earliest put is always evicted first.
        myMap = new LinkedHashMap<K, V>(mySize);
    }

    /**
     * Get value from the cache with the given key.
     * @param key get value from cache with this key
     * @return the cache value in cache with the given key
     */
    public V get(K key)
    {
        myLock.readLock().lock();
        try
        {
            return myMap.get(key);
        }
        finally
        {
            myLock.readLock().unlock();
        }
    }

    /**
     * Put the given key and value into cache.
     * If the cache size is equal to the configured size, just remove the index 0 one from cache.
     * @param key The key of cache value.
     * @param value The cached value.
     */
    public void put(K key,V value)
    {
        myLock.writeLock().lock();
        try
        {
            // Evicts from the front until there is room; e.g. with size 5 and 5 entries, the
            // first-inserted key is removed, leaving 4, and the new pair is added as the newest.
            while(myMap.size() >= mySize)
            {
                // remove the first key
                Iterator<K> it = myMap.keySet().iterator();
                it.next();
                it.remove();
            }
            myMap.put(key,value);
        }
        finally
        {
            myLock.writeLock().unlock();
        }
    }

    /**
     * Clear all caches.
     */
    public void clear()
    {
        myLock.writeLock().lock();
        try
        {
            myMap.clear();
        }
        finally
        {
            myLock.writeLock().unlock();
        }
    }
}
