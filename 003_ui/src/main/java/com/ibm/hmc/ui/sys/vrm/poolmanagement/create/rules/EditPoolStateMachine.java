package com.ibm.hmc.ui.sys.vrm.poolmanagement.create.rules;

/**
 * The rules of the pool panels that change a memory pool. A pool management panel bean may be
 * given one; the properties panels have no rules.
 */
public class EditPoolStateMachine {
}
