package com.nokia.em.sitemgr.services.commission;

import java.util.Comparator;

/**
 * Comparator for two CommissionableElement objects (or CommissionMediator objects)
 */
public class CommissionableElementComparator implements Comparator
{

    /**
     * Ordering of elements by name
     */
    private enum ElementOrder
    {
        /**
         * Declaration order is the fallback ranking: RADIO is 0, BTS is 1 and TRS is 2.
         */
        RADIO, BTS, TRS
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(Object o1, Object o2)
    {
        int element1Ordinal;
        int element2Ordinal;
        // Both arguments must be the same kind. Mixing an element with a mediator, or passing
        // null, throws ClassCastException.
        if ((o1 instanceof CommissionableElement) && (o2 instanceof CommissionableElement))
        {
            //both are CommissionableElement
            element1Ordinal = getElementOrdinal((CommissionableElement) o1);
            element2Ordinal = getElementOrdinal((CommissionableElement) o2);
        }
        else if ((o1 instanceof CommissionMediator) && (o2 instanceof CommissionMediator))
        {
            //both are CommissionMediator
            element1Ordinal = getElementOrdinal(((CommissionMediator) o1).getElement());
            element2Ordinal = getElementOrdinal(((CommissionMediator) o2).getElement());
        }
        else
        {
            //unsupported or mixed types
            throw new ClassCastException();
        }

        // The result is negative when o1 sorts first. For example, a BTS name (1) against a TRS
        // name (2) gives -1.
        return element1Ordinal - element2Ordinal;
    }

    /**
     * Retrieve Equipment element ordinal depending on it's name.
     * @param element equipment element
     * @return the ordinal number of the given Equipment element (depending on name)
     */
    private int getElementOrdinal(CommissionableElement element)
    {
        // Verify whether we have module ordinal or not
        if (element.getOrdinal() != Integer.MIN_VALUE)
            return element.getOrdinal();

        // Otherwise try to figure previous ElementOrder depending on it's name.
        for (ElementOrder elemOrder : ElementOrder.values())
        {
            // Matching is case-insensitive through upper-casing, and the first enum constant found
            // wins. A name containing both RADIO and TRS resolves to 0. A null name throws
            // NullPointerException.
            if (element.getName().toUpperCase().contains(elemOrder.name()))
                return elemOrder.ordinal();
        }
        // An unmatched name aborts the whole sort instead of placing the element anywhere.
        throw new IllegalArgumentException("The element ordinal cannot be resolved.");
    }
}
