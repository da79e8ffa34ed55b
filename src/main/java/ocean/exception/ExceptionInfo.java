/*
 * Immutable pair of an error code and its description, both set once in the constructor and only
 * read afterwards.
 */
package ocean.exception;

/**
 * 异常信息: 错误码与错误描述
 */
public final class ExceptionInfo {
    private final String code;
    private final String message;

    public ExceptionInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
