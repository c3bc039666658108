// Stand-in for a prompt of the rate-us prompt library (not served): a title (string resource, or
// -1 for none) and a message; a subclass fills its buttons in a() through b(positive) and
// a(negative). A button e_2.a_2 has a text resource and a Runnable (or null) run when tapped.
package c.a.a;

public abstract class e_2 {
    final int titleRes;
    final int messageRes;
    a_2 positive;
    a_2 negative;

    public e_2(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    public abstract void a();

    public void b(a_2 button) {
        positive = button;
    }

    public void a(a_2 button) {
        negative = button;
    }

    public static class a_2 {
        final int textRes;
        final Runnable action;

        public a_2(int textRes, Runnable action) {
            this.textRes = textRes;
            this.action = action;
        }
    }
}
