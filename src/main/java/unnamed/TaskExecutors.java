package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared static pools. Both pools feed one bounded queue of 20 slots. When it is full,
 * DiscardOldestPolicy drops the oldest queued task without any error.
 */
public final  class TaskExecutors {
    private static int mainExecutor = 5;
    private static int backgroundExecutor = 30;
    /**
     * 1000 * 10 = 10000, and it is read as seconds by mainPool.
     */
    private static int keepAliveTime = 1000 * 10;
    private static LinkedBlockingQueue workQueue = new LinkedBlockingQueue(20);
    private static ThreadPoolExecutor mainPool = new ThreadPoolExecutor(mainExecutor, backgroundExecutor, keepAliveTime, TimeUnit.SECONDS, workQueue,new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * Uses the same workQueue as mainPool, so tasks from both pools compete for the same 20 slots.
     */
    private static ThreadPoolExecutor backgroundPool = new ThreadPoolExecutor(2, 10, 100, TimeUnit.SECONDS, workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

    public static void execute(Runnable runnable) {
        mainPool.execute(runnable);
    }

    public static void executeBackground(Runnable runnable) {
        backgroundPool.execute(runnable);
    }
}
