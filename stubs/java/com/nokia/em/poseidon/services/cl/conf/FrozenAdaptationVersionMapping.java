/*
 * Stand-in for the host framework's frozen adaptation version mapping: the adaptations a network
 * element keeps for its spare configuration.
 */
package com.nokia.em.poseidon.services.cl.conf;

public class FrozenAdaptationVersionMapping extends AdaptationVersionMapping {
}
