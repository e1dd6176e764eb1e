/*
 * Checked exception that, when a CertificateMismatchException lies anywhere in the cause chain,
 * uses it as the direct cause and drops its own stack trace.
 */
package unnamed;

public class SanitizedException extends Exception
{
    public static final StackTraceElement[] EMPTY_TRACE = new StackTraceElement[0];

    public SanitizedException(String message, Throwable cause)
    {
        super(message, findCertificateCause(cause));
        // Runs after super so getCause already sees the substituted cause; for example, an
        // IOException wrapping a mismatch gives cause = the mismatch and an empty trace.
        setStackTrace(getFilteredStackTrace(this));
    }

    private static Throwable findCertificateCause(Throwable cause)
    {
        Throwable source = cause;
        while (source != null)
        {
            if (source instanceof CertificateMismatchException)
            {
                return source;
            }
            source = source.getCause();
        }
        return cause;
    }

    private static StackTraceElement[] getFilteredStackTrace(Throwable throwable)
    {
        Throwable source = throwable.getCause();
        while (source != null)
        {
            if (source instanceof CertificateMismatchException)
            {
                return EMPTY_TRACE;
            }
            source = source.getCause();
        }
        return throwable.getStackTrace();
    }
}
