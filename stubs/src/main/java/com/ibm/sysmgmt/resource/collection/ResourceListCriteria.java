/*
 * Stand-in for the console's resource collection query (not part of this program).
 */
package com.ibm.sysmgmt.resource.collection;

import java.util.ArrayList;
import java.util.List;

/** The targets of a task: a list of resource filters, or an object type with a filter string. */
public class ResourceListCriteria {

	private final List<ResourceFilter> filters = new ArrayList<ResourceFilter>();

	public ResourceListCriteria() {
	}

	public ResourceListCriteria(String objectType, String[] attributes, String filter) {
		ResourceFilter resourceFilter = new ResourceFilter(objectType);
		resourceFilter.setFilterString(filter);
		filters.add(resourceFilter);
	}

	public void addResourceFilter(ResourceFilter filter) {
		filters.add(filter);
	}

	public String toString() {
		return "ResourceListCriteria" + filters;
	}
}
