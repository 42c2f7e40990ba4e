/*
 * Runs background tasks on one shared fixed pool of three threads, queueing any extra tasks until
 * a thread is free.
 */
package com.evterio.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台工作线程池
 */
public class WorkThreadPool {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
