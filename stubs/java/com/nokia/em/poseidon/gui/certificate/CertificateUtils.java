/*
 * Stand-in for the host framework's certificate helpers: names, serial number and fingerprint of an X.509
 * certificate as text.
 */
package com.nokia.em.poseidon.gui.certificate;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public final class CertificateUtils {
    private CertificateUtils() {
    }

    /** The common name (CN) of the subject, or the whole subject name when it has none. */
    public static String getSubjectCN(X509Certificate certificate) {
        return getCN(certificate.getSubjectX500Principal().getName());
    }

    /** The common name (CN) of the issuer, or the whole issuer name when it has none. */
    public static String getIssuerCN(X509Certificate certificate) {
        return getCN(certificate.getIssuerX500Principal().getName());
    }

    /** The serial number as colon-separated hexadecimal bytes, e.g. "01:A3:FF". */
    public static String parseSerialNumber(X509Certificate certificate) {
        byte[] bytes = certificate.getSerialNumber().toByteArray();
        int start = bytes.length > 1 && bytes[0] == 0 ? 1 : 0;
        byte[] trimmed = new byte[bytes.length - start];
        System.arraycopy(bytes, start, trimmed, 0, trimmed.length);
        return toHex(trimmed);
    }

    /** The SHA-1 fingerprint of the encoded certificate as colon-separated hexadecimal bytes. */
    public static String parseFingerprint(X509Certificate certificate) {
        try {
            return toHex(MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded()));
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            return "";
        }
    }

    private static String getCN(String distinguishedName) {
        try {
            for (Rdn rdn : new LdapName(distinguishedName).getRdns()) {
                if ("CN".equalsIgnoreCase(rdn.getType())) {
                    return String.valueOf(rdn.getValue());
                }
            }
        } catch (InvalidNameException e) {
            // not a parsable name: shown as it is
        }
        return distinguishedName;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            if (text.length() > 0) {
                text.append(':');
            }
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }
}
