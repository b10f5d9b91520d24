package com.nokia.em.sitemgr.services.commission;

import java.util.List;

/**
 * <p>
 * <b>EXAMPLES</b><br>
 * Trs controller may send attributes to device using scf file and due to that
 * controller may create following CommisionableElement objects to record the
 * creation and status change of that object:
 * 
 * <ul>
 * <li>RNW master UNIQUEID</li>
 * <li>CELL UNIQUEID cellName for SCELLs</li>
 * </ul>
 * <p>
 * For any instance class implementing Commissionable and calling
 * CommissionableElement.Constructor:</br>
 * <ul>
 * <li>String elementName: often the fully qualifed name of the class may be
 * used. In some cases a file name would the best alternative.</li>
 * <li>boolean isAutoCreatedElement: <code>true</code> for elements that are
 * created automatically at startup and have logical other than user added
 * referencie to equipment. For instance, NodeB HW module should always be seen
 * by NetAct, and commissionable SCF element needs to be created to represent
 * communication to it.</li>
 * </ul>
 * <p>
 * Developer has to take care of eventually cleaning the commissionable element
 * object if it has inflatable status.
 * 
 *
 * 
 */
public interface Commissionable {

	/**
	 * <p>
	 * Factory method to create an appropriate CommissionMediator.
	 * Mediator will get some additional parameters from Commmission session
	 * in case this elements mediator is asked. Commission session can also
	 * decide if it is valid to offer this elements mediator (for example
	 * mediator for vendor objects when user is commission for non safecare
	 * passive network, this may be forbiddden). It is session logic
	 * to offer right mediator if multiple exists.
	 * 
	 * @param theSession
	 *            Context (Commission Session)
	 * @param theMode
	 *            Commission mode for mediator
	 * @param theType
	 *            Commission Type for mediator
	 * @param theObject
	 *            Object which should be commissioned by thediator
	 * @return An appropriate mediator or <code>null</code> if this object does
	 *         not want to commission the given object in currently set settings.
	 */
	public CommissionMediator create(CommissionSession theSession, CommissionMode theMode, CommissionType theType, CommissionableElement theObject);

	/**
	 * <p>
	 * Commissionable must know what objects it may commission. These together 
	 * comprise the commissionable object(s). 
	 * </p>
	 * @return Commissionable objects implemented by Commissionable
	 */
	public List<CommissionableElement> getCommissionableElements();
}
