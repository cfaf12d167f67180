// Stand-in for the maker's payment SDK (not served here): one pay-server reply, the parsed body or the error envelope.
package unnamed;

public class ApiResponse<T, E> {

    /**
     * The HTTP status, or -1 when no reply arrived.
     */
    public final int code;
    public final T body;
    public final E error;

    public ApiResponse(int code, T body, E error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
