package ocean.id;

/**
 * Package-private, so only classes in ocean.id can implement or use it.
 */
interface IdGenerator {
    /**
     * 获取下阶 ID
     * @return ID
     */
    long nextId();
}
