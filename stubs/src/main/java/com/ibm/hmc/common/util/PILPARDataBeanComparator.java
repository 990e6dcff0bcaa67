/*
 * Stand-in for the server's comparator of partitions (not part of this program), doing its real
 * work: partitions compare by their ids.
 */
package com.ibm.hmc.common.util;

import com.ibm.hsc.client.PILPARDataBean;

import java.util.Comparator;

public class PILPARDataBeanComparator implements Comparator<PILPARDataBean> {

	public int compare(PILPARDataBean a, PILPARDataBean b) {
		return Integer.compare(a.getLparID().intValue(), b.getLparID().intValue());
	}
}
