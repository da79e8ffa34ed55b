/*
 * Enumerates cache lifetimes, each constant carrying its length in seconds; ONEHOUR holds 3600.
 */
package ocean.cache;

/**
 * 缓存数据的生命周期
 */
public enum Lifecycle {
    /**一小时*/
    ONEHOUR(3600);

    private final long seconds;

    Lifecycle(long seconds) {
        this.seconds = seconds;
    }

    /**
     * @return 生命周期长度(秒)
     */
    public long getSeconds() {
        return seconds;
    }
}
