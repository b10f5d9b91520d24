package com.nokia.em.sitemgr.services.commission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Information retrieved during either checking for valid SCFs for every site
 * element or after SCF parameters are sent to elements. An information
 * describes an old generation of SCFs which are found in the same directory as
 * CCN. From this information it is possible to figure out which old SCFs are
 * still being used, which are irrelevant, etc..
 * 
 * 
 */
public class ScfInformation {

	/**
	 * Entries describing each element
	 */
	private final Map<String, ScfEntry> myEntries;

	/**
	 * Number of templates
	 */
	private int myTemplateCount;

	/**
	 * Flag that is set when the processing of SCF parameters is interrupted
	 * either by user action or task cancellation.
	 */
	private boolean myProcessingInterrupted = false;

	/**
	 * Creates empty scf information object
	 */
	public ScfInformation() {
		// One entry per element name.
		myEntries = new HashMap<>();
	}

	/**
	 * Copy constructor.
	 * 
	 * @param orig
	 */
	public ScfInformation(ScfInformation orig) {
		// The copy shares the same ScfEntry objects with the original, so changing an entry
		// affects both.
		this();
		for (ScfEntry entry : orig.getEntries()) {
			addEntry(entry);
		}
		// The processing-interrupted flag is not copied and stays false.
		setTemplateCount(orig.getTemplateCount());
	}
	
	/**
	 * Gets templateCount
	 * 
	 * @return templateCount
	 */
    public int getTemplateCount() {
        return myTemplateCount;
    }
    
    /**
     * Sets templateCount
     * 
     * @param templateCount
     */
    public void setTemplateCount(int templateCount) {
        this.myTemplateCount = templateCount;
    }
    
	/**
	 * Adds an entry to the SCF information object. Entry cannot be
	 * <code>null</code>
	 * 
	 * @param entry
	 */
	public void addEntry(ScfEntry entry) {
		// A second entry for the same element name replaces the first. A null entry throws on
		// getElementName.
		myEntries.put(entry.getElementName(), entry);
	}

	/**
	 * Returns entry connected with given element name
	 * 
	 * @param name
	 *            element name of the entry to get
	 * @return ScfEntry
	 */
	public ScfEntry getEntry(String name) {
		return myEntries.get(name);
	}

	/**
	 * Removes entry connected with given element name
	 * 
	 * @param name
	 *            element name of the entry to remove
	 * @return true if an entry was removed
	 */
    public boolean removeEntry(String name) {
        return myEntries.remove(name) != null;
    }

	/**
	 * Returns entry connected with given mediator
	 * 
	 * @param mediator
	 *            mediator of the entry to get
	 * @return ScfEntry
	 */
	public ScfEntry getEntry(CommissionMediator mediator) {
		// A null mediator yields null rather than an exception.
		if (mediator == null)
			return null;
		return myEntries.get(mediator.getElement().getName());
	}

	/**
	 * Returns list of all entries
	 * 
	 * @return List
	 */
	public List<ScfEntry> getEntries() {
		// A new list on every call, so callers may modify it freely. The order follows the HashMap
		// and is unspecified.
		return new ArrayList<>(myEntries.values());
	}

	/**
	 * Clears entries data completely
	 */
	public void clearEntries() {
		myEntries.clear();
	}

	/**
	 * Determines if all installed element have valid SCF.
	 * 
	 * @return boolean
	 */
	public boolean areAllValid() {
		// True when there are no entries.
		for (ScfEntry entry : myEntries.values()) {
			if (!entry.isValid())
				return false;
		}
		return true;
	}

   /**
    * Are the entries are of runtime merged type.
    * 
    * @return true, if entries are of runtime merged type
    */
   public boolean areEntriesRuntimeMerged() {
      // True if any single entry is merged, not all of them. False when there are no entries.
      return myEntries.values().stream().anyMatch(ScfEntry::isRuntimeViewMerged);
   }

	/**
	 * Checks if all the encountered errors are related to content of files
	 * 
	 * @return
	 */
	public boolean hasOnlyContentWarnings() {
		// False when every entry is valid, including when there are none, because then there are
		// no warnings to report.
		if (areAllValid())
			return false;
		else {
			// True only if every invalid entry is CONTENT_INCORRECT without an ERROR result. For
			// example, one such entry with only warnings among valid ones gives true.
			for (ScfEntry entry : myEntries.values()) {
				if (!entry.isValid()) {
					if (((!entry.getValidity().equals(ScfValidity.CONTENT_INCORRECT))) || entry.hasContentError())
						return false;
				}
			}
			return true;
		}
	}

	/**
	 * Checks if all entries are invalid
	 * 
	 * @return
	 */
	public boolean areAllInvalid() {
		// Also true when there are no entries, so on empty input this and areAllValid both return
		// true.
		for (ScfEntry entry : myEntries.values()) {
			if (entry.isValid())
				return false;
		}
		return true;
	}

	/**
	 * @return true if none of SCF entries have a file assigned.
	 */
	public boolean allDontHaveLocation() {
		// True when there are no entries.
		for (ScfEntry entry : myEntries.values()) {
			if (entry.getFile() != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true if all entries are accepted.
	 */
	public boolean areAllAccepted() {
		for (ScfEntry entry : myEntries.values()) {
			// Uses canBeUsed, so an accepted entry still fails this check unless it is also valid
			// and has a file.
			if (!entry.canBeUsed()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sets the flag signifying that the processing of SCFs was interrupted
	 * either by user action or task cancel.
	 * 
	 * @param flag
	 */
	public final void setProcessingInterrupted(boolean flag) {
		myProcessingInterrupted = flag;
	}

	/**
	 * Returns the flag signifying that the processing of SCFs was interrupted
	 * either by user action or task cancel.
	 * 
	 * @return
	 */
	public final boolean isProcessingInterrupted() {
		return myProcessingInterrupted;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("Entries [");
		// Entries appear in HashMap order, which is unspecified.
		for (Map.Entry<String, ScfEntry> entry : myEntries.entrySet()) {
			sb.append("[" + entry.getKey() + " " + entry.getValue() + "]");
		}
		sb.append("]");

		return sb.toString();
	}
}
