/*
 * Checked exception carrying a message and, optionally, the throwable that caused it.
 */
package ocean.cache;

public class CacheException extends Exception {
    public CacheException(String content, Throwable throwable) {
        super(content, throwable);
    }

    public CacheException(String content) {
        super(content);
    }
}
