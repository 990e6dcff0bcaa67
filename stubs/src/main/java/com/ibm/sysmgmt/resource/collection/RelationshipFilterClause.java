/*
 * Stand-in for the console's relationship filter clause (not part of this program).
 */
package com.ibm.sysmgmt.resource.collection;

import java.util.ArrayList;
import java.util.List;

/** Combines relationship filters with a set operation such as "intersection". */
public class RelationshipFilterClause {

	private final String operation;
	private final List<RelationshipFilter> filters = new ArrayList<RelationshipFilter>();

	public RelationshipFilterClause(String operation) {
		this.operation = operation;
	}

	public void addRelationshipFilter(RelationshipFilter filter) {
		filters.add(filter);
	}

	public String toString() {
		return operation + filters;
	}
}
