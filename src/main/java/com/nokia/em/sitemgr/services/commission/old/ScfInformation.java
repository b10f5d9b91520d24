package com.nokia.em.sitemgr.services.commission.old;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class that holds information about SCFs.
 * Information can be accessed by element name.
 */
public class ScfInformation {

	/**
	 * Keyed by element name, holding at most one entry per name.
	 */
	private final Map<String, ScfEntry> myEntries;
	private int myTemplateCount;
	private boolean myProcessingInterrupted = false;
	
	public ScfInformation() {
		myEntries = new HashMap<String, ScfEntry>();
	}
	
	/**
	 * The copy shares the same ScfEntry objects. The interrupted flag is not copied and starts
	 * false.
	 */
	public ScfInformation(ScfInformation info) {
		this();
		for (ScfEntry entry : info.getEntries()) {
			addEntry(entry);
		}
		setTemplateCount(info.getTemplateCount());
	}
	
	/**
	 * Get the template count in SCF archive.
	 * @return int Count of templates in SCF archive.
	 */
	public int getTemplateCount() {
		return myTemplateCount;
	}
	
	/**
	 * Set the count of templates in SCF archive.
	 * @param count int value of the template count.
	 */
	public void setTemplateCount(int count) {
		myTemplateCount = count;
	}
	
	/**
	 * Add a single ScfEntry to information.
	 * @param entry The ScfEntry to add.
	 */
	public void addEntry(ScfEntry entry) {
		// An entry with an existing element name replaces the earlier one. A null entry throws
		// NullPointerException.
		myEntries.put(entry.getElementName(), entry);
	}
	
	/**
	 * Get a single ScfEntry based on element name.
	 * @param mediatorName Name of the element that the entry is searched for.
	 * @return ScfEntry or null if entry wasn't found.
	 */
	public ScfEntry getEntry(String mediatorName) {
		return myEntries.get(mediatorName);
	}
	
	/**
	 * Remove an entry from ScfInformation
	 * @param mediatorName Name of the element that the entry is removed for.
	 * @return boolean True if removing was successful, false otherwise.
	 */
	public boolean removeEntry(String mediatorName) {
		return myEntries.remove(mediatorName) != null;
	}
	
	/**
	 * Get a single ScfEntry based on CommissionMediator.
	 * @param mediator Mediator that the entry is searched for.
	 * @return ScfEntry or null if entry wasn't found.
	 */
	public ScfEntry getEntry(CommissionMediator mediator) {
		// A null mediator gives null without a lookup.
		return mediator==null ? null : myEntries.get(mediator.getElement().getName());			
	}
	
	/**
	 * Get all current SCF entries.
	 * @return List<ScfEntry> containing all the SCFEntries.
	 */
	public List<ScfEntry> getEntries() {
		// Returns a new list, so changing it does not affect the map. The order is unspecified.
		return new ArrayList<ScfEntry>(myEntries.values());
	}
	
	/**
	 * Clear all entries.
	 */
	public void clearEntries() {
		myEntries.clear();
	}
	
	/**
	 * Check if all entries' SCFs are valid.
	 * @return boolean True if all are valid, false otherwise.
	 */
	public boolean areAllValid() {
		// With no entries this returns true, as areAllInvalid does too.
		for(ScfEntry entry : myEntries.values()) {
			if (entry.isValid() == false) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Check if all entries' SCFs are invalid.
	 * @return boolean True if all are invalid, false otherwise.
	 */
	public boolean areAllInvalid() {
		for(ScfEntry entry : myEntries.values()) {
			if (entry.isValid()) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * True when no entry has a location, including when there are no entries.
	 */
	public boolean allDontHaveLocation() {
		for(ScfEntry entry : myEntries.values()) {
			if (entry.getLocation() != null)
			{
			    return false;
			}
		}
		return true;
	}
	
	/**
	 * Check if all entries are "accepted".
	 * @return boolean True if all are "accepted", false otherwise.
	 */
	public boolean areAllAccepted() {
		// Uses canBeUsed, so each entry must also be valid and have a location.
		for(ScfEntry entry : myEntries.values()) {
			if (entry.canBeUsed() == false) {
				return false;
			}
		}
		return true;
	}
	
	public final void setProcessingInterrupted(boolean canceled) {
		myProcessingInterrupted = canceled;
	}
	
	public final boolean isProcessingInterrupted() {
		return myProcessingInterrupted;
	}
	
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("Entries [");
		for (Map.Entry<String, ScfEntry> entry : myEntries.entrySet()) {
			strBuilder.append("["+entry.getKey()+" "+entry.getValue()+"]");
		}
		strBuilder.append("]");
		return strBuilder.toString();			
	}	
}
