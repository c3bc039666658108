package e.p;

/**
 * Adds one exception to another as a suppressed exception.
 */
public class b_2 {
    public static final b_2 a = new b_2();

    public void a(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
