/*
 * Certificate exception whose message is a fixed required-certificate text followed by the DNS
 * names of the received chain, with its stack trace emptied.
 */
package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class CertificateMismatchException extends CertificateException
{
    private static final String SEPARATOR = ";";

    public CertificateMismatchException(X509Certificate[] certificates)
    {
        super(buildMessage(certificates));
        setStackTrace(SanitizedException.EMPTY_TRACE);
    }

    private static String buildMessage(X509Certificate[] certificates)
    {
        StringBuilder messageBuilder = new StringBuilder("Required Certificate: *.cloudvault.example; Received certificate:");
        // Each name gets a trailing separator, so names a and b yield "Received certificate:a;b;".
        CertificateUtils.getDnsNames(certificates).forEach((dnsDomain) -> messageBuilder.append(dnsDomain).append(SEPARATOR));
        return messageBuilder.toString();
    }
}
