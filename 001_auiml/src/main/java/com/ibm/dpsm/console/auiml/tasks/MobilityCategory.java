/*
 * Defines the mobility menu category that the migration and migration validation tasks return from
 * getCategory. getParent places it under CecOperationsTaskCategory. getLabel resolves its display
 * text per locale from the shared portfolio resource bundle.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.usmi.kernel.task.DefaultTaskCategory;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Task category for mobility displayed in the portfolio.
 * 
 */

public class MobilityCategory extends DefaultTaskCategory {
	private final String RESOURCE_BUNDLE = "com.ibm.dpsm.console.auiml.nl1.dpsm_auiml_portfolio";
	public static final String RESOURCE_PREFIX = "Mobility";
	// a new logger
	private static Logger logger = Logger.getLogger("com.ibm.dpsm.console.util");
	public static final String MENU_ID = "OperationsMobilityMenuID";

	
	/**
	 * Returns the label associated with the category
	 */
	
	public String getLabel(Locale i_Locale){
		
		String label = null;
		try {
			ResourceBundle resourceBundle = ResourceBundle.getBundle(
                    RESOURCE_BUNDLE, i_Locale);
			// Reads the key MobilityCategory. If the bundle or key is missing, the exception is
			// caught and logged, and null is returned.
			label = resourceBundle.getString(RESOURCE_PREFIX + "Category");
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
		return "CecOperationsTaskCategory";
		
	}


}
