/*
 * Defines the menu category whose ID, OperationsSuspensionMenuID, is the value both suspend tasks
 * return from getCategory, with CecOperationsTaskCategory as its parent. getLabel loads the
 * localized label for the given locale from a resource bundle under the key SuspensionCategory.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.usmi.kernel.task.DefaultTaskCategory;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SuspensionCategory extends DefaultTaskCategory {

    private final String RESOURCE_BUNDLE = "com.ibm.dpsm.console.auiml.nl1.dpsm_auiml_portfolio";
    public static final String RESOURCE_PREFIX = "Suspension";

    private static Logger logger = Logger.getLogger("com.ibm.dpsm.console.util");

    /**
     * Constructor
     */
    public SuspensionCategory( ) {
        // empty constructor
    }

    public String getLabel( Locale locale ) {

        String label = null;

        // If the bundle or the key is missing, the exception is logged and null is returned
        // instead of a label.
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, locale);
            label = bundle.getString(RESOURCE_PREFIX + "Category");
        } catch (MissingResourceException mre) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.WARNING, this.getClass().getName(), "getLabel",
                        "unexpected exception:", mre);
            }
        }

        return label;
    }

	/**
	 * The suspend tasks return this same text as a literal from getCategory, so any change here
	 * must be made there too.
	 */
	public static final String MENU_ID = "OperationsSuspensionMenuID";

	public String getID() {
		return MENU_ID;
	}

	public String getParent() {
		return "CecOperationsTaskCategory";
	}
}
