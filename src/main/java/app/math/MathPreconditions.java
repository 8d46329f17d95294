/*
 * Argument checks for math helpers. Each check returns the value unchanged when it passes, and
 * otherwise throws an IllegalArgumentException that names the role and value.
 */
package app.math;

abstract class MathPreconditions {
    static int checkNonNegative(String role, int value) {
        if (value < 0) {
            String message = role + " (" + value + ") must be >= 0";
            throw new IllegalArgumentException(message);
        } else {
            return value;
        }
    }

    /**
     * Zero passes checkNonNegative but fails here.
     */
    static int checkPositive(String role, int value) {
        if (value <= 0) {
            String message = role + " (" + value + ") must be > 0";
            throw new IllegalArgumentException(message);
        } else {
            return value;
        }
    }

    /**
     * Throws ArithmeticException when the condition is false.
     */
    static void checkNoRounding(boolean condition) {
        if (!condition) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }
}
