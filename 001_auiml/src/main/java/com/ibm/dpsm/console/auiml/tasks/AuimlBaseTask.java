package com.ibm.dpsm.console.auiml.tasks;

import com.ibm.sysmgmt.resource.collection.RelationshipFilter;
import com.ibm.sysmgmt.resource.collection.RelationshipFilterClause;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.utils.DefaultISCPageTask;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base for console tasks that share one resource bundle and build their target criteria from
 * operating states, hypervisor capability tags and partition type, and serve as their own display
 * info.
 */
public abstract class AuimlBaseTask extends DefaultISCPageTask implements
		ITask, ITaskDisplayInfo {
	private final static String RESOURCE_BUNDLE = "com.ibm.dpsm.console.auiml.nl1.dpsm_auiml_portfolio";

	/**
	 * Prefix added to the bundle keys "Title", "Description" and "ContextChooserDescription"; each
	 * task needs all three keys under its prefix in the bundle.
	 */
	private final String m_ResourceNamePrefix;
	private final String m_TaskId;

	// Property to represent which type of Menu the Task will attach itself
	// to....
	public static final String OPERATIONS_MENU_ID = "CecOperationsTaskCategory";

	// Optional permission ID
	public static final String PERMISSION_ID = "HibernateVirtualServer";

	/**
	 * When true, CEC capability tags are joined with || (any one suffices); when false, the
	 * default, with && (all are required). Partition host filters always use &&.
	 */
	private boolean isORCapibilitisOperation;

	// This string represents the base criteria that is used by the
	// Task Dispatcher to determine whether the task should be
	// enabled or disabled for a particular target object.
	private static final String BASE_RESOURCE_CRITERIA;
	// Detailed States......
	protected static final int DETAILED_STATE_INCOMPLETE = 14;
	protected static final int DETAILED_STATE_RECOVERY = 12;
	protected static final int DETAILED_STATE_TERMINATED = 13;
	protected static final int DETAILED_STATE_DUMP_IN_PROGRESS = 7;
	protected static final int DETAILED_STATE_SERVICE_PROCESSOR_FAILOVER = 8;
	protected static final int DETAILED_STATE_VERSION_MISMATCH = 6;
	protected static final int DETAILED_STATE_PERFORMING_HARDWARE_DISCOVERY = 11;
	protected static final String PROPID_DETAILED_STATE = "DetailedState";

	// This define the LPAR Migration capabilities of the PHYP
	protected static final String PHYP_ACTIVE_LPAR_MIGRATION_SUPPORTED = "PHYP>ACTIVE_LPAR_MIGRATION_SUPPORTED=true";
	protected static final String PHYP_INACTIVE_LPAR_MIGRATION_SUPPORTED = "PHYP>INACTIVE_LPAR_MIGRATION_SUPPORTED=true";
	/**
	 * Hypervisor capability tags.
	 */
	protected static final String PHYP_HIBERNATION_CAPABLE = "PHYP>HIBERNATION_CAPABLE=true";
	protected static final String PHYP_MEMPOOL_CAPABLE = "PHYP>MEMORY_POOL_CAPABLE=true";

	protected static final String PHYP_REMOTERESTART_CAPABLE = "PHYP>PHYP_REMOTE_RESTART_CAPABLE=true";

	/**
	 * 
	 * Indicates System Type
	 */
	protected enum ObjectType {
		LPAR_TYPE, CEC_TYPE, FRAME_TYPE,
	};

	/**
	 * 
	 * Indicates Supported Partition Type
	 */
	protected enum PartitionType {
		ANY_LPAR, IBMI_ONLY, RPA_MM_VIOS_ONLY, VIOS_ONLY, RPA_ONLY, IBMI_AND_RPA,
	};

	/**
	 * ANY_LPAR adds no partition clause to the query; the other values only take effect for
	 * LPAR_TYPE.
	 */
	private PartitionType m_lparTypeSupported = PartitionType.ANY_LPAR;

	// Initialize the query string
	static {
		StringBuffer sb = new StringBuffer();
		sb.append("PlatformManagerType").append(" == 'DPSM'");

		// Every query starts with this clause, so only platform-manager-typed DPSM resources can
		// ever match.
		BASE_RESOURCE_CRITERIA = sb.toString();
	}

	/**
	 * Constructor
	 * 
	 * @param taskId
	 *            - The ID of the task
	 * @param resourceNamePrefix
	 *            - The resource bundle prefix of the task
	 */
	public AuimlBaseTask(String taskId, String resourceNamePrefix) {
		m_ResourceNamePrefix = resourceNamePrefix;
		m_TaskId = taskId;

	}

	public String getResourceBundle() {
		return RESOURCE_BUNDLE;
	}

	public String getResourceNamePrefix() {
		return m_ResourceNamePrefix;
	}

	public String getTaskID() {
		return m_TaskId;
	}

	/**
	 * The task object is its own ITaskDisplayInfo, so the title and description come from the
	 * methods below.
	 */
	public ITaskDisplayInfo getDisplayInfo() {
		return this;
	}

	public String[] getUIContext() {
		return null;
	}

	public boolean isCustomTask() {
		return false;
	}

	public boolean isMultiTargeted() {
		return false;
	}

	public int isTargeted() {
		return 1;
	}

	public int getLaunchType() {
		return 1;
	}

	public String getContextChooserDescription(Locale locale) {
		// A missing bundle or key throws MissingResourceException here; unlike the category
		// classes, this is not caught.
		ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE,
				locale);
		return bundle.getString(m_ResourceNamePrefix
				+ "ContextChooserDescription");
	}

	public String getDescription(Locale locale) {
		ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE,
				locale);
		return bundle.getString(m_ResourceNamePrefix + "Description");
	}

	public String getTitle(Locale locale) {
		ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE,
				locale);
		return bundle.getString(m_ResourceNamePrefix + "Title");
	}

	public PartitionType getLparTypeSupported() {
		return m_lparTypeSupported;
	}

	public void setLparTypeSupported(PartitionType ver) {
		m_lparTypeSupported = ver;
	}

	/**
	 * Same as the full overload with no hypervisor capability requirement.
	 */
	protected ResourceListCriteria getResourceListCriteria(
			ObjectType objectType,
			HashMap<Integer, List<Integer>> supportedOperatingStates,
			HashMap<Integer, List<Integer>> nonSupportedStates) {
		return getResourceListCriteria(objectType, supportedOperatingStates,
				nonSupportedStates, null);
	}

	/**
	 * This method helps the task writer to easily build the operational state
	 * list the task will support. It helps abstract details about resource
	 * collection filters so the task writer can focus on learning the operating
	 * states.
	 * <P>
	 * 
	 * @param objectType
	 *            - The object type we are deriving from, currently supported
	 *            ObjectType are LPAR,CEC and FRAME
	 * @param supportedOperatingStates
	 *            - A list of operating states (i.e. RUNNING or STARTED) which
	 *            the task supports. These states are OR'ed together in the
	 *            resource collection query.
	 * @param nonSupportedOperatingStates
	 *            - A list of operating states (i.e. STOPPED, STOPPING) which
	 *            the task does not support. These states are OR'ed together,
	 *            negated and appended to the resource collection query.
	 * @param requiredHypCapabilities
	 *            - the required hypervisor capabilities to include in the
	 *            query - such as hibernation, remote powerdown etc. This is
	 *            useful when the associated tasks must be supported by the
	 *            resources hosting hypervisor.
	 * @return The ResourceListCriteria describing the targets of the task.
	 */
	protected ResourceListCriteria getResourceListCriteria(
			ObjectType objectType,
			HashMap<Integer, List<Integer>> supportedOperatingStates,
			HashMap<Integer, List<Integer>> nonSupportedOperatingStates,
			String[] requiredHypCapabilities) {

		// start with BaseResourceCriteria
		StringBuffer queryBuilder = new StringBuffer(BASE_RESOURCE_CRITERIA);
		// Frames carry no Virtual clause; partitions match Virtual == 'true' and CECs match
		// 'false'.
		if (objectType != ObjectType.FRAME_TYPE) {
			queryBuilder.append(" && ");
			// VIRTUAL value 'true' represents Logical Partition only.
			queryBuilder.append("Virtual").append(" == ").append("'").append(
					objectType == ObjectType.LPAR_TYPE ? "true'" : "false'");

		}
		// A null or empty map adds nothing, so every operating state is allowed.
		if (supportedOperatingStates != null
				&& supportedOperatingStates.size() > 0) {
			queryBuilder.append(" && ");
			queryBuilder
					.append(buildStateQueryString(supportedOperatingStates));
		}

		if (nonSupportedOperatingStates != null
				&& nonSupportedOperatingStates.size() > 0) {
			// The whole disjunction of unsupported states is negated, e.g. " && ! (
			// (OperatingState == '22' && (DetailedState == '14' || DetailedState == '12')))".
			queryBuilder.append(" && !");
			queryBuilder.append(buildStateQueryString(nonSupportedOperatingStates));
		}

		// If required Hyp capabilities are mentioned as arguments then
		// add then to the query. We will only need this for CEC type objects
		// as hypervisor capabilities are chunked in as Tags on ServerHGE objects
		// not Logical Partitions
		if (objectType == ObjectType.CEC_TYPE && requiredHypCapabilities != null
				&& requiredHypCapabilities.length > 0) {

			// Capability tags are tested on the server itself only for CECs. For partitions they
			// go into the host relationship filter further down.
			queryBuilder.append(" && (");
			for (int i = 0; i < requiredHypCapabilities.length; i++) {
				queryBuilder.append("(HypervisorPlatformTags array-contains ");
				queryBuilder.append("'").append(requiredHypCapabilities[i]);
				queryBuilder.append("')");
				// The separator goes between items only, so a single tag gives
				// "((HypervisorPlatformTags array-contains 'tag'))" with no trailing operator.
				if (i < requiredHypCapabilities.length - 1) {
					if (isORCapibilitisOperation) {
						queryBuilder.append(" || ");
					} else {
						queryBuilder.append(" && ");
					}
				}

			}
			queryBuilder.append(")");
			
		}

		// Partition-type clauses only apply to LPAR targets. A CEC or frame task that sets a type
		// gets no extra restriction.
		if ( objectType == ObjectType.LPAR_TYPE && getLparTypeSupported() != PartitionType.ANY_LPAR ) {
			queryBuilder.append(" && (");
			if ( getLparTypeSupported() == PartitionType.IBMI_ONLY )
				queryBuilder.append("(VirtualSystemType == 'IBM i')");
			else if ( getLparTypeSupported() == PartitionType.RPA_MM_VIOS_ONLY ) {
				queryBuilder.append("(Architecture == 'ppc64_RPA') || (Architecture == 'ppc64_VIOS') || (Architecture == 'ppc64_MM')");
				
			}
			else if ( getLparTypeSupported() == PartitionType.VIOS_ONLY ) {
				queryBuilder.append("(Architecture == 'ppc64_VIOS')");
			}
			else if ( getLparTypeSupported() == PartitionType.RPA_ONLY ) {
				queryBuilder.append("(VirtualSystemType == 'AIX or Linux')");
			}
			else if ( getLparTypeSupported() == PartitionType.IBMI_AND_RPA )
				queryBuilder.append("(VirtualSystemType == 'IBM i') || (VirtualSystemType =='AIX or Linux')");

			queryBuilder.append(")");
		}

		// Frames are queried as PowerUnit resources; CECs and partitions both as Server, told
		// apart by the Virtual clause.
		ResourceFilter resourceFilter = new ResourceFilter(objectType == ObjectType.FRAME_TYPE ? "PowerUnit": "Server");

		resourceFilter.setFilterString(queryBuilder.toString());

		// Logical partition tasks that require hypervisor capabilities
		// check them on the hosting server through a relationship
		// filter clause added to the resource filter built above.

		if (objectType == ObjectType.LPAR_TYPE && requiredHypCapabilities != null
				&& requiredHypCapabilities.length > 0) {
			// created subordinate resource filter
			ResourceFilter hostResFilter = new ResourceFilter("Server");
			// A new buffer is needed, because the old one still holds the partition's own filter,
			// already applied above.
			queryBuilder = new StringBuffer();
			for (int i = 0; i < requiredHypCapabilities.length; i++) {
				queryBuilder.append("(HypervisorPlatformTags array-contains ");
				queryBuilder.append("'");
				queryBuilder.append(requiredHypCapabilities[i]).append("'");
				queryBuilder.append(")");
				if (i < requiredHypCapabilities.length - 1) {
					queryBuilder.append(" && ");
				}
			}
			hostResFilter.setFilterString(queryBuilder.toString());
			// The "intersection" clause keeps only partitions whose hosting Server matches every
			// listed tag; isORCapibilitisOperation is ignored here.
			RelationshipFilter hostsRelFilt = new RelationshipFilter("hosts");
			hostsRelFilt.setSourceResourceFilter(hostResFilter);
			RelationshipFilterClause hostsRelationshipClause = new RelationshipFilterClause("intersection");
			hostsRelationshipClause.addRelationshipFilter(hostsRelFilt);
			resourceFilter.addRelationshipFilterClause(hostsRelationshipClause);
		}

		ResourceListCriteria criteria = new ResourceListCriteria();
		criteria.addResourceFilter(resourceFilter);
		
		System.out.println("CRITERIA FILTER: " + criteria.toString());

		return criteria;
	}

	/**
	 * Builds "( A || B ...)" with one term per key. A key with a non-empty list becomes
	 * "(OperatingState == 'k' && (DetailedState == 'v1' || ...))", and a null or empty list
	 * matches the operating state alone. Key order follows HashMap iteration, which changes only
	 * the order of the terms, not the meaning.
	 */
	private String buildStateQueryString(
			HashMap<Integer, List<Integer>> operatingStates) {
		StringBuilder queryBuilder = new StringBuilder(" (");
		int i = 1;
		for (Integer theKey : operatingStates.keySet()) {
			List<Integer> theValues = operatingStates.get(theKey);
			if (theValues != null && theValues.size() > 0) {
				// We will need to AND the detailed states to the operating
				// states.
				queryBuilder.append(" (");
				queryBuilder.append("OperatingState").append(" == '").append(theKey).append("'");
				queryBuilder.append(" && (");
				int j = 1;
				for (Integer theValue : theValues) {
					queryBuilder.append(AuimlBaseTask.PROPID_DETAILED_STATE)
							.append(" == '").append(theValue).append("'");
					if (j < theValues.size()) {
						queryBuilder.append(" || ");
					}
					j++;
				}
				queryBuilder.append("))");
			} else {
				// We don't need to add detailed states
				queryBuilder.append("OperatingState").append(" == '").append(theKey).append("'");

			}

			// Counting against size() leaves no trailing || after the last key.
			if (i < operatingStates.size()) {
				queryBuilder.append(" || ");
			}
			i++;
		}
		queryBuilder.append(")");

		return queryBuilder.toString();
	}

	/**
	 * @return the isORCapibilitisOperation
	 */
	public boolean isORCapibilitisOperation() {
		return isORCapibilitisOperation;
	}

	/**
	 * @param isORCapibilitisOperation
	 *            the isORCapibilitisOperation to set
	 */
	public void setORCapibilitisOperation(boolean isORCapibilitisOperation) {
		this.isORCapibilitisOperation = isORCapibilitisOperation;
	}

}
