/*
 * Supplies text-field validators for the CMP reference number and pre-shared key, sending those
 * two types to private inner validators and every other type to the inherited DefaultCmpValidator
 * behaviour. getValidator returns the listener that checks the field text, and
 * getValidationMessage returns the headline and message texts for a failed check, both chosen by
 * the same VALIDATOR_TYPE. The inner validators read their texts from the outer class's resource
 * bundle, which is set up before the constructor body creates them.
 */
package com.nokia.em.sitemgr.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.certificate.CmpServerValidator;
import com.nokia.em.poseidon.gui.certificate.DefaultCmpValidator;
import com.nokia.em.sitemgr.gui.SitemgrValidator;
import com.nokiasiemens.widgets.text.PValidationEvent;
import com.nokiasiemens.widgets.text.PValidationException;
import com.nokiasiemens.widgets.text.PValidationListener;

import java.util.HashMap;

import javax.swing.text.Document;

/**
 * Sitemgr CMP validator
 *
 */
public class SitemgrCmpValidator extends DefaultCmpValidator {
    /**
     * Reference number validator 
     */
    protected CmpValidator myRefNumValidator;
    
    /**
     * PSK validator
     */
    protected CmpValidator myPskValidator;
    
    /**
     * Resource bundle 
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    
    /**
     * Constructor
     */
    public SitemgrCmpValidator() {
        // Each inner validator keeps its type so that validate can pick the length limit: 30 for
        // REF_NUM, 128 for PRE_SHARED_KEY.
        myRefNumValidator = new CmpValidator(VALIDATOR_TYPE.REF_NUM);
        myPskValidator = new CmpValidator(VALIDATOR_TYPE.PRE_SHARED_KEY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HashMap<String,String> getValidationMessage(VALIDATOR_TYPE validatorId) {
        // The inner validator's message method keys off the type passed to it, so forwarding
        // validatorId returns the texts that match this branch.
        if(validatorId == VALIDATOR_TYPE.REF_NUM) {
            return myRefNumValidator.getValidationMessage(validatorId);
        } else if(validatorId == VALIDATOR_TYPE.PRE_SHARED_KEY) {
            return myPskValidator.getValidationMessage(validatorId);
        } else {
            return super.getValidationMessage(validatorId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PValidationListener getValidator(VALIDATOR_TYPE validatorId) {
        if(validatorId == VALIDATOR_TYPE.REF_NUM) {
            return myRefNumValidator;
        } else if(validatorId == VALIDATOR_TYPE.PRE_SHARED_KEY) {
            return myPskValidator;
        } else {
            return super.getValidator(validatorId);
        }
    }

    /**
     * Customized validator specific for PSK and RefNum.
     */
    private class CmpValidator extends SitemgrValidator implements PValidationListener {
        /**
         * Reference number maximum length
         */
        protected static final int REF_MAX_LENGTH = 30;

        /**
         * PSK maximum length
         */
        protected static final int PSK_MAX_LENGTH = 128;
        
        /**
         * Minimum length
         */
        protected static final int MIN_LENGTH = 1;
        
       /**
        * Validator type
        */
       private VALIDATOR_TYPE myValidatorType;
        
        /**
         * Constructor. Creates a validator for the given type.
         * 
         * @param t The validator type.
         */
        public CmpValidator(VALIDATOR_TYPE t) {
            // Only validate reads this field; getValidationMessage uses its own parameter instead.
            myValidatorType = t;
        }

        /** 
         * @param e The event to validate.
         * @throws PValidationException If the change to the document was not valid.
         * @see com.nokiasiemens.widgets.text.PValidationListener#validate(com.nokiasiemens.widgets.text.PValidationEvent)
         */
        public void validate(PValidationEvent e) throws PValidationException {
            Document doc = e.getDocument();
            try {
                int maxLength;
                // Any type other than REF_NUM, including PRE_SHARED_KEY, gets the 128 limit.
                if(myValidatorType == VALIDATOR_TYPE.REF_NUM) {
                    maxLength = REF_MAX_LENGTH;
                } else {
                    maxLength = PSK_MAX_LENGTH;
                }

                // The whole document text is checked, not only the inserted or removed fragment.
                String text = doc.getText(0, doc.getLength());

                // An empty field is accepted even though MIN_LENGTH is 1, so clearing the field is
                // never rejected.
                if (text.equals("")) return;
                // The text is accepted only when both checkLength and checkCharacters return true.
                // For example, a 31-character reference number exceeds the limit of 30, skips this
                // block and reaches the throw below.
                if (checkLength(MIN_LENGTH, maxLength, text)) {
                    if (checkCharacters(text)) return;
                    
                }
            } catch (Exception ex) {
                // Any exception thrown while reading or checking the text makes validate return
                // normally, so the change is accepted.
                return;
            }
            // Reached only when the length check or the character check returned false.
            throw new PValidationException();
        }

        /**
         * Returns the error message texts for the given validator type
         * @param type validator type to return the texts for
         * @return the headline and message texts
         */
        public HashMap<String, String> getValidationMessage(VALIDATOR_TYPE type) {
            // Both branches use the same two keys. For any type other than PRE_SHARED_KEY or
            // REF_NUM, the map comes back empty.
            HashMap<String, String> map = new HashMap<String, String> ();
            if(type == VALIDATOR_TYPE.PRE_SHARED_KEY) {
                map.put("cmp_validation_fail_headline", myResourceBundle.getString("SitemgrCertificateFactory.Incorrect_PSK_Title"));
                map.put("cmp_validation_fail_message", myResourceBundle.getString("SitemgrCertificateFactory.Incorrect_PSK_Message"));
            } else if (type == VALIDATOR_TYPE.REF_NUM) {
                map.put("cmp_validation_fail_headline", myResourceBundle.getString("SitemgrCertificateFactory.Incorrect_RefNum_Title"));
                map.put("cmp_validation_fail_message", myResourceBundle.getString("SitemgrCertificateFactory.Incorrect_RefNum_Message"));
            }
            return map;            
        }
    }
}
