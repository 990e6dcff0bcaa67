package com.ibm.hmc.ui.irm;

import com.ibm.hwmca.fw.util.Trace;

import java.util.TreeMap;

/**
 * A class for an install image (equivalent to an OS in the System Plan)
 */
public class InstallImage
{
	private String TYPE;
    private String DISTRO;
    private String RELEASE;
    private String SERVICE_LEVEL;
    private boolean isSLES9SP;
    /**
     * Keys are distro and release joined with no separator, for example "SLES" + "9" gives
     * "SLES9". Values are Strings, and the getters cast them. Every VIOS release listed maps to
     * the same name, "VIOS".
     */
    public static final TreeMap RES_NAME;
    static {
        RES_NAME = new TreeMap();
        RES_NAME.put("RedHatEL-AS4", "RHEL4");
        RES_NAME.put("RedHatEL-AS4.5", "RHEL45");
        RES_NAME.put("RedHatEL-AS4.6", "RHEL46");
        RES_NAME.put("RedHatEL-Server5", "RHEL5");
        RES_NAME.put("RedHatEL-Server5.1", "RHEL51");
        RES_NAME.put("SLES9", "SLES9");
        RES_NAME.put("SLES10", "SLES10");
        RES_NAME.put("AIX5.3", "AIX53");
        RES_NAME.put("AIX6.1", "AIX61");
        RES_NAME.put("VIOS1.4.1.0", "VIOS");
        RES_NAME.put("VIOS1.5", "VIOS");
        RES_NAME.put("VIOS1.5.2", "VIOS");
        RES_NAME.put("VIOS2.1", "VIOS");
        RES_NAME.put("VIOS2.1.1", "VIOS");
        RES_NAME.put("VIOS2.1.2", "VIOS");
        // The AIX names are also keyed in their short form, so "AIX53" looks up to "AIX5.3" and
        // "AIX5.3" looks up to "AIX53".
        RES_NAME.put("AIX53", "AIX5.3");
        RES_NAME.put("AIX61", "AIX6.1");
    }

    /**
     * Constructs the install image with the given information
     * @param type the image type
     * @param distro the distribution
     * @param release the release
     * @param serviceLevel the service level
     */
    public InstallImage(String type, String distro, String release, String serviceLevel) {
        isSLES9SP = false;
        Trace.trace("LDWGUI T", "<> InstallImage.InstallImage()");
        TYPE = type;
        DISTRO = distro;
        RELEASE = release;
        SERVICE_LEVEL = serviceLevel;
        // This must run after the three fields are set. Only this constructor and setServiceLevel
        // recompute the flag; setDistro and setRelease leave it as it was.
        setSLES9SPFlag();
    }

    /**
     * Constructs an empty install image
     */
    public InstallImage() {
        isSLES9SP = false;
    }

    /**
     * Gets the image location for the installation command.
     * @param type the image type
     * @param version the version as "distro release serviceLevel"
     * @return the location, or null if the type is not Linux
     */
    public static String getImageLoc(String type, String version) {
        Trace.trace("LDWGUI T", "-> InstallImage.getImageLoc()");
        String ret = "";
        // A null type throws NullPointerException. The type comparison ignores case.
        if (!type.toUpperCase().equals("LINUX")) {
            return null;
        }
        // The version needs at least three whitespace-separated tokens, or the indexing below
        // throws ArrayIndexOutOfBoundsException. Leading whitespace yields an empty first token.
        String[] data = version.split("\\s+");
        String distro = data[0];
        String release = data[1];
        String svcLevel = data[2];
        ret = "/Linux";
        // For example "SLES 9 SP3" gives "/Linux/SLES/9/ppc64/SP3".
        if (distro.equals("SLES")) {
            ret = ret + "/" + distro + "/" + release + "/" + "ppc64/" + svcLevel;
        } else {
            String lastDir = "/" + distro + release;
            // This GA test ignores case. For example "RHEL 5 GA" gives
            // "/Linux/RHEL/5/ppc64/RHEL5-ppc64", and "RHEL 4 U5" gives
            // "/Linux/RHEL/4/ppc64/RHEL4-U5".
            if (svcLevel.toUpperCase().equals("GA")) {
                lastDir = lastDir + "-ppc64";
            } else {
                lastDir = lastDir + "-" + svcLevel;
            }
            ret = ret + "/" + distro + "/" + release + "/" + "ppc64" + lastDir;
        }
        Trace.trace("LDWGUI T", "<- InstallImage.getImageLoc()");
        return ret;
    }

    /**
     * Sets the image type
     * @param type
     */
    public void setType(String type) {
        Trace.trace("LDWGUI T", "<> InstallImage.setType()");
        TYPE = type;
    }

    /**
     * Gets the image type
     */
    public String getType() {
        Trace.trace("LDWGUI T", "<> InstallImage.getType()");
        return TYPE;
    }

    /**
     * Sets the image distribution
     * @param distro
     */
    public void setDistro(String distro) {
        Trace.trace("LDWGUI T", "<> InstallImage.setDistro()");
        DISTRO = distro;
    }

    /**
     * Gets the image distribution
     */
    public String getDistro() {
        Trace.trace("LDWGUI T", "<> InstallImage.getDistro()");
        return DISTRO;
    }

    /**
     * Sets the image release
     * @param release
     */
    public void setRelease(String release) {
        Trace.trace("LDWGUI T", "<> InstallImage.setRelease()");
        RELEASE = release;
    }

    /**
     * Gets the image release
     */
    public String getRelease() {
        Trace.trace("LDWGUI T", "<> InstallImage.getRelease()");
        return RELEASE;
    }

    /**
     * Sets the image service level
     * @param serviceLevel
     */
    public void setServiceLevel(String serviceLevel) {
        Trace.trace("LDWGUI T", "<> InstallImage.setServiceLevel()");
        SERVICE_LEVEL = serviceLevel;
        setSLES9SPFlag();
    }

    /**
     * Gets the image service level
     */
    public String getServiceLevel() {
        Trace.trace("LDWGUI T", "<> InstallImage.getServiceLevel()");
        return SERVICE_LEVEL;
    }

    /**
     * Gets the version of the image to display on the cmd line
     */
    public String getVersionForCmd() {
        String ret = null;
        Trace.trace("LDWGUI T", "<> InstallImage.getVersionForCmd()");
        if (TYPE.toUpperCase().equals("LINUX")) {
            // This is the same "distro release serviceLevel" form that getImageLoc splits apart.
            ret = DISTRO + " " + RELEASE + " " + SERVICE_LEVEL;
        } else {
            ret = RELEASE;
        }
        return ret;
    }

    /**
     * This method gets the base image prefix of a service pack. It will only work with SLES9
     * distributions. Currently it looks for SLES 9 GA only.
     * @return String containing the base SLES 9 image that needs to be ripped, with no service pack.
     */
    public String getVersionForCmdBaseSLES9() {
        String ret = null;
        Trace.trace("LDWGUI T", "<> InstallImage.getVersionForCmdBaseSLES9()");
        // This stays null unless the flag was set by setSLES9SPFlag.
        if (isSLES9SP) {
            ret = "SLES 9 GA";
        }
        return ret;
    }

    /**
     * Gets the version of the image to display on the GUI
     */
    public String getVersionForUI() {
        String ret = null;
        Trace.trace("LDWGUI T", "<> InstallImage.getVersionForUI()");
        if (TYPE.toUpperCase().equals("LINUX")) {
            // Unlike getImageLoc, this GA test is case-sensitive. Release "9" with level "SP3"
            // gives "9 SP3", and with "GA" gives "9". The tasklet matches these strings against
            // the panel's version choices.
            if (SERVICE_LEVEL.equals("GA")) {
                ret = RELEASE;
            } else {
                ret = RELEASE + " " + SERVICE_LEVEL;
            }
        } else {
            ret = RELEASE;
        }
        return ret;
    }

    /**
     * Returns a standardized resource name for this image's distro and release
     * @return the resource name for the distro and release
     */
    public String getResourceName()
    {
    	Trace.trace("LDWGUI T", "<> InstallImage.getResourceName()");
    	String ret = null;
    	// Null fields concatenate as "null" and simply find no entry. DISTRO "AIX" with RELEASE
    	// "5.3" gives "AIX53".
    	if (RES_NAME.get(DISTRO + RELEASE) != null) {
    		ret = (String) RES_NAME.get(DISTRO + RELEASE);
    	}
    	return ret;
    }

    /**
     * A method that takes the given inputs and returns a standardized resource name
     * @param distro
     * @param release
     * @return the resource name for the given distro and release
     */
    public static String getResourceName(String distro, String release) {
        String ret = null;
        Trace.trace("LDWGUI T", "<> InstallImage.getResourceName(String distro, String release)");
        if (RES_NAME.get(distro + release) != null) {
            ret = (String) RES_NAME.get(distro + release);
        }
        return ret;
    }

    /**
     * Sets the SLES9SP flag true if the InstallImage is an SLES9SP image
     */
    public void setSLES9SPFlag()
    {
    	Trace.trace("LDWGUI T", "-> InstallImage.setSLES9SPTrue()");
    	// The null checks come first, so unset fields give false. Any service level other than
    	// exactly "GA" counts as a service pack.
    	if (DISTRO != null && RELEASE != null && SERVICE_LEVEL != null && DISTRO.equals("SLES") && RELEASE.equals("9") && !SERVICE_LEVEL.equals("GA")) {
    		isSLES9SP = true;
    	} else {
    		isSLES9SP = false;
    	}
    	Trace.trace("LDWGUI T", "<- InstallImage.setSLES9SPTrue()");
    }

    /**
     * Checks to see if the InstallImage is an SLES9SP image
     */
    public boolean isSLES9SP()
    {
    	Trace.trace("LDWGUI T", "<> InstallImage.isSLES9SP()");
    	return isSLES9SP;
    }
}
