/*
 * Builds and merges RAML SCF deltas by comparing managed objects (MOs) that are matched on
 * distinguished name. createDeltaSCF turns the original root into the delta in place: RAMLUpdater
 * compares each original child with its counterpart, updated children with no counterpart are
 * copied in as creations, hidden lists and parameters are stripped, and small results are logged.
 * combineDeltaSFC works the other way, applying a delta CMData's update, delete and create
 * operations to a copy of a baseline. The static helpers check metadata flags and compare
 * parameter sets, and all MO matching goes through getCorrespondingObject.
 */
package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public final class DeltaSCFFactory
{

    /**
     * Passed to every RAMLUpdater that createDeltaSCF builds; because this is a field of the one
     * shared instance, setIsAddDeletedParameter affects all later deltas.
     */
    private boolean myIsAddDeletedParameter = true;

   /**
    * Singleton getter.
    *
    * @return DeltaSCF factory.
    */
    public static DeltaSCFFactory getInstance()
    {
        // The instance is created eagerly in a static field initialiser, so this never returns
        // null and needs no locking.
        return instance;
    }

    /**
     * Create delta SCF based on original and new RAMLManagedObject.
     *
     * @param originalRootObject original SCF root, baseline of the delta
     * @param updatedRootObject modified SCF root
     * @return Delta SCF.
     */
    public RAMLManagedObject createDeltaSCF(RAMLManagedObject originalRootObject, RAMLManagedObject updatedRootObject)
    {
        // With no baseline there is nothing to diff against, so the updated root is returned
        // unchanged as the whole delta after logging an error.
        if (originalRootObject == null) {
            Logger.getLogger(DeltaSCFFactory.class).error("Original SCF objects are missing!");
            return updatedRootObject;
        }

        // Update comments in CMData to original object.
        originalRootObject.getCMData().setHeader(updatedRootObject.getCMData().getHeader());
        // The original root is modified and returned, so the caller's baseline object itself
        // becomes the delta; copy it first if the baseline is still needed.
        boolean isSCFVersionMatch = originalRootObject.getVersion().equals(updatedRootObject.getVersion());
        // Roots match only when both dist name and version are equal; e.g. the same dist name with
        // a different version gives false, so the root is compared against null and the updated
        // root is added whole further down.
        boolean doesRootObjectsMatch = originalRootObject.getDistName().equals(updatedRootObject.getDistName()) &&
                                       isSCFVersionMatch;
        RAMLUpdater updater = new RAMLUpdater(myIsAddDeletedParameter);

        // Find difference in RAML root objects; a mismatching root is compared against nothing.
        updater.updateObject(originalRootObject,
            doesRootObjectsMatch ? updatedRootObject : null
        );

        // Snapshot taken before any updater call, so this loop walks a fixed set and the create
        // pass below matches against the children as they were before updating.
        List<RAMLManagedObject> originalOriginalList = new ArrayList<>(originalRootObject.getChildMOs());

        for (RAMLManagedObject originalObject : originalOriginalList)
        {
            // On a version mismatch every original child is paired with null, so none of them has
            // a counterpart in the update.
            RAMLManagedObject correspondingUpdatedObject = !isSCFVersionMatch ? null : getCorrespondingObject(updatedRootObject.getChildMOs(), originalObject);
            // Runs before updateObject for every pair, including pairs whose counterpart is null.
            updater.removeParametersShouldNotSendDueToAddDefaultNoGuiSupport(originalObject, correspondingUpdatedObject);
            updater.updateObject(originalObject, correspondingUpdatedObject);
        }

        for (RAMLManagedObject deltaObject : updatedRootObject.getChildMOs())
        {
            // Lookup uses the pre-update snapshot, not the live child list of the original root.
            RAMLManagedObject correspondingOriginalObject = !isSCFVersionMatch ? null : getCorrespondingObject(originalOriginalList, deltaObject);

            if (correspondingOriginalObject == null)
            {
                // Only updated children with no original counterpart reach here; when versions
                // differ, that is every updated child.
                handleCreate(originalRootObject, deltaObject);
            }
        }

        if (!doesRootObjectsMatch) {
            // In case the delta root has different "distname" or "version" - then add it to the
            // "original == combined" delta-SCF.
            originalRootObject.getCMData().addMO(updatedRootObject);
            // The version is switched only after the updated root is added, so the returned delta
            // carries the updated version.
            originalRootObject.setVersion(updatedRootObject.getVersion());
        }

        originalRootObject.getCMData().setAttribute("scope", "all");

        try
        {
            // A failure here is logged and swallowed, so a delta is still returned even if some
            // hidden items remain.
            removeNotSendParametersFromMo(originalRootObject);
        }
        catch(Exception e)
        {
            Logger.getLogger(DeltaSCFFactory.class).error("Failed in removing not sendable parameters from MO. "
                     + e.getMessage());
        }

        // The size check runs before printLogsForRAMLItem, which builds the full XML text even
        // when debug logging is off.
        if (!RAMLUtils.isHugeSCF(originalRootObject.getCMData()))
        {
            //Do not print too big Delta SCF.
            printLogsForRAMLItem(originalRootObject, "Delta SCF content:\n");
        }
        return originalRootObject;
    }

    /**
     * Remove lists and parameters whose metadata is hidden, and update MOs left empty.
     * @param managedObject root object whose CMData MOs are cleaned
     */
    public void removeNotSendParametersFromMo(RAMLManagedObject managedObject)
    {
        // Works on the CMData MO list, not on getChildMOs. Walking it backwards means that
        // removeMO at index i does not shift the entries still to be visited.
        List<RAMLManagedObject> Mos = managedObject.getCMData().getMOs();
        RAMLManagedObject childMo;
        
        for (int i = Mos.size() - 1; 0 <= i; --i){
            childMo = Mos.get(i);
            for (Object obj : childMo.getLists())
            {
                RAMLList list = (RAMLList)obj;
                if(list.getMetaData().isHidden())
                {
                    childMo.removeList(list.getName());
                }
            }

            for (Object obj : childMo.getParameters())
            {
                RAMLParameter parameter = (RAMLParameter)obj;
                if(parameter.getMetaData().isHidden())
                    childMo.removeParameter(parameter.getName());
            }
            // Only "update" MOs left with no lists and no parameters are dropped, because an empty
            // update carries no change; create or delete MOs stay even when empty.
            if("update".equals(childMo.getOperation()) && childMo.getLists().size() == 0 && childMo.getParameters().size() == 0){
                managedObject.getCMData().removeMO(childMo);
            }
        }
    }

    public void printLogsForRAMLItem(RAMLManagedObject rootObject, String header)
    {
        // The whole text is assembled before the debug call, whatever the logger level.
        StringBuilder xmlString = new StringBuilder();
        xmlString.append(header);
        if (rootObject != null)
        {
            // The root's own XML comes first, followed by each CMData MO in list order.
            xmlString.append(rootObject.toXmlString());
            if(rootObject.getCMData() != null)
            {
                for (RAMLManagedObject mo: rootObject.getCMData().getMOs())
                {
                    xmlString.append(mo.toXmlString());
                }
            }
        }
        else
        {
            xmlString.append("Null Root RAMLManagedObject!");
        }
        Logger.getLogger(DeltaSCFFactory.class).debug(xmlString.toString());
    }


    /**
    * Remove not commissionable object from delta SCF.
    * @param originalRootObject root object of the delta SCF
    * @return true if any object is removed.
    */
    public static boolean removeNotCommissionableObjects(RAMLManagedObject originalRootObject)
    {
        // Metadata is looked up by the root's version; without it nothing can be classified, so
        // the method returns false and leaves the tree untouched.
        RAMLMetaDataFile origianlMeta = RAMLUtils.getRAMLMetaDataFile(originalRootObject.getVersion());
        if (origianlMeta == null) return false;

        boolean removeOk = false;
        List<RAMLManagedObject> Mos = originalRootObject.getCMData().getMOs();
        int MoSize = Mos.size();
        // The backward walk keeps the indices below i valid after MO i is removed.
        for (int i = MoSize - 1; 0 <= i; --i)
        {
            RAMLManagedObject originalObject = Mos.get(i);
            RAMLMetaManagedObject metaObj = origianlMeta.getMetaManagedObject(
                originalObject.getMOClass());
            // When the MO's instance parameter is set by the system, the whole MO is removed and
            // its lists and parameters are not examined.
            if(isRAMLObjectSetBySystem(originalObject, metaObj))
            {
                originalRootObject.getCMData().removeMO(originalObject);
                removeOk = true;
            }
            else
            {
                for (Object obj : originalObject.getLists())
                {
                    RAMLList list = (RAMLList)obj;
                    if(isRAMLObjectSetBySystem(list, metaObj))
                    {
                        originalObject.removeList(list.getName());
                        removeOk = true;
                    }
                }

                for (Object obj : originalObject.getParameters())
                {
                    RAMLParameter parameter = (RAMLParameter)obj;
                    // Because && binds tighter than ||, a parameter is removed if the system sets
                    // it, or if it is both not commissionable and not unchangeable; an
                    // unchangeable, non-commissionable parameter is kept.
                    if(isRAMLObjectSetBySystem(parameter, metaObj) ||
                       !RAMLUtils.isParameterCommissionable(parameter) && !parameter.getMetaData().isUnChangeable())
                    {
                        originalObject.removeParameter(parameter.getName());
                        removeOk = true;
                    }
                }

                // An update left empty after the removals is dropped as well, and that also counts
                // as a removal in the result.
                if("update".equals(originalObject.getOperation()) && originalObject.getParameters().size() == 0 && originalObject.getLists().size() == 0)
                {
                    originalRootObject.getCMData().removeMO(originalObject);
                    removeOk = true;
                }
            }
        }
        return removeOk;
    }


    /**
     * A match needs the same root dist name and no list or parameter differences at the root. It
     * also needs the same child count, with every original child found by dist name and unchanged.
     * E.g. equal counts where one child has a new dist name give no counterpart for it, so the
     * result is false.
     */
    public static boolean isRAMLMOMatch(RAMLManagedObject originalRootObject, RAMLManagedObject updatedRootObject)
    {
        boolean doesRootObjectsMatch = originalRootObject.getDistName().equals(updatedRootObject.getDistName()) &&
            !isParemtersChanged(originalRootObject, updatedRootObject);

        boolean doesChildObjectsMatch = originalRootObject.getChildMOs().size() == updatedRootObject.getChildMOs().size();
        if (doesChildObjectsMatch)
        {
            for (RAMLManagedObject originalObject : originalRootObject.getChildMOs())
            {
                RAMLManagedObject correspondingUpdatedObject = getCorrespondingObject(updatedRootObject.getChildMOs(), originalObject);
                if (correspondingUpdatedObject == null)
                {
                    doesChildObjectsMatch = false;
                    // continue skips isParemtersChanged, which would otherwise receive a null
                    // counterpart.
                    continue;
                }

                if (isParemtersChanged(originalObject, correspondingUpdatedObject))
                {
                    doesChildObjectsMatch = false;
                }
            }
        }

        return doesRootObjectsMatch && doesChildObjectsMatch;
    }

    public static RAMLManagedObject combineDeltaSFC(RAMLManagedObject originalRootObject, RAMLCMData deltaCMData)
    {
        // The result is built from RAMLUtils.copy of the baseline, and every later change goes to
        // that copy rather than to originalRootObject.
        RAMLManagedObject originalCopy = RAMLUtils.copy(originalRootObject);
        for (RAMLManagedObject deltaObject : deltaCMData.getMOs())
        {
            // A delta MO with the root's dist name updates the root itself. Any other delta MO is
            // matched among the copy's children, and a null match lets an update become a create.
            if(deltaObject.getDistName().equals(originalCopy.getDistName()))
            {
                combineObject(originalCopy, deltaObject, originalCopy);
            }
            else
            {
                RAMLManagedObject correspondingUpdatedObject = getCorrespondingObject(originalCopy.getChildMOs(), deltaObject);
                combineObject(originalCopy, deltaObject, correspondingUpdatedObject);
            }
        }
        return originalCopy;
    }

    private static void combineObject(RAMLManagedObject originalRootObject, RAMLManagedObject deltaObject, RAMLManagedObject objectToBeUpdated) {
        if(deltaObject != null){
            String operation = deltaObject.getOperation();
            if(operation == null || "".equals(operation)){
                // A missing or empty operation is treated as update.
                handleCombineUpdate(originalRootObject, deltaObject, objectToBeUpdated);
                return;
            }

            // Operations other than update, delete and create are ignored, with no change and no
            // log.
            if(operation.equals("update"))
            {
                handleCombineUpdate(originalRootObject, deltaObject, objectToBeUpdated);
            }
            else if(operation.equals("delete"))
            {
                handleDelete(originalRootObject, objectToBeUpdated);
            }
            else if(operation.equals("create"))
            {
                handleCreate(originalRootObject, deltaObject);
            }

        }
    }

    private static void handleCreate(RAMLManagedObject originalRootObject, RAMLManagedObject deltaObject)
    {
        // No check is made here for an existing object with the same dist name; the delta object
        // is always copied into the root's CMData.
        RAMLUtils.copyTo(deltaObject, originalRootObject.getCMData());
    }

    private static void handleDelete(RAMLManagedObject originalRootObject, RAMLManagedObject correspondingUpdatedObject)
    {
        // A missing corresponding object is treated as already deleted, so the DELETE operation is ignored.
        if(correspondingUpdatedObject != null)
        {
            originalRootObject.getCMData().removeMO(correspondingUpdatedObject);
        }
    }

    private static void handleCombineUpdate(RAMLManagedObject originalRootObject, RAMLManagedObject deltaObject, RAMLManagedObject objectToBeUpdated)
    {
        if(objectToBeUpdated != null)
        {
            // Parameters are set one by one, while lists are replaced whole by handleUpdateLists.
            handleUpdateParameters(objectToBeUpdated, deltaObject);
            handleUpdateLists(objectToBeUpdated, deltaObject);
        }
        else
        {
            // In case a new MO is added to delta 
            handleCreate(originalRootObject, deltaObject);
        }
    }

    private static void handleUpdateLists(RAMLManagedObject originalObject, RAMLManagedObject sourceObject)
    {
        // Iterates over a new ArrayList copy of the source lists. Removing by name before adding
        // means a delta list replaces the baseline list of that name instead of merging entries.
        for (RAMLList list : new ArrayList<RAMLList>(sourceObject.getLists()))
        {
            originalObject.removeList(list.getName());
            originalObject.addList(list);
        }
    }

    /**
     * Any exception, such as a null metaManagedObject or a missing meta parameter, yields false,
     * so unknown items count as not set by the system.
     */
    private static boolean isRAMLObjectSetBySystem(Object ramlObj, RAMLMetaManagedObject metaManagedObject)
    {
        boolean isSetBySystem = false;
        try
        {
            if(ramlObj instanceof RAMLManagedObject)
            {
                isSetBySystem = metaManagedObject.getInstanceParameter().isSetByTheSystem();
            }
            if(ramlObj instanceof RAMLList)
            {
                RAMLMetaParameter p = metaManagedObject.getMetaParameter(((RAMLList)ramlObj).getName());
                isSetBySystem = p.isSetByTheSystem();
            }
            else if(ramlObj instanceof RAMLParameter)
            {
                RAMLMetaParameter p = metaManagedObject.getMetaParameter(((RAMLParameter)ramlObj).getName());
                isSetBySystem = p.isSetByTheSystem();
            }
        }
        catch(Exception ex)
        {
            isSetBySystem = false;
        }

        return isSetBySystem;
    }
    
    /**
     * True when a list or parameter is mandatory or optional and also unmodifiable in its meta
     * parameter; other object types, missing metadata or any exception give false.
     */
    public static boolean isRAMLObjectUnmodifiableAndMandatory(Object ramlObj, RAMLMetaManagedObject metaManagedObject)
    {
        boolean ret = false;
        try
        {
            if(ramlObj instanceof RAMLList)
            {
                RAMLMetaParameter p = metaManagedObject.getMetaParameter(((RAMLList)ramlObj).getName());
                ret = (p.isMandatory() || p.isOptional()) && p.isUnModifiable();
            }
            else if(ramlObj instanceof RAMLParameter)
            {
                RAMLMetaParameter p = metaManagedObject.getMetaParameter(((RAMLParameter)ramlObj).getName());
                ret = (p.isMandatory() || p.isOptional()) && p.isUnModifiable();
            }
        }
        catch(Exception ex)
        {
            ret = false;
        }

        return ret;
    }
    
    public static boolean containsUnmodifiable(RAMLManagedObject deltaMO)
    {        
        // The metadata version comes from the runtime property "scfVersion", not from the MO; if
        // no metadata or no meta MO is found, the result is false.
        RAMLMetaDataFile origianlMeta = RAMLUtils.getRAMLMetaDataFile((String)PoseidonRuntime.getRuntime().getRuntimeProperty("scfVersion"));
        if (origianlMeta != null){
            RAMLMetaManagedObject metaObj = origianlMeta.getMetaManagedObject(deltaMO.getMOClass());
            if(null != metaObj){
                // Returns at the first flagged item, and lists are checked before parameters.
                for (Object obj : deltaMO.getLists())
                {
                    RAMLList list = (RAMLList) obj;
                    if(isRAMLObjectUnmodifiable(list, metaObj)){
                        return true;
                    }
                }

                for (Object obj : deltaMO.getParameters())
                {
                    RAMLParameter parameter = (RAMLParameter) obj;
                    if(isRAMLObjectUnmodifiable(parameter, metaObj)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies the same rule as isRAMLObjectUnmodifiableAndMandatory: mandatory or optional and
     * unmodifiable, with any exception mapped to false.
     */
    public static boolean isRAMLObjectUnmodifiable(Object ramlObj, RAMLMetaManagedObject metaManagedObject)
    {
        boolean ret = false;
        try
        {
            if(ramlObj instanceof RAMLList)
            {
                RAMLMetaParameter p = metaManagedObject.getMetaParameter(((RAMLList)ramlObj).getName());
                ret = (p.isMandatory() || p.isOptional()) && p.isUnModifiable();
            }
            else if(ramlObj instanceof RAMLParameter)
            {
                RAMLMetaParameter p = metaManagedObject.getMetaParameter(((RAMLParameter)ramlObj).getName());
                ret = (p.isMandatory() || p.isOptional()) && p.isUnModifiable();
            }
        }
        catch(Exception ex)
        {
            ret = false;
        }

        return ret;
    }

    /**
     * Compares in both directions: every source list and parameter must equal the same-named
     * original, and every original parameter and list must exist in the source. E.g. original
     * {a=1, b=2} against source {a=1} passes the first two loops, but the third loop finds b
     * missing and returns true.
     */
    private static boolean isParemtersChanged(RAMLManagedObject originalObject, RAMLManagedObject sourceObject)
    {
        for (RAMLList list : new ArrayList<RAMLList>(sourceObject.getLists()))
        {
            if(!list.equals(originalObject.getList(list.getName())))
            {
                return true;
            }
        }

        for (RAMLParameter param : sourceObject.getParameters())
        {
            if(!param.equals(originalObject.getParameter(param.getName())))
            {
                return true;
            }
        }

        for (RAMLParameter param : originalObject.getParameters())
        {
            if(sourceObject.getParameter(param.getName()) == null)
            {
                return true;
            }
        }

        for (RAMLList list : new ArrayList<RAMLList>(originalObject.getLists()))
        {
            if(sourceObject.getList(list.getName()) == null)
            {
                return true;
            }
        }

        return false;
    }

    private static void handleUpdateParameters(RAMLManagedObject originalObject, RAMLManagedObject sourceObject)
    {
        // Only parameters named in the delta are set, so baseline parameters absent from the delta
        // keep their values.
        for (RAMLParameter param : sourceObject.getParameters())
        {
            originalObject.setParameter(param);
        }
    }

    /**
     * Linear search returning the first dist-name match, or null when there is none; with
     * duplicate dist names, later duplicates are never returned.
     */
    private static RAMLManagedObject getCorrespondingObject(List<RAMLManagedObject> listOfObjects, RAMLManagedObject toBeFoundMO)
    {
        for (RAMLManagedObject mo : listOfObjects)
        {
            if(mo.getDistName().equals(toBeFoundMO.getDistName()))
            {
                return mo;
            }
        }

        return null;
    }

    /**
     * Private, so the eagerly created instance is the only one.
     */
    private DeltaSCFFactory()
    {

    }

    /**
     * Changes the flag for every later createDeltaSCF call on the shared instance.
     */
    public void setIsAddDeletedParameter(boolean isAdded)
    {
        myIsAddDeletedParameter = isAdded;
    }

    private static final DeltaSCFFactory instance = new DeltaSCFFactory();

}
