/*
 * Reduces an original managed object, in place, to the delta needed to reach an updated object.
 * updateObject marks it deleted and strips it when there is no updated object. Otherwise
 * handleUpdate replaces its lists and parameters with only the changed ones and sets operation
 * update, or removes the object from its CM data if nothing changed. Lists absent from the update
 * become empty named lists and, when enabled, parameters absent from it are emitted with empty
 * values. On WNBTS and FlexiLite products, optional booleans equal to their default are left out
 * unless originally set. A separate pass trims default-no-GUI parameters from the updated object.
 */
package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RAMLUpdater
{
	private final Logger myLogger = Logger.getLogger(RAMLUpdater.class);
	/**
	 * When true, as with the no-argument constructor, parameters present in the original but
	 * missing from the update are emitted with an empty value to signal removal.
	 */
	private boolean myIsAddDeletedParameter;

   public RAMLUpdater()
    {
        this.myIsAddDeletedParameter = true;
    }

    public RAMLUpdater(boolean isDeleteParameterAdded)
    {
        this.myIsAddDeletedParameter = isDeleteParameterAdded;
    }

	public void updateObject(RAMLManagedObject originalObject, RAMLManagedObject updatedObject) 
	{
		if (updatedObject == null) 
		{
			// Deletion keeps only the object identity, so lists and parameters are stripped before
			// the object is sent.
			originalObject.setOperation("delete");
			originalObject.clearLists();
			originalObject.clearParameters();
		}
		else
		{
			if (handleUpdate(originalObject, updatedObject))
			{
				originalObject.setOperation("update");
			}
			else 
			{
				// An unchanged object is dropped from its CM data, so it must belong to one; the
				// delta then carries nothing for it.
				originalObject.getCMData().removeMO(originalObject);
			}
		}
	}

	/**
	 * Does nothing on WNBTS or with a null updated object. For each parameter or list with
	 * default-no-GUI support, the original's value is copied back when the original has it, so a
	 * later comparison sees no change; otherwise it is removed unless mandatory. Mandatory ones
	 * absent from the original stay as they are.
	 */
	public void removeParametersShouldNotSendDueToAddDefaultNoGuiSupport(RAMLManagedObject originalObject, RAMLManagedObject updatedObject)
    {
        if (!ProductInfo.isWNBTS() && null != updatedObject)
        {
            List<RAMLParameter> parameters = updatedObject.getParameters();
            for (RAMLParameter parameter : parameters)
            {
                RAMLMetaParameter metaParameter = parameter.getMetaData();
                if (null != metaParameter && metaParameter.hasDefaultNoGuiSupport())
                {
                    if (null != originalObject && null != originalObject.getParameter(metaParameter.getName()))
                    {
                        updatedObject.setParameter(originalObject.getParameter(metaParameter.getName()));
                        myLogger.debug("Remove parameter from delta due to AddDefaultNoGuiSupport. Parameter name: "
                                + metaParameter.getName());
                    }
                    else if(!metaParameter.isMandatory())
                    {
                        updatedObject.removeParameter(metaParameter.getName());
                        myLogger.debug("Remove parameter from delta due to AddDefaultNoGuiSupport. Parameter name: "
                                + metaParameter.getName());
                    }
                }
            }

            List<RAMLList<?>> lists = updatedObject.getLists();
            for (RAMLList<?> list : lists)
            {
                RAMLMetaParameter metaParameter = list.getMetaData();
                if (null != metaParameter
                        && metaParameter.hasDefaultNoGuiSupport())
                {
                    if (null != originalObject && null != originalObject.getList(metaParameter.getName()))
                    {
                        updatedObject.removeList(metaParameter.getName());
                        updatedObject.addList(originalObject.getList(metaParameter.getName()));
                        myLogger.debug("Remove list from delta due to AddDefaultNoGuiSupport. List name: "
                                + metaParameter.getName());
                    }
                    else if (!metaParameter.isMandatory())
                    {
                        updatedObject.removeList(metaParameter.getName());
                        myLogger.debug("Remove list from delta due to AddDefaultNoGuiSupport. List name: "
                                + metaParameter.getName());
                    }
                }
            }
        }
    }


	private boolean handleUpdate(RAMLManagedObject originalObject, RAMLManagedObject sourceObject) 
	{
		// Both diffs read the original's current content, so each is built before the matching
		// clear; building lists also removes obsolete non-empty lists from the original.
		List<RAMLList<?>> changedLists = createChangedList(originalObject, sourceObject);
		originalObject.clearLists();
		for (RAMLList<?> changedList : changedLists)
		{
			originalObject.addList(changedList);
		}

		List<RAMLParameter> changedParams = createParamList(originalObject, sourceObject);
		originalObject.clearParameters();
		for (RAMLParameter changedParam: changedParams)
		{
			originalObject.setParameter(changedParam);
		}

		// False only when neither lists nor parameters changed, which makes updateObject drop the
		// object.
		return !changedLists.isEmpty() || !changedParams.isEmpty();
	}

	private List<RAMLParameter> createParamList(RAMLManagedObject originalObject, RAMLManagedObject sourceObject) 
	{
		List<RAMLParameter> changedParams = new ArrayList<RAMLParameter>();

		for (RAMLParameter param : sourceObject.getParameters()) 
		{
			// A changed parameter is kept when the product is neither WNBTS nor FlexiLite, or the
			// original had a non-empty value, or it is not an optional boolean at its default.
			// Example on WNBTS: an optional boolean defaulting to true, sent as "true" with no
			// original, is left out.
			RAMLParameter oldParam = originalObject.getParameter(param.getName());

			// on WNBTS / FlexiLite, exclude optional boolean parameters with default value
			// unless the original value is set
            if (!param.equals(oldParam)
					&& (!ProductInfo.isWNBTS() && !ProductInfo.isFlexiLite() || oldParam != null && !"".equals(oldParam.getValue()) || !isOptionalBooleanWithDefaultValue(param)))
			{
				// The delta gets a new parameter holding only the name and value.
				RAMLParameter changedP = new RAMLParameter(param.getName(), param.getValue());
				changedParams.add(changedP);
			}
		}

		if (myIsAddDeletedParameter)
        {

            for (RAMLParameter param : originalObject.getParameters())
            {
                // A commissionable parameter missing from the update, with metadata, a non-empty
                // value and not an excluded default boolean, is blanked in place and added itself:
                // original foo="5" with no foo in the update yields foo="".
                if (sourceObject.getParameter(param.getName()) == null && RAMLUtils.isParameterCommissionable(param))
                {
                    RAMLMetaParameter metaP = param.getMetaData();
                    if (metaP != null && !"".equals(param.getValue())
                            && (!ProductInfo.isWNBTS() && !ProductInfo.isFlexiLite()
                                    || !isOptionalBooleanWithDefaultValue(param)))
                    {
                        param.setValue("");
                        changedParams.add(param);
                    }
                }
            }
        }
		return changedParams;
	}


	/**
	*  Converts the default value of a decimal meta parameter into its
	*  internal integer representation, unless it is a special value.
	*
	*  @param rdv Default value to convert
	*  @param metaP Meta parameter holding the decimal type
	*  @return Converted default value
	*/
	public static String getDefaultForDecimal(RAMLDefaultValue rdv,RAMLMetaParameter metaP) {
		Integer multiplier;
		Integer divider;
		Double shift;

		RAMLDecimal decimalType = (RAMLDecimal)metaP.getValueType();
        multiplier = decimalType.getMultiplier();
        divider = decimalType.getDivisor();
        shift = decimalType.getShift();
        // Result is (default - shift) / multiplier * divisor, truncated toward zero by the int
        // cast: default 3.5, shift 1, multiplier 1, divisor 2 gives 5; default 7, shift 0,
        // multiplier 2, divisor 1 gives 3.5 and then 3. Special values skip the arithmetic but are
        // still truncated.
        double value = Double.valueOf(rdv.getValue().toString());
        if (!RAMLDecimalValidator.isSpecialValue(value, decimalType.getSpecialValues())) {
            value -= shift;
            value /= multiplier;
            value *= divider;
        }
        return String.valueOf((int)value);
	}

	/**
	 *  Construct the difference list by comparison of source object to given
	 *  original object. All changed lists are copied to the result.
	 * 
	 *  @param originalObject Object to compare
	 *  @param sourceObject Object to compare 
	 *  @return Changed lists
	 */
	private List<RAMLList<?>> createChangedList(RAMLManagedObject originalObject, RAMLManagedObject sourceObject) 
	{
		List<RAMLList<?>> changedLists = new ArrayList<RAMLList<?>>();
        for (RAMLList<?> list : sourceObject.getLists())
		{
			// A source list is reported when it differs from the original's same-named list,
			// except that an empty source list with no original counterpart is skipped. Changed
			// lists are copied via getListCopy rather than shared.
			if ((originalObject.getList(list.getName()) != null || list.size() != 0)
					&& !list.equals(originalObject.getList(list.getName())))
			{
				RAMLList<?> changedL = RAMLUtils.getListCopy(list, originalObject);
				changedLists.add(changedL);
			}
		}
		// Removals follow the changed lists in the result.
		changedLists.addAll(getObsoletedLists(originalObject, sourceObject));
		return changedLists;
	}

	/**
		*  Construct the list of obsoleted (i.e. available in original object
		*  but not in the arrived one) lists.
		*  These lists consists of only list identity with empty items.
		*  @param originalObject Object to compare
		*  @param updatedObject Updated object
		*  @return List of lists
		*/
	private List<RAMLList<?>> getObsoletedLists(RAMLManagedObject originalObject, RAMLManagedObject updatedObject)
	{
		List<RAMLList<?>> deleteLists = new ArrayList<RAMLList<?>>();
		for (RAMLList<?> list : originalObject.getLists())
		{
			// Only non-empty original lists missing from the update count; each is removed from
			// the original and replaced in the result by an empty list of the same name and kind,
			// which signals deletion.
			if (updatedObject.getList(list.getName()) == null && list.size() != 0)
			{
                RAMLList<?> tmpList = null;
                originalObject.removeList(list.getName());
                if (list instanceof RAMLParameterList)
                {
                    tmpList = new RAMLParameterList();
                    tmpList.setName(list.getName());
                }
                else
                {
                    tmpList = new RAMLItemList();
                    tmpList.setName(list.getName());
                }
                deleteLists.add(tmpList);
			}
		}
		return deleteLists;
	}

	private boolean isOptionalBooleanWithDefaultValue(RAMLParameter param)
	{
		try
		{
			RAMLMetaParameter metaP = param.getMetaData();
			RAMLValue type = metaP.getValueType();
			// Matches only optional boolean metadata whose default, as text, equals the value
			// exactly, so "true" matches but "TRUE" does not.
			if (metaP.isOptional() && type instanceof RAMLBoolean)
			{
				@SuppressWarnings("unchecked")
				RAMLDefaultValue<Boolean> rdv = ((RAMLSimpleType<Boolean>)type).getDefaultValue();
				if ( rdv != null && rdv.getValue() != null && 
                        param.getValue() != null && 
                        rdv.getValue().toString().equals(param.getValue()))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, such as missing metadata, is logged at debug and treated as not
			// excluded.
			Logger.getLogger(RAMLUpdater.class).debug( e.toString(), e);
		}
		// Default: Do not exclude
		return false;
	}
}
