/*
 * Stand-in for the server's names of the fields of VIOS listing commands (not part of this
 * program).
 */
package com.ibm.hsc.cim.provider.pi.vios;

/** The field names of the rows that the VIOS queries give; each names itself by its toString. */
public class VIOSlscmdFields {

	/** Storage pools and the devices in them (lssp). */
	public enum FIELD_LSSP {
		NAME("name"), POOL("pool"), SIZE("size"), FREE("free"), TYPE("type"), DISPLAYABLE_TYPE("displayable_type"),
		CLUSTER("cluster"), BDNAME("bdname"), VTD("vtd"), VIOSSVSAVTDMAP("vios_svsa_vtd_map");

		private final String field;

		FIELD_LSSP(String field) {
			this.field = field;
		}

		public String toString() {
			return field;
		}
	}

	/** Physical volumes (lspv). */
	public enum FIELD_LSPV {
		NAME("name"), VGNAME("vgname"), SIZE("size"), PHYSLOC("physloc");

		private final String field;

		FIELD_LSPV(String field) {
			this.field = field;
		}

		public String toString() {
			return field;
		}
	}

	/** Logical volumes (lslv). */
	public enum FIELD_LSLV {
		PPSIZE("ppsize"), PHYSICALBACKS("physicalbacks");

		private final String field;

		FIELD_LSLV(String field) {
			this.field = field;
		}

		public String toString() {
			return field;
		}
	}

	/** Virtual adapter mappings and their client partitions (lsmap). */
	public enum FIELD_LSMAP {
		SVSA("svsa"), SVSA_PHYSLOC("svsa_physloc"), SVEA("svea"), CLIENT_ID("client_id"), CLIENT_NAME("client_name"),
		CLIENT_BEAN("client_bean"), CLIENT_STATE_LOCALIZED("client_state"), FORMATTED_NAME("formatted_name"),
		VIRT_OPT_LIST("voptlist"), EMPTY_VIRT_OPT_LIST("emptyvoptlist"), FORMATTED_VIRT_OPT_LIST("printablevoptlist"),
		VIRT_OPT_MAPPING_FLAG("voptmapped"), FC("fc"), WWPNS("wwpns");

		private final String field;

		FIELD_LSMAP(String field) {
			this.field = field;
		}

		public String toString() {
			return field;
		}
	}

	/** The virtual media repository and its media (lsrep). */
	public enum FIELD_LSREP {
		NAME("name"), SIZE("size"), FREE("free"), PARENT_POOL("parent_pool"), FILE_SIZE("file_size"),
		ACCESS("access"), LOCALIZED_ACCESS("localized_access"), OPTICAL("optical"),
		FORMATTED_SVSA_LIST("formatted_svsa_list");

		private final String field;

		FIELD_LSREP(String field) {
			this.field = field;
		}

		public String toString() {
			return field;
		}
	}

	/** Devices (lsdev). */
	public enum FIELD_LSDEV {
		NAME("name"), DESCRIPTION("description"), PHYSLOC("physloc");

		private final String field;

		FIELD_LSDEV(String field) {
			this.field = field;
		}

		public String toString() {
			return field;
		}
	}

	/** NPIV capable fibre channel ports (lsnports). */
	public enum FIELD_NPIV {
		NAME("name"), PHYSLOC("physloc"), CONND_PORTS("conn_ports"), AVAIL_PORTS("avail_ports");

		private final String field;

		FIELD_NPIV(String field) {
			this.field = field;
		}

		public String toString() {
			return field;
		}
	}

	/** Virtual fibre channel mappings (lsmap -npiv). */
	public enum FIELD_NPIV_MAP {
		SVFC_PL("svfc_physloc");

		private final String field;

		FIELD_NPIV_MAP(String field) {
			this.field = field;
		}

		public String toString() {
			return field;
		}
	}

	/** Shared storage pool clusters (cluster -list). */
	public enum FIELD_CLUSTER {
		NAME("cluster_name");

		private final String field;

		FIELD_CLUSTER(String field) {
			this.field = field;
		}

		public String toString() {
			return field;
		}
	}

	/** The kind of storage a device is on. */
	public enum STORAGE_ATRRIBS {
		STORAGETYPE("storage_type");

		/** Shared storage pool (VSS) or a VIOS's own pools (LEGACY). */
		public enum STORAGE_TYPES {
			VSS, LEGACY
		}

		private final String field;

		STORAGE_ATRRIBS(String field) {
			this.field = field;
		}

		public String toString() {
			return field;
		}
	}

	/** Attributes of a VIOS partition. */
	public enum VIOS_ATTRIBS {
		LPARID("lpar_id"), USER_NAME("user_name"), RMC_ACTIVE("rmc_active"), NPIV_CAPABLE("npiv_capable");

		private final String field;

		VIOS_ATTRIBS(String field) {
			this.field = field;
		}

		public String toString() {
			return field;
		}
	}

	/** Storage pool types: volume group, file backed, shared (cluster). */
	public enum SP_TYPES {
		LVPOOL, FBPOOL, CLPOOL
	}

	/** Provisioning of a shared pool disk. */
	public enum DISK_TYPES {
		THIN, THICK
	}
}
