// Stands in for the app's backend server: an error answer (envelope code and message) thrown by a handler.
package backend;

public class Fail extends RuntimeException {

    public final int code;

    public Fail(int code, String message) {
        super(message);
        this.code = code;
    }
}
