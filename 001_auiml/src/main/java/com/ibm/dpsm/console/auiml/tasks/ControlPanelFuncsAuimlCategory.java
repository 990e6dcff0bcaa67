/*
 * Defines the menu category that tasks join by returning MENU_ID from getCategory, as
 * IssueControlPanelFuncTask does; getParent nests it under "EsaTaskCategory", and its label is
 * read from the shared portfolio bundle.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.usmi.kernel.task.DefaultTaskCategory;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ControlPanelFuncsAuimlCategory extends DefaultTaskCategory {

    private static final String RESOURCE_BUNDLE = "com.ibm.dpsm.console.auiml.nl1.dpsm_auiml_portfolio";
    public static final String  RESOURCE_PREFIX = "ControlPanelFuncs";
 
    private static Logger logger = Logger.getLogger("com.ibm.dpsm.console.auiml.tasks");

    public static final String MENU_ID = "ControlPanelFuncsMenuID";

    /**
     * Looks the label up on each call for the given locale; a missing bundle or key yields null
     * instead of an exception, so callers must handle a null label.
     */
    public String getLabel(Locale locale) {
        String label = null;
        try{
            ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, locale);
            label = bundle.getString("ControlPanelFuncsCategory");
        } catch ( MissingResourceException mre ) {
            if (logger.isLoggable(Level.SEVERE))
                logger.logp(Level.WARNING, this.getClass().getName(), "getLabel", "unexpected exception:", mre);

        }
        return label;
    }

    public String getID() {
        return MENU_ID;
    }
    
    
	public String getParent()
	   {
	      return  "EsaTaskCategory";
	   }

}
