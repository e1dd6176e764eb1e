/*
 * Gathers the DNS entries from the subject alternative names of all given certificates into one
 * list, in certificate order, keeping duplicates.
 */
package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CertificateUtils {

    public static final String PROTOCOL_HTTPS = "https";
    public static final int HTTPS_PORT = 443;
    
    /**
     * X.509 tags dNSName entries with type 2; the first element of each entry is compared through
     * its string form.
     */
    private static final String DNS_NAME_TYPE = "2"; // see @link X509Certificate.getSubjectAlternativeNames()
    
    private CertificateUtils() {
        // no instances
    }
    
    public static List<String> getDnsNames(X509Certificate[] certificates) {
        List<String> dnsDomains = new ArrayList<>();
        
        for (X509Certificate certificate : certificates) {
            try {
                Collection<List<?>> alternativeNames = certificate.getSubjectAlternativeNames();
                if (alternativeNames != null) {
                    // Each entry is a list of type then value; entries with fewer than two
                    // elements are skipped.
                    alternativeNames.stream().filter((alternativeName) -> (alternativeName.size() > 1 && DNS_NAME_TYPE.equals(alternativeName.get(0).toString()))).forEach((alternativeName) -> {
                        dnsDomains.add(alternativeName.get(1).toString());
                    });
                }
            } catch (CertificateParsingException ignored) {
                // certificates whose alternative names cannot be parsed are skipped
            }
        }
        // An empty array, or certificates without alternative names, yield an empty list.
        return dnsDomains;
    }
    
}
