package com.ibm.hmc.ui.common;

/**
 * A container of the data groups of a wizard, each with the panel bean that shows it.
 */
public interface BeanGroupContainer
{
}
