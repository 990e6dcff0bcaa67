/*
 * Defines the portfolio menu category that groups partition-data tasks. getID supplies the
 * identifier that the initialize and restore tasks return from getCategory. getParent nests the
 * category under the system configuration root menu. getLabel resolves the display text per locale
 * from a resource bundle.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.usmi.kernel.task.DefaultTaskCategory;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Task category for managing partition data, displayed in the portfolio.
 * 
 */

public class ManagePartitionDataCategory extends DefaultTaskCategory {
	private final String RESOURCE_BUNDLE = "com.ibm.dpsm.console.auiml.nl1.dpsm_auiml_portfolio";
	public static final String RESOURCE_PREFIX = "ManagePartition";
	// a new logger
	private static Logger logger = Logger.getLogger("com.ibm.dpsm.console.util");
	public static final String MENU_ID = "ManagePartitionDataMenuID";

	
	/**
	 * Returns the label associated with the category
	 */
	
	public String getLabel(Locale i_Locale){
		
		String label = null;
		try {
			ResourceBundle resourceBundle = ResourceBundle.getBundle(
                    RESOURCE_BUNDLE, i_Locale);
			// Reads the key ManagePartitionSubCategory. A missing bundle or key is caught and
			// logged, and null is returned in place of a label.
			label = resourceBundle.getString(RESOURCE_PREFIX + "SubCategory");
		} catch (MissingResourceException mre) { 
			 if (logger.isLoggable(Level.SEVERE)) 
	             logger.logp(Level.WARNING, this.getClass().getName(), "getLabel", "unexpected exception:", mre);
		}
		return label;
	}
	
	/**
	 * Method returns the menu category id
	 */
	@Override
	public String getID(){
		return MENU_ID;
	}
	

	@Override
	public String getParent(){
		return "SystemConfigurationRootMenu";
		
	}


}
