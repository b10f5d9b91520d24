/*
 * Stand-in for the element plug-in's plan prevalidation for the base station, the mediator the host
 * hands in for the MRBTS root class (registered as a runtime object: the prevalidation service picks
 * every PrevalidationMediator from getObjects and keys it by getRootObjectName()). It checks one site
 * of a plan against the stand-in device's own plain rule set:
 *   1. MRBTS has a btsName that is not blank.
 *   2. Every LNCEL lies directly under an LNBTS (its parent object's class is LNBTS).
 *   3. LNCEL phyCellId is given and is an integer 0..503.
 *   4. LNCEL phyCellId is unique within the site (every cell sharing a value is reported).
 *   5. LNCEL earfcnDL is given and is an integer 0..262143.
 * An object with operation="delete" is leaving the site: its parameters are not checked and it takes
 * no part in the uniqueness check. Every break of a rule is an ERROR result naming the object, the
 * parameter and what is wrong; a site without any gets one OK result saying how many objects were
 * checked. The results of a site go to the result handler in one context, once per site.
 */
package standin.prevalidation;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationResultHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MrbtsPrevalidationMediator implements PrevalidationMediator {

    public static final String ROOT_CLASS = "MRBTS";
    static final int PHY_CELL_ID_MAX = 503;
    static final int EARFCN_MAX = 262143;

    private static final String INVALID_VALUE = "Invalid parameter value";
    private static final String MISSING_VALUE = "Missing mandatory parameter";
    private static final String BAD_STRUCTURE = "Incomplete configuration";

    private final Logger myLogger = Logger.getLogger(getClass());

    @Override
    public String getRootObjectName() {
        return ROOT_CLASS;
    }

    @Override
    public void validate(RAMLEntry entry, PrevalidationResultHandler handler) {
        RAMLManagedObject root = entry.getRootObject();
        RAMLValidationContext context = new RAMLValidationContext(root.getDistName());
        try {
            int checked = check(root, context);
            if (context.getResults().isEmpty()) {
                RAMLValidationResult ok = result(root, "", "Site validated",
                        checked + " managed object(s) checked, no faults found");
                ok.setState(RAMLValidationResult.State.OK);
                context.addResult(ok);
            }
        } catch (RuntimeException e) {
            myLogger.error("Validation of site " + root.getDistName() + " failed", e);
            context.addResult(result(root, "", "Validation failed", String.valueOf(e.getMessage())));
        }
        handler.handleValidationResult(context);
    }

    /** Applies the rules to the site under the given root; returns the number of objects checked. */
    int check(RAMLManagedObject root, RAMLValidationContext context) {
        List<RAMLManagedObject> site = new ArrayList<>();
        site.add(root);
        site.addAll(root.getChildMOs());

        if (!isDelete(root) && isBlank(value(root, "btsName"))) {
            context.addResult(result(root, "btsName", MISSING_VALUE, "MRBTS must have a btsName"));
        }

        Map<Integer, List<RAMLManagedObject>> cellsByPci = new LinkedHashMap<>();
        for (RAMLManagedObject mo : site) {
            if (!"LNCEL".equals(mo.getMOClass())) {
                continue;
            }
            RAMLManagedObject parent = mo.getParentMO();
            if (parent == null || !"LNBTS".equals(parent.getMOClass())) {
                context.addResult(result(mo, "", BAD_STRUCTURE, "LNCEL must lie under an LNBTS, its parent is "
                        + (parent == null ? "missing" : parent.getDistName())));
            }
            if (isDelete(mo)) {
                continue;
            }
            Integer pci = integer(mo, "phyCellId", 0, PHY_CELL_ID_MAX, context);
            if (pci != null) {
                cellsByPci.computeIfAbsent(pci, k -> new ArrayList<>()).add(mo);
            }
            integer(mo, "earfcnDL", 0, EARFCN_MAX, context);
        }

        for (Map.Entry<Integer, List<RAMLManagedObject>> e : cellsByPci.entrySet()) {
            List<RAMLManagedObject> cells = e.getValue();
            if (cells.size() < 2) {
                continue;
            }
            for (RAMLManagedObject cell : cells) {
                List<String> others = new ArrayList<>();
                for (RAMLManagedObject other : cells) {
                    if (other != cell) {
                        others.add(other.getDistName());
                    }
                }
                context.addResult(result(cell, "phyCellId", INVALID_VALUE, "phyCellId " + e.getKey()
                        + " is not unique in the site, also used by " + String.join(", ", others)));
            }
        }
        return site.size();
    }

    /** The parameter as an int within min..max, or null after adding the fault to the context. */
    private static Integer integer(RAMLManagedObject mo, String name, int min, int max,
            RAMLValidationContext context) {
        String text = value(mo, name);
        if (isBlank(text)) {
            context.addResult(result(mo, name, MISSING_VALUE, name + " must be given"));
            return null;
        }
        int value;
        try {
            value = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            context.addResult(result(mo, name, INVALID_VALUE, name + " must be an integer, not \"" + text.trim() + "\""));
            return null;
        }
        if (value < min || value > max) {
            context.addResult(result(mo, name, INVALID_VALUE, name + " " + value + " is outside " + min + ".." + max));
            return null;
        }
        return value;
    }

    private static String value(RAMLManagedObject mo, String name) {
        RAMLParameter p = mo.getParameter(name);
        return p == null ? null : p.getValue();
    }

    private static boolean isDelete(RAMLManagedObject mo) {
        return "delete".equalsIgnoreCase(mo.getOperation());
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static RAMLValidationResult result(RAMLManagedObject mo, String parameter, String text, String details) {
        RAMLValidationResult result = RAMLValidationResult.createErrorResult();
        result.setVersion(mo.getVersion() == null ? "" : mo.getVersion());
        result.setDistName(mo.getDistName());
        result.setParameterName(parameter);
        result.setText(text);
        result.setDetails(details);
        return result;
    }
}
