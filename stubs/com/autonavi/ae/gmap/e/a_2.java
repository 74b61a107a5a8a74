/* Stand-in for the AMap 3D map SDK's object pools (com.autonavi.ae.gmap.e), under the names the code calls. */
package com.autonavi.ae.gmap.e;

public final class a_2 {
    private a_2() {
    }

    /** A thread-safe pool of at most maxSize released objects. */
    public static final class b_2<T> {
        private final Object[] pool;
        private int size;

        public b_2(int maxSize) {
            pool = new Object[maxSize];
        }

        /** A released object, or null when the pool is empty. */
        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size == 0) {
                return null;
            }
            T instance = (T) pool[--size];
            pool[size] = null;
            return instance;
        }

        /** Keeps instance for a later acquire; false when the pool is full or holds it already. */
        public synchronized boolean release(T instance) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    return false;
                }
            }
            if (size == pool.length) {
                return false;
            }
            pool[size++] = instance;
            return true;
        }
    }
}
