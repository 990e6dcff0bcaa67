package com.ibm.hmc.ui.profile.constants;

/**
 * Constants shared by the profile and system plan panels. The panels that implement it use none
 * of its members yet.
 */
public interface ProfileTaskConstants
{
}
