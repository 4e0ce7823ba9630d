/*
 * Keeps up to maxSize released objects in an array used as a stack, so acquire returns the most
 * recently released object, or null when the pool is empty. release compares the instance by
 * identity against every pooled item, which costs time linear in the pool size, and returns false
 * when the array is full, leaving the object outside the pool.
 */
package com.lorvatix.mobile.library.epaper;

/**
 * Releasing an instance which is already in the pool triggers {@link IllegalStateException}.
 */
class BoundedObjectPool<T> implements ObjectPool<T> {

    private final Object[] items;
    private int size;

    /**
     * @param maxSize the maximum number of pooled objects.
     */
    BoundedObjectPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxSize];
    }

    private boolean contains(T instance) {
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                return true;
            }
        }
        return false;
    }

    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            @SuppressWarnings("unchecked") final T instance = (T) items[lastPooledIndex];
            // Clearing the slot stops the pool from holding a reference to an object it has handed
            // out.
            items[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(T instance) {
        if (contains(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }
}
