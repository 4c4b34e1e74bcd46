/*
 * Central throw helpers; failWithClass appends the full class name to the message, for example "No
 * serializer found for " plus that name.
 */
package app.support;

import java.security.GeneralSecurityException;

/**
 * Throws the failures that callers name; each method only returns by throwing. The security
 * failures are checked exceptions thrown without a throws clause, as their callers expect.
 */
public abstract class Failures {
    public static void failSecurity(String message) {
        // sneaky throws before it returns, so the outer throw only satisfies Java's flow rules.
        // Generic erasure lets the checked exception escape as if it were unchecked.
        throw Failures.<RuntimeException>sneaky(new GeneralSecurityException(message));
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failWithClass(Class type, String message) {
        failSecurity(message + type.getName());
    }

    private static <T extends Throwable> T sneaky(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
