/*
 * Defines the menu category SysConfigVirtualResourcesMenuID, nested under
 * SystemConfigurationRootMenu, which the virtual network and virtual storage tasks name in
 * getCategory. getLabel reads the localized label for the given locale from a resource bundle.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.usmi.kernel.task.DefaultTaskCategory;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VirtualResourcesAuimlCategory extends DefaultTaskCategory {

    private final String RESOURCE_BUNDLE = "com.ibm.dpsm.console.auiml.nl1.dpsm_auiml_portfolio";
    public static final String RESOURCE_PREFIX = "VirtualResources";

    private static Logger logger = Logger.getLogger("com.ibm.dpsm.console.util");

    /**
     * Constructor
     */
    public VirtualResourcesAuimlCategory( ) {
        // empty constructor
    }

    public String getLabel( Locale locale ) {

        String label = null;

        // A missing bundle or key is caught and logged, and null is returned as the label.
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, locale);
            // The key ends in SubCategory, not Category as in the other categories here, so the
            // bundle must hold VirtualResourcesSubCategory.
            label = bundle.getString(RESOURCE_PREFIX + "SubCategory");
        } catch (MissingResourceException mre) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.WARNING, this.getClass().getName(), "getLabel",
                        "unexpected exception:", mre);
            }
        }

        return label;
    }

	public static final String MENU_ID = "SysConfigVirtualResourcesMenuID";

	public String getID() {
		return MENU_ID;
	}

	public String getParent() {
		return "SystemConfigurationRootMenu";
	}
}
