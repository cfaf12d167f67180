/*
 * Carries a request's state together with its payload or its error. All three fields are final,
 * and code outside this package can create instances only through the static factories.
 */
package unnamed;

/**
 * Codes are 1 for loading, 2 for success and 3 for failure. Only failure(Exception) sets
 * exception.
 */
public final class ApiResult<T> {
    public final int code;

    public final T data;

    public final Exception exception;

    ApiResult(int code, T data, Exception exception) {
        this.code = code;
        this.data = data;
        this.exception = exception;
    }

    public static <T> ApiResult<T> loading() {
        return new ApiResult<>(1, null, null);
    }

    public static <T> ApiResult<T> success(T data) {
        return new ApiResult<>(2, data, null);
    }

    public static <T> ApiResult<T> failure() {
        return new ApiResult<>(3, null, null);
    }

    public static <T> ApiResult<T> failure(Exception exception) {
        return new ApiResult<>(3, null, exception);
    }
}
