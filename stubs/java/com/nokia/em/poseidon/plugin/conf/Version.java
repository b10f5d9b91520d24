/*
 * Stand-in for the host framework's five-part version number "major.minor.a.b.c" (the program
 * fills the parts as major.minor.featureBuild.build.patch). Missing parts count as 0.
 */
package com.nokia.em.poseidon.plugin.conf;

public class Version {
    private static final int PARTS = 5;

    private final int[] values = new int[PARTS];

    /**
     * @param text one to five non-negative numbers separated by '.', e.g. "1.0" or "1.0.2.34.5"
     * @throws ConfigurationException when the text is empty, has more than five parts, or a part
     *         is not a non-negative number
     */
    public Version(String text) throws ConfigurationException {
        if (text == null || text.trim().isEmpty()) {
            throw new ConfigurationException("Empty version");
        }
        String[] parts = text.trim().split("\\.", -1);
        if (parts.length > PARTS) {
            throw new ConfigurationException("Version has more than " + PARTS + " parts: " + text);
        }
        for (int i = 0; i < parts.length; i++) {
            try {
                values[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                throw new ConfigurationException("Not a version: " + text);
            }
            if (values[i] < 0) {
                throw new ConfigurationException("Negative part in version: " + text);
            }
        }
    }

    /**
     * @return a copy of the five parts
     */
    public int[] getValueArray() {
        return values.clone();
    }

    /**
     * How well something at this version works with something at the other one:
     * <ul>
     * <li>-1: all five parts equal, fully compatible;</li>
     * <li>0: the majors differ, incompatible;</li>
     * <li>1: same major, the other has a newer minor, incompatible;</li>
     * <li>2: same major, otherwise differing (older minor in the other, or only a part below the
     * minor differs), reduced compatibility.</li>
     * </ul>
     */
    public int compatibilityWith(Version other) {
        if (values[0] != other.values[0]) {
            return 0;
        }
        if (other.values[1] > values[1]) {
            return 1;
        }
        for (int i = 1; i < PARTS; i++) {
            if (values[i] != other.values[i]) {
                return 2;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return values[0] + "." + values[1] + "." + values[2] + "." + values[3] + "." + values[4];
    }
}
