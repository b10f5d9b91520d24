/*
 * Stand-in for the host framework's validation-details controller: shows the results of a validation
 * context in its view.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;

public class ValidationDetailsController extends ControllerBase {
    public void setValidationContext(RAMLValidationContext context) {
        myModel = context;
        if (myView instanceof ValidationDetailsView) {
            ((ValidationDetailsView) myView).showContext(context);
        }
    }

    @Override
    public RAMLValidationContext getModel() {
        return (RAMLValidationContext) myModel;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible && myView instanceof ValidationDetailsView) {
            ValidationDetailsView view = (ValidationDetailsView) myView;
            if (!view.isShowing()) {
                view.setLocationRelativeTo(view.getOwner());
            }
        }
        super.setVisible(visible);
    }
}
