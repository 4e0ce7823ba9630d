package com.lorvatix.mobile.library.epaper;

/**
 * A bounded pool of objects. It is not synchronized.
 */
interface ObjectPool<T> {

    /**
     * Fetches an object from the pool.
     */
    T acquire();

    /**
     * Releases an object back into the pool.
     *
     * @return true if the object is added to the pool, false otherwise.
     */
    boolean release(T instance);
}
