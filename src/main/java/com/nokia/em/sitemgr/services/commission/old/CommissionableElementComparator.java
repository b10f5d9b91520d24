package com.nokia.em.sitemgr.services.commission.old;

import java.util.Comparator;

/**
 * A comparator class to compare two elements with each other and decide which needs to done first.
 * To be more clear, in case of "BTS-1", "TRS-10S" and "RADIO-234" it decides that "BTS-1" is the
 * first and "RADIO-234" is second.
 *
 * 
 */
public class CommissionableElementComparator implements Comparator {

    /**
     * Compares this object with the specified object for order.
     * Returns a negative integer, zero, or a positive integer as this object is less than, equal 
     * to, or greater than the specified object. All objects should be either CommissionableElement or CommissionMediator.
     * Otherwise it throws <b>ClassCastException</b>.
     *
     * @param o1        One of the objects.
     * @param o2        The other of the objects.
     * @return Comparing result.
     * @throws ClassCastException if the specified object's type prevents it from being compared to this Object.
     */
    public int compare(Object o1, Object o2) {
        int ord1 = 0;
        int ord2 = 0;
        if (o1 instanceof CommissionableElement && o2 instanceof CommissionableElement) {
            ord1 = getElementOrdinal((CommissionableElement)o1);
            ord2 = getElementOrdinal((CommissionableElement)o2);
        } else if (o1 instanceof CommissionMediator && o2 instanceof CommissionMediator) {
            CommissionableElement ce1 = ((CommissionMediator) o1).getElement();
            CommissionableElement ce2 = ((CommissionMediator) o2).getElement();
            ord1 = getElementOrdinal(ce1);
            ord2 = getElementOrdinal(ce2);
        } else {
            // Mixing an element with a mediator, or passing any other type, is rejected.
            throw new ClassCastException();
        }
        return (ord1 - ord2);
    }

    /**
     * Determines the element order.
     * 
     * @return   The order number.
     */
    private int getElementOrdinal(CommissionableElement ce) {
        // Integer.MIN_VALUE means no ordinal was set. An explicit ordinal always wins over
        // matching by name.
        if (ce.getOrdinal() != Integer.MIN_VALUE) {
            return ce.getOrdinal();
        }
        // The first constant found in the upper-cased name decides, so "BTS-1" gives 0,
        // "RADIO-234" gives 1 and "TRS-10S" gives 2. A null name throws NullPointerException.
        for (ElementOrder o : ElementOrder.values()) {
            if (ce.getName().toUpperCase().contains(o.name())) {
                return o.ordinal();
            }
        }        
        throw new IllegalArgumentException("The element ordinal cannot be resolved.");
    }
    
    /**
     * Declaration order is the commissioning order. Reordering these constants changes the sort.
     */
    private enum ElementOrder {
        BTS, RADIO, TRS
    }
    
}
