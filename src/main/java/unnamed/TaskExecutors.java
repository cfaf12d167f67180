package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared static pools. Each pool feeds its own bounded queue of 20 slots. When one is full,
 * DiscardOldestPolicy drops that pool's oldest queued task without any error.
 */
public final  class TaskExecutors {
    private static int corePoolSize = 5;
    private static int maximumPoolSize = 30;
    /**
     * 1000 * 10 = 10000, and it is read as seconds by mainPool.
     */
    private static int keepAliveTime = 1000 * 10;
    private static LinkedBlockingQueue workQueue = new LinkedBlockingQueue(20);
    private static ThreadPoolExecutor mainPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue,new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * Has a queue of its own, so neither pool's workers take or discard the other pool's tasks.
     */
    private static ThreadPoolExecutor backgroundPool = new ThreadPoolExecutor(2, 10, 100, TimeUnit.SECONDS, new LinkedBlockingQueue(20), new ThreadPoolExecutor.DiscardOldestPolicy());

    public static void execute(Runnable runnable) {
        mainPool.execute(runnable);
    }

    public static void executeBackground(Runnable runnable) {
        backgroundPool.execute(runnable);
    }
}
