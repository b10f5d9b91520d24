/*
 * Stand-in for the commissionable that the base station element plug-in hands in (a runtime object
 * found through getObjects(Commissionable)). It owns the base station element of the stand-in
 * device and creates a mediator for it when a commissioning session asks.
 */
package standin.commission;

import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;

import java.util.ArrayList;
import java.util.List;

public class BtsCommissionable implements Commissionable {
    private final BtsElement myElement = new BtsElement();

    /** A mediator for this commissionable's own element; null for any other element. */
    public CommissionMediator create(CommissionSession session, CommissionMode mode, CommissionType type,
            CommissionableElement element) {
        if (element != myElement) {
            return null;
        }
        return new BtsMediator(session, mode, type, myElement);
    }

    /** The element, its status read from the device again. */
    public List<CommissionableElement> getCommissionableElements() {
        myElement.refresh();
        List<CommissionableElement> elements = new ArrayList<>();
        elements.add(myElement);
        return elements;
    }

    public BtsElement getElement() {
        return myElement;
    }
}
