/*
 * Stand-in for the host framework's site element-manager node: the network element the launcher
 * describes with a <SiteEM> element.
 */
package com.nokia.em.poseidon.services.cl.conf.node;

public class SiteEM extends NetworkElement {
}
