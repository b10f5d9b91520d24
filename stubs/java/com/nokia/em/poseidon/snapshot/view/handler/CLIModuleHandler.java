/*
 * Stand-in for the host framework's command-line module handler. Given a comma-separated list, it
 * selects exactly the modules whose id or value is in the list (blank entries are ignored; a blank
 * list keeps each module's own selection). Given modules, it selects exactly those.
 */
package com.nokia.em.poseidon.snapshot.view.handler;

import com.nokia.em.poseidon.services.snapshot.PSaveSnapshotModules;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class CLIModuleHandler extends DefaultModuleHandler {
    private final Logger myLogger = Logger.getLogger(getClass());
    private final Set<String> myRequested = new LinkedHashSet<>();
    private final List<PSaveSnapshotModules> myModules;

    public CLIModuleHandler(String commaDelimitedValues) {
        myModules = null;
        if (commaDelimitedValues != null) {
            for (String value : commaDelimitedValues.split(",")) {
                if (!value.trim().isEmpty()) {
                    myRequested.add(value.trim());
                }
            }
        }
    }

    public CLIModuleHandler(List<PSaveSnapshotModules> modules) {
        myModules = modules == null ? new ArrayList<>() : new ArrayList<>(modules);
    }

    /** The values given on the command line, in their order. */
    public List<String> getRequestedValues() {
        return new ArrayList<>(myRequested);
    }

    @Override
    public void selectModules(List<PSnapshotMediator> mediators) {
        if (myModules == null && myRequested.isEmpty()) {
            return;
        }
        Set<String> matched = new LinkedHashSet<>();
        for (PSnapshotMediator mediator : mediators) {
            List<PSaveSnapshotModules> modules = mediator.getModules();
            if (modules == null) {
                continue;
            }
            for (PSaveSnapshotModules module : modules) {
                if (myModules != null) {
                    module.setModuleSelected(myModules.contains(module));
                } else {
                    String hit = myRequested.contains(module.getModuleId()) ? module.getModuleId()
                            : myRequested.contains(module.getValue()) ? module.getValue() : null;
                    if (hit != null) {
                        matched.add(hit);
                    }
                    module.setModuleSelected(hit != null);
                }
            }
        }
        if (myModules == null) {
            for (String value : myRequested) {
                if (!matched.contains(value)) {
                    myLogger.warn("No snapshot module matches \"" + value + "\"");
                }
            }
        }
    }
}
