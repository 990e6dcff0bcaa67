/*
 * Defines the menu category with ID "HardwareInfoMenuID", labelled from the shared portfolio
 * bundle under the key "HardwareInfoCategory"; unlike ControlPanelFuncsAuimlCategory it does not
 * override getParent.
 */
package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.usmi.kernel.task.DefaultTaskCategory;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HardwareInfoAuimlCategory extends DefaultTaskCategory {

    private final String RESOURCE_BUNDLE = "com.ibm.dpsm.console.auiml.nl1.dpsm_auiml_portfolio";
    public static final String  RESOURCE_PREFIX = "HardwareInfo";
    private static Logger logger = Logger.getLogger("com.ibm.dpsm.console.util");

    public static final String MENU_ID = "HardwareInfoMenuID";
    

    /**
     * The bundle is loaded on each call for the caller's locale; when the bundle or key is
     * missing, the exception is caught and null is returned, so the menu may get no label.
     */
    public String getLabel(Locale locale) {
        String label = null;
        try{
            ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, locale);
            label = bundle.getString("HardwareInfoCategory");
        } catch ( MissingResourceException mre ) {
            if (logger.isLoggable(Level.SEVERE))
                logger.logp(Level.WARNING, this.getClass().getName(), "getLabel", "unexpected exception:", mre);

        }
        return label;
    }

    public String getID() {
        return MENU_ID;
    }

}
