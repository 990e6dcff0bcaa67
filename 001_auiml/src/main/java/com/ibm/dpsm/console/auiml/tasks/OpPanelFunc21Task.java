/*
 * Declares a class with no members, so only its type name exists.
 */
package com.ibm.dpsm.console.auiml.tasks;

public class OpPanelFunc21Task {

}
