/*
 * Assertion helper: returns true if the condition holds, otherwise throws RuntimeException with
 * the message, or "unknown" when it is null.
 */
package unnamed;

public final class Require {
    public static boolean require(boolean condition, String message) {
        if (condition) {
            return true;
        }
        if (message == null) {
            throw new RuntimeException("unknown");
        } else {
            throw new RuntimeException(message);
        }
    }
}
