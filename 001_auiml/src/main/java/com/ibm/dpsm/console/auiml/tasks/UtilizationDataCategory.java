package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.usmi.kernel.task.DefaultTaskCategory;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents the Utilization Data Category of HMC CEC tasks. Since this category is present in the Operations 
 * category, the getParent() method returns the parent's MenuID.
 * Every category has a unique ID, hence we have used the MENU ID in getID() to signify a unique category ID.
 */
public class UtilizationDataCategory extends DefaultTaskCategory {

    private final String RESOURCE_BUNDLE = "com.ibm.dpsm.console.auiml.nl1.dpsm_auiml_portfolio";
    public static final String RESOURCE_PREFIX = "UtilizationData";
    public static final String MENU_ID = "OperationsUtilizationDataMenuID";
    private static Logger logger = Logger.getLogger("com.ibm.dpsm.console.util");

    /**
     * Looks up the key UtilizationDataCategory from the bundle for the given locale; returns null
     * if that fails.
     */
    public String getLabel( Locale locale ) {

        String label = null;

        try {
            ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, locale);
            label = bundle.getString(RESOURCE_PREFIX + "Category");
        } catch (MissingResourceException mre) {
            // SEVERE is checked but the record goes out at WARNING, so the log line depends on the
            // SEVERE threshold.
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.WARNING, this.getClass().getName(), "getLabel",
                        "unexpected exception:", mre);
            }
        }

        return label;
    }

	/**
	 * Tasks in this category return this same ID from getCategory.
	 */
	public String getID() {
		return MENU_ID;
	}

	/**
	 * Nests this category under CecOperationsTaskCategory.
	 */
	public String getParent() {
		return "CecOperationsTaskCategory";
	}
}
