/*
 * Contract for any type that can hand out an ExceptionInfo value.
 */
package ocean.exception;

public interface ExceptionInfoGetter {
    ExceptionInfo getInfo();
}
