/* Stand-in for the host framework's RAML parameter filter: an application's say on parameter definitions. */
package com.nokia.em.poseidon.frameworks.raml.metadata;

public interface RAMLParameterFilter {

    boolean isUnchangeable(RAMLMetaParameter metaParameter);

    boolean isCommissionable(RAMLMetaParameter metaParameter);
}
