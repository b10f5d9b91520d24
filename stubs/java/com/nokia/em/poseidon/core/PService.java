/* Stand-in for the host framework's base of service interfaces. */
package com.nokia.em.poseidon.core;

import com.nokia.em.poseidon.plugin.service.Service;

public interface PService extends Service {
}
