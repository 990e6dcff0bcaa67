package com.ibm.hmc.ui.lpar.mobility.common;

import com.ibm.hmc.idp.client.PIHSCCECClient;
import com.ibm.hmc.idp.client.PIHSCClientObjectFactory;
import com.ibm.hmc.idp.client.PIHSCLPARClient;
import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.common.exceptions.PIHscClientException;
import com.ibm.hwmca.fw.task.PresentationTaskParms;

import java.util.Vector;

/**
 * Helpers shared by the partition mobility tasks: the managed systems that can take part in a
 * migration, the internal name of a system by its name, and the client of the task's partition.
 */
public class MobilityTaskAssistant {

	private static final String TRACE_MASKT = "JLPARMTA";

	/**
	 * @return the data beans of the console's managed systems that can migrate partitions; none
	 *         when fewer than two can (a partition cannot migrate to its own system) or when the
	 *         server refuses
	 */
	public static Vector getCECs() {
		Vector<PICECDataBean> cecs = new Vector<PICECDataBean>();
		try {
			// Asks the server on every call; only systems flagged as migration capable are kept.
			for (PICECDataBean cec : PIHSCClientObjectFactory.getInstance().createConsoleClient().getCECDataBeans()) {
				if (cec.isMigrationCapable()) {
					cecs.add(cec);
				}
			}
		} catch (PIHscClientException e) {
			log("getCECs", "failed: " + e.getMessage());
		}
		if (cecs.size() < 2) {
			cecs.clear();
		}
		log("getCECs", cecs.size() + " systems");
		return cecs;
	}

	/**
	 * @return the internal name ("TYPE-MODEL*SERIAL") of the managed system of that name, or null
	 */
	public static String getIntNameFromName(String cecName) {
		// Goes through getCECs, so with fewer than two capable systems every name gives null; the
		// name must match exactly, case included.
		for (Object cec : getCECs()) {
			if (((PICECDataBean) cec).getUserDefinedName().equals(cecName)) {
				return ((PICECDataBean) cec).getInternalName();
			}
		}
		log("getIntNameFromName", "no system " + cecName);
		return null;
	}

	/**
	 * @return the client of the task's first target partition on its managed system
	 */
	public static PIHSCLPARClient obtainLPARClient(PresentationTaskParms parms, PIHSCCECClient cecClient)
			throws PIHscClientException {
		// Only the first target id is used; an empty target list throws
		// ArrayIndexOutOfBoundsException.
		return PIHSCClientObjectFactory.getInstance().createLPARClient(parms.getTargetIds()[0], cecClient);
	}

	private static void log(String methodName, String message) {
		HMCLogger.info("GUI_SERVER", TRACE_MASKT, MobilityTaskAssistant.class.getName() + "." + methodName + "() " + message);
	}
}
