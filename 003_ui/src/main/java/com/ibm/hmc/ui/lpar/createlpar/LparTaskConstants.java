package com.ibm.hmc.ui.lpar.createlpar;

/**
 * Names shared by the LPAR task panel beans and tasklets.
 */
public interface LparTaskConstants {
}
