/*
 * Checks a TLS peer against the requested host name by passing the first peer certificate to
 * HostnameChecker, logging its subject, and calling HostnameVerification.onVerified only when that
 * check returns without throwing.
 */
package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * This class is responsible for the certificate verification
 */
public class CertificateHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String host, SSLSession sslSession) {
        try {
            X509Certificate certificate = (X509Certificate) sslSession.getPeerCertificates()[0];
            SslLog.e("", "verify: certificate is : " + certificate.getSubjectDN().getName());
            HostnameChecker.check(host, certificate, true);
            HostnameVerification.onVerified();
        } catch (SSLException e) {
            SslLog.d("", "SSLException : " + e.getMessage());
            return false;
        }
        return true;
    }
}
