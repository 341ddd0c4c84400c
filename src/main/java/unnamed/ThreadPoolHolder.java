/*
 * Lazily builds one shared ThreadPool whose sizes derive from the processor count, using
 * double-checked locking on the volatile instance.
 */
package unnamed;

/**
 * Riding线程池
 */
public class ThreadPoolHolder {

    /**
     * 初始线程池
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps CPU_COUNT - 1 into the range 2 to 4: with 8 processors core is 4 and the maximum is
     * 17; with 2 processors core is 2 and the maximum is 5.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int INIT_POOL_SIZE = CORE_POOL_SIZE;

    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static final int CORE_SIZE_MINUS_ONE = INIT_POOL_SIZE - 1;
    public static final int CPU_COUNT_TIMES_TWO = CPU_COUNT * 2;


    public static volatile ThreadPool instance;


    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolHolder.class) {
                if (instance == null) {
                    instance = new ThreadPool(
                            INIT_POOL_SIZE,
                            MAXIMUM_POOL_SIZE,
                            3000L);
                }
            }
        }
        return instance;
    }

}
