/* Stand-in for the host framework's snapshot manager version: major, minor and build of the manager that saved a snapshot. */
package com.nokia.em.poseidon.services.snapshot.desc;

public class ManagerVersion {
    private final int myMajor;
    private final int myMinor;
    private final int myBuild;

    public ManagerVersion(int major, int minor, int build) {
        myMajor = major;
        myMinor = minor;
        myBuild = build;
    }

    public int getMajor() {
        return myMajor;
    }

    public int getMinor() {
        return myMinor;
    }

    public int getBuild() {
        return myBuild;
    }

    @Override
    public String toString() {
        return myMajor + "." + myMinor + "." + myBuild;
    }
}
