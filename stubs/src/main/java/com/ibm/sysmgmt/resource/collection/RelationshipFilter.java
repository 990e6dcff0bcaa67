/*
 * Stand-in for the console's relationship filter (not part of this program).
 */
package com.ibm.sysmgmt.resource.collection;

/** Follows a named relationship to resources that the source filter selects. */
public class RelationshipFilter {

	private final String relationship;
	private ResourceFilter source;

	public RelationshipFilter(String relationship) {
		this.relationship = relationship;
	}

	public void setSourceResourceFilter(ResourceFilter source) {
		this.source = source;
	}

	public String toString() {
		return relationship + " from " + source;
	}
}
