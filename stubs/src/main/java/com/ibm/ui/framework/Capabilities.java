/*
 * Stand-in for the panel renderer's bean capabilities (not part of this program).
 */
package com.ibm.ui.framework;

/** What a bean can do beyond its getters and setters; beans that return null have no extras. */
public class Capabilities {
}
