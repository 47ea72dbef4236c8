package stubserver;

/**
 * Part of the stand-in of the app's server: a refusal, answered as {code:500, msg}.
 */
public class ApiError extends Exception {

    public ApiError(String msg) {
        super(msg);
    }
}
