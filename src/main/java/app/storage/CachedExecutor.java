/*
 * Supplies one shared thread pool, created on first use; getInstance checks the volatile field
 * twice around a class lock so that concurrent first calls build only one pool.
 */
package app.storage;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CachedExecutor extends ThreadPoolExecutor {
    private static volatile CachedExecutor instance;

    public CachedExecutor() {
        // Core size 0 with a SynchronousQueue means each task goes straight to an idle thread or a
        // new one, up to 200 threads, and idle threads end after 30 ms.
        super(0, 200, 30, TimeUnit.MILLISECONDS, new SynchronousQueue<>());
    }

    public static CachedExecutor getInstance() {
        if (instance == null) {
            synchronized (CachedExecutor.class) {
                if (instance == null) {
                    instance = new CachedExecutor();
                }
            }
        }

        return instance;
    }
}
