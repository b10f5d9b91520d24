/* Stand-in for the host framework's snapshot release version: the element's software release with its feature build and patch. */
package com.nokia.em.poseidon.services.snapshot.desc;

public class SoftwareReleaseVersion {
    private final String mySoftwareReleaseVersion;
    private final int myFeatureBuild;
    private final int myPatch;

    public SoftwareReleaseVersion(String softwareReleaseVersion, int featureBuild, int patch) {
        mySoftwareReleaseVersion = softwareReleaseVersion;
        myFeatureBuild = featureBuild;
        myPatch = patch;
    }

    public String getSoftwareReleaseVersion() {
        return mySoftwareReleaseVersion;
    }

    public int getFeatureBuild() {
        return myFeatureBuild;
    }

    public int getPatch() {
        return myPatch;
    }

    @Override
    public String toString() {
        return mySoftwareReleaseVersion + " (" + myFeatureBuild + "." + myPatch + ")";
    }
}
