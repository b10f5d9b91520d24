package com.nokia.em.sitemgr.services.plugin;

import com.nokia.em.poseidon.services.plugin.AbstractState;
import com.nokia.em.poseidon.services.plugin.PState;

/**
 * SEM File Mode plugin's state.
 */
public class FileModeState extends AbstractState {

	public enum SaveStatus {
		UNSAVED, SAVED, NO_CHANGES
	}

	private SaveStatus saveStatus;

	/**
	 * Public Constructor.
	 */
	public FileModeState() {
		super();
		saveStatus=SaveStatus.NO_CHANGES;
	}

	/**
	 * Constructor to create the file mode plugin state with
	 * specified status.
	 * @param status Plugin status.
	 */
	public FileModeState(PState.Status status) {

	  super(status);
	  saveStatus=SaveStatus.NO_CHANGES;

	}

	/**
	 * Constructor for creating File Mode plugin state
	 * with status, errorLabel, errorId.
	 * @param status Plugin status.
	 * @param errorLabel Plugin error message.
	 * @param errorId Plugin error id.
	 */
	public FileModeState(PState.Status status,
				String errorLabel,
				long errorId) {

	super(status, errorLabel, errorId);
	saveStatus=SaveStatus.NO_CHANGES;

	}

	public PState getCopy() {
		  try {
			  return (PState)super.clone();
		  }
		  catch (CloneNotSupportedException e) {

		  }
		  return null;
	}
	
	public PState.Level getLevel(){
		return PState.Level.ALL;
	}
	
	/** 
	 * Get the save status
	 * @return
	 */
	public SaveStatus getSaveStatus(){
		return saveStatus;
	}
	
	/** 
	 * Set the save status
	 */
	public void setSaveStatus(SaveStatus saveStatus){
		this.saveStatus=saveStatus;
	}
}
