package unnamed;

/**
 * Code and message holder; neither value is checked when constructed.
 */
public class CodeMessagePair {
    public String message;
    public int code;

    public CodeMessagePair(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
