package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background executor.
 */
public class ThreadPools {
    public static ExecutorService executor = Executors.newCachedThreadPool();
}
