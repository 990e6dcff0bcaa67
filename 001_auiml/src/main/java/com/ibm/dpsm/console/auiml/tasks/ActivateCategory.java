package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.usmi.kernel.task.DefaultTaskCategory;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ActivateCategory extends DefaultTaskCategory
{
	//properties files for form the TaskCategory folder
	private final String RESOURCE_BUNDLE = "com.ibm.dpsm.console.auiml.nl1.dpsm_auiml_portfolio";
	public  static final String RESOURCE_PREFIX = "Activate";
	public  static final String MENU_ID= "OperationsActivateMenuID";
	private static Logger logger = Logger.getLogger("com.ibm.dpsm.console.util");
	
	/**
	 * Get the category label
	 *
	 * @param loc the locale for the resource bundle
	 */
	public String getLabel(Locale loc)
	{
		String label = null;
		try
		{
			// Any missing bundle or missing key yields a null label instead of an exception.
			ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, loc);
			label = bundle.getString(RESOURCE_PREFIX+"Category");
		}
		catch (MissingResourceException mre)
		{
			// The check is done at SEVERE but the message is logged at WARNING, so the two levels
			// should be kept in mind when changing logging settings.
			if(logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.WARNING, this.getClass().getName(), "getLabel", "unexpected exception:", mre);
			}
		}
		return label;
	}

	/**
	 * Returns the category identifier
	 *
	 * @return String
	 */
	public String getID()
	{
		// Task classes return this id from getCategory to appear under this category.
		return MENU_ID;
	}

	public String getParent()
	{
		return "CecOperationsTaskCategory";
	}
}
