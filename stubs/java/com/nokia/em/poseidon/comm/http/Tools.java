/* Stand-in for the host framework's HTTP helpers: keeps, of the wanted TLS protocols and cipher suites, those this JVM supports. */
package com.nokia.em.poseidon.comm.http;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

public final class Tools {
    private Tools() {
    }

    public static String getSupportedProtocols(String wanted) {
        return keepSupported(wanted, true);
    }

    public static String getSupportedCipherSuites(String wanted) {
        return keepSupported(wanted, false);
    }

    private static String keepSupported(String wanted, boolean protocols) {
        try {
            SSLParameters supported = SSLContext.getDefault().getSupportedSSLParameters();
            List<String> known = Arrays.asList(protocols ? supported.getProtocols() : supported.getCipherSuites());
            List<String> kept = new ArrayList<>();
            for (String name : wanted.split(",")) {
                if (known.contains(name.trim())) {
                    kept.add(name.trim());
                }
            }
            return String.join(",", kept);
        } catch (NoSuchAlgorithmException e) {
            return wanted;
        }
    }
}
