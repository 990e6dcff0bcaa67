/*
 * Stand-in for the console's resource filter (not part of this program).
 */
package com.ibm.sysmgmt.resource.collection;

import java.util.ArrayList;
import java.util.List;

/** Selects resources of one type by a filter string and relationship clauses. */
public class ResourceFilter {

	private final String resourceType;
	private String filterString;
	private final List<RelationshipFilterClause> clauses = new ArrayList<RelationshipFilterClause>();

	public ResourceFilter(String resourceType) {
		this.resourceType = resourceType;
	}

	public void setFilterString(String filterString) {
		this.filterString = filterString;
	}

	public void addRelationshipFilterClause(RelationshipFilterClause clause) {
		clauses.add(clause);
	}

	public String toString() {
		return resourceType + "{" + filterString + (clauses.isEmpty() ? "" : " " + clauses) + "}";
	}
}
