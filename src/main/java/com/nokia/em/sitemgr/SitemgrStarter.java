/*
 * Starts the site manager application and configures the JVM before the shared runtime starts. It
 * limits the HTTPS protocols and cipher suites, forces legacy merge sort for array sorting, and
 * puts the site manager configuration resource first in the "conffile" parameter. It then
 * registers itself as a lifecycle listener and passes the parameters to PoseidonStarter.init. When
 * the lifecycle later reports CLOSED, the shared PSettings are saved.
 */
package com.nokia.em.sitemgr;

import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.comm.http.Tools;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;

import java.util.Collections;
import java.util.List;

public class SitemgrStarter implements LifecycleListener
{
    /**
     * Comma-separated candidates that Tools.getSupportedProtocols filters before the result
     * becomes the "https.protocols" system property.
     */
    private static final String SUPPORTED_TLS_VERSIONS = "TLSv1.2,TLSv1";
    private static final String SUPPORTED_CIPHER_SUITES = "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384," +
            "TLS_DHE_RSA_WITH_AES_256_CBC_SHA256," +
            "TLS_RSA_WITH_AES_256_GCM_SHA384," +
            "TLS_RSA_WITH_AES_256_CBC_SHA256," +
            "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256," +
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA256," +
            "TLS_RSA_WITH_AES_128_GCM_SHA256," +
            "TLS_RSA_WITH_AES_128_CBC_SHA256," +
            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256," +
            "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384," +
            "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384";
    /**
     * Classpath-relative resource name that getSiteMgrConfigFile returns; subclasses can override
     * that method to insert a different file.
     */
    private static final String SITEMGR_CONF = "com/nokia/em/sitemgr/config/SiteManagerConfiguration.xml";

    public static void main(String[] args) throws ConfigurationException
    {
        // All startup work runs inside the constructor, so the created object is not kept here.
        new SitemgrStarter(args);
    }

    public SitemgrStarter(PCmdLineParams params) throws ConfigurationException
    {
        // These properties are set before PoseidonStarter.init, so initialisation already runs
        // with them in place.
        System.setProperty("https.protocols", Tools.getSupportedProtocols(SUPPORTED_TLS_VERSIONS));
        System.setProperty("https.cipherSuites", Tools.getSupportedCipherSuites(SUPPORTED_CIPHER_SUITES));

        // Select the legacy MergeSort instead of TimSort as the sort algorithm.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        
        // The site manager file always goes to index 0, ahead of any user-supplied files; e.g.
        // "conffile" values [a.xml] become [SITEMGR_CONF, a.xml]. The list returned by getValues
        // must therefore accept add.
        if(params.isDefined("conffile"))
        {
            List<String> values = params.getValues("conffile");
            values.add(0, getSiteMgrConfigFile());
            params.storeParamValues("conffile", values);
        }
        else
        {
            // With no user files, the site manager resource is the only configuration file passed
            // on.
            params.storeParamValues("conffile", Collections.singletonList(getSiteMgrConfigFile()));
        }
        // Registered before init so the listener already receives the statuses that initialisation
        // reports.
        LifecycleManager.getInstance().addLifecycleListener(this);
        PoseidonStarter.init(params);
    }

    public SitemgrStarter(String[] args) throws ConfigurationException
    {
        this(new PCmdLineParams(args));
    }

    public void lifecycleUpdated(LifecycleStatus event)
    {
        // Only CLOSED triggers a save; every other status is ignored.
        if(LifecycleStatus.CLOSED.equals(event))
        {
            PSettings.getInstance().save();
        }
    }

	/**
	 * Override hook; whatever it returns is the file placed first in "conffile".
	 */
	protected String getSiteMgrConfigFile() {
		return SITEMGR_CONF;
	}
}
