package com.nokia.em.sitemgr.services.commission.old;

import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModel;

import java.util.List;
import java.util.ListIterator;

/**
 * Commission Model
 * 
 * Commission application model
 */
public class CommissionModel extends PWizardModel
{
    /**
     * Add group to specific level
     * 
     * @param group
     *            to be added
     */
    public void addGroup(CommissionWizardGroup group)
    {
        CommissionWizardGroup.Level level = group.getLevel();
        // Stays 0 when no group has a lower or equal level, which puts the new group first.
        int groupsPositionWithNeightbour = 0;
        // Iterate backwards to find possible on lower level or at the same level
        List<PWizardGroup> localGroups = getGroups();
        // Scans from the end, so the new group lands right after the last group whose level
        // ordinal is not higher. With ordinals [1, 3], a new 2 goes to index 1, and a new 3 goes
        // after the existing 3.
        ListIterator<PWizardGroup> listIterator = localGroups.listIterator(localGroups.size());
        while (listIterator.hasPrevious())
        {
            PWizardGroup previousGroup = listIterator.previous();
            // Groups of another type have no level, so they neither stop the scan nor set the
            // position.
            if (!(previousGroup instanceof CommissionWizardGroup))
            {
                continue;
            }
            CommissionWizardGroup previousCommissionGroup = (CommissionWizardGroup) previousGroup;
            if (previousCommissionGroup.getLevel().ordinal() > level.ordinal()) // Jump over groups that are on
            // higher level
            {
                continue;
            }
            else
            { // Found group on lower or same level, use its position
                // Adding one inserts after the neighbour, so groups of equal level keep their
                // insertion order.
                groupsPositionWithNeightbour = localGroups.indexOf(previousCommissionGroup) + 1;
                break;
            }
        }
        super.addGroup(group, groupsPositionWithNeightbour);
    }
}
