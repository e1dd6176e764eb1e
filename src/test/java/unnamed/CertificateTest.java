package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CertificateTest
{
    // self-signed, with the DNS names backup.example.com and www.example.com
    private static final String PEM = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBgzCCASmgAwIBAgIIG/+8NLmmcfgwCgYIKoZIzj0EAwIwHTEbMBkGA1UEAxMS\n"
            + "YmFja3VwLmV4YW1wbGUuY29tMCAXDTI2MTIxMDE1MTU1MloYDzIxMjYxMTE2MTUx\n"
            + "NTUyWjAdMRswGQYDVQQDExJiYWNrdXAuZXhhbXBsZS5jb20wWTATBgcqhkjOPQIB\n"
            + "BggqhkjOPQMBBwNCAAR73+ZJPSYxt4pOsJfXfdqFjg+6WGo4n+tS9lH/cQ7AtRoo\n"
            + "KZKRS/BnK5QJgfweDHa+OxqVC58NRmk1AU10gMI1o1EwTzAdBgNVHQ4EFgQUbsH2\n"
            + "3PCOadiB9nRIdyRClwmIv60wLgYDVR0RBCcwJYISYmFja3VwLmV4YW1wbGUuY29t\n"
            + "gg93d3cuZXhhbXBsZS5jb20wCgYIKoZIzj0EAwIDSAAwRQIhAKH/7JhYMV8A6+Nl\n"
            + "WYb89mVmSN/EPyW2LU4BUMsOprc5AiA8Ub1pQJI0intu9Yg6+xjBK0FNtNCjoLZe\n"
            + "vh8wzr/PKQ==\n"
            + "-----END CERTIFICATE-----\n";

    private static X509Certificate[] certificates() throws Exception
    {
        return new X509Certificate[] { (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(PEM.getBytes())) };
    }

    @Test
    void mismatchNamesTheReceivedDomains() throws Exception
    {
        assertEquals(Arrays.asList("backup.example.com", "www.example.com"), CertificateUtils.getDnsNames(certificates()));
        CertificateMismatchException mismatch = new CertificateMismatchException(certificates());
        assertEquals("Required Certificate: *.cloudvault.example; Received certificate:backup.example.com;www.example.com;", mismatch.getMessage());
        assertEquals(0, mismatch.getStackTrace().length);
    }

    @Test
    void sanitizedExceptionKeepsTheMismatchAndDropsTheTrace() throws Exception
    {
        CertificateMismatchException mismatch = new CertificateMismatchException(certificates());
        SanitizedException sanitized = new SanitizedException("Could not connect", new IOException(new IOException(mismatch)));
        assertSame(mismatch, sanitized.getCause());
        assertEquals(0, sanitized.getStackTrace().length);

        IOException other = new IOException("refused");
        SanitizedException plain = new SanitizedException("Could not connect", other);
        assertSame(other, plain.getCause());
        assertTrue(plain.getStackTrace().length > 0);
    }
}
