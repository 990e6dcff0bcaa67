/*
 * Stand-in for the managed-system server's object manager of managed systems (not part of this
 * program). The code only declares a field of this type.
 */
package com.ibm.hsc.objmgr.cec;

public class OmCecMgr {
}
