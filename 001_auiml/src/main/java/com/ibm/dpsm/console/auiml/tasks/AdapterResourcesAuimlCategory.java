/*
 * Defines a task menu category whose label comes from a resource bundle for the requested locale.
 * Its id and its parent id are fixed strings.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.usmi.kernel.task.DefaultTaskCategory;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AdapterResourcesAuimlCategory extends DefaultTaskCategory {
	
	/** Static fields.      */
    private static final String RESOURCE_BUNDLE = "com.ibm.dpsm.console.auiml.nl1.dpsm_auiml_portfolio";
	public  static final String RESOURCE_PREFIX = "Adapter";
	private static Logger logger = Logger.getLogger("com.ibm.dpsm.console.auiml.tasks");

	
    public static final String MENU_ID = "HardwareInfoAdapterMenuID";
    
    public String getLabel(Locale loc) {
		String label = null;
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, loc);
			// The key is the prefix followed by "SubCategory", which gives "AdapterSubCategory".
			label = bundle.getString(RESOURCE_PREFIX+"SubCategory");
		} catch (MissingResourceException mre) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.WARNING, this.getClass().getName(), "getLabel", "unexpected exception:", mre);
			}
		}
		// Stays null when the bundle or the key is missing for the locale.
		return label;
	}


	public String getID() {
		return MENU_ID;
	}
	
	 public String getParent() {
		 // This category sits under the menu with id "HardwareInfoMenuID".
		 return "HardwareInfoMenuID";
	 }

}
