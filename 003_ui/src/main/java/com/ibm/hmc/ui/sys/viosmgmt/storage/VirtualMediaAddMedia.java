/*
 * Backs a dialog that adds a medium to a VIOS media repository. The user chooses one of three
 * radio options: a system file name, a rip from a physical optical device, or a new DVD-RW image
 * of a given size and unit. The constructor fills the device dropdown from the optical device map
 * and reads the repository's free space. The radio selection decides which inputs setVisibility
 * shows, and prepare hides the rip option when there are no devices. On OK, panelAction checks the
 * name and the chosen option's input, then posts a request with VIOS_type and VIOS_targets. load
 * must run first, because it sets the default selection and units that panelAction and getSizeInMB
 * read.
 */
package com.ibm.hmc.ui.sys.viosmgmt.storage;

import com.ibm.hmc.logger.HMCLogger;
import com.ibm.hmc.ui.sys.viosmgmt.SortingValueDescriptor;
import com.ibm.hmc.ui.sys.viosmgmt.VIOSCommon;
import com.ibm.hsc.cim.provider.pi.vios.VIOS2DHashMap;
import com.ibm.hsc.cim.provider.pi.vios.VIOSlscmdFields;
import com.ibm.hsc.common.util.FileNameFormat;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.HashMap;

public class VirtualMediaAddMedia extends PanelBean
{

	public static final String TRM = "VirtualMediaAddMedia";

	private String m_sMediaName;
	private String[] m_sAddMediaRadioGroupSelection;
	private String m_sSystemFilename;
	private String m_sOpticalDevice;
	private SortingValueDescriptor[] m_vdOpticalDevice;
	private double m_dDVDRWSize;
	private String m_sUnits;
	private SortingValueDescriptor[] m_vdUnits;
	private String m_sRepoFree;

	/**
	 * Only its FREE entry is read, once, in the constructor.
	 */
	HashMap repo_info;
	
	public VirtualMediaAddMedia(VIOS2DHashMap phys_opt, HashMap _repo_info) {
		m_vdOpticalDevice = VIOSCommon.buildList(phys_opt, 
				VIOSlscmdFields.FIELD_LSDEV.NAME.toString());

		repo_info = _repo_info;
		// Raw free space kept for the size check on DVD-RW creation and for display through
		// getRepoSize and getRepoFree.
		m_sRepoFree = (String) repo_info.get(VIOSlscmdFields.FIELD_LSREP.FREE.toString());
	}

	/**
	 * Empty setter: the repository size shown in the form cannot be changed.
	 */
	public void setRepoSize(String i_sValue) {}
	public String getRepoSize() 
	{
		return VIOSCommon.makeDisplayableSize(m_sRepoFree);
	}
	public void setMediaName(String i_sValue) throws IllegalUserDataException
	{
		m_sMediaName = i_sValue;
	}
	
	public String getMediaName()
	{
		return m_sMediaName;
	}

	public Capabilities getCapabilities()
	{
		return null;
	}

	@Override
	public void verifyChanges() throws IllegalUserDataException {	}

	public void setAddMediaRadioGroupSelection(String[] i_sAddMediaRadioGroupSelection) throws IllegalUserDataException
	{
		m_sAddMediaRadioGroupSelection = i_sAddMediaRadioGroupSelection;
		setVisibility();
	}

	private void setVisibility() {
		// Does nothing until the framework supplies userTaskManager; prepare calls this again once
		// it can take effect.
		if(userTaskManager == null) return;
		if(m_sAddMediaRadioGroupSelection.length < 1) return;

		// Only the first entry of the selection array decides which inputs are shown.
		String type = m_sAddMediaRadioGroupSelection[0];

//OpticalMediaFile ($) (text field)
//MediaSize ($) (text field)
//MediaSizeUnits ($) (dropdown)
//PhysicalOpticalDevice ($) (dropdown)

		userTaskManager.setShown("OpticalMediaFile", 
			type.equals("SystemFilenameGroup"));
		// Size and units are shown together, and only for a new DVD-RW.
		userTaskManager.setShown("MediaSize", 
			type.equals("DVDRGroup"));
		userTaskManager.setShown("MediaSizeUnits", 
			type.equals("DVDRGroup"));
		userTaskManager.setShown("PhysicalOpticalDevice", 
			type.equals("OpticalRipGroup"));
	}

	public String getRepoFree() 
	{
		return VIOSCommon.makeDisplayableSize(m_sRepoFree);
	}
	public void setRepoFree(String i_sv) {}

	public String[] getAddMediaRadioGroupSelection()
	{
		return m_sAddMediaRadioGroupSelection;
	}

	public void setSystemFilename(String i_sValue) throws IllegalUserDataException
	{
		m_sSystemFilename = i_sValue;
	}
	
	public String getSystemFilename()
	{
		return m_sSystemFilename;
	}

	public ValueDescriptor[] getOpticalDeviceList()
	{
		return m_vdOpticalDevice;
	}

	public void setOpticalDevice(String i_sValue) throws IllegalUserDataException
	{
		m_sOpticalDevice = i_sValue;
	}
	
	public String getOpticalDevice()
	{
		return m_sOpticalDevice;
	}

	public void setDVDRWSize(double i_dValue) throws IllegalUserDataException
	{
		m_dDVDRWSize = i_dValue;
	}
	
	public double getDVDRWSize()
	{
		return m_dDVDRWSize;
	}

	/**
	 * Converts the entered size to whole MB, with GB multiplied by 1024 and TB by 1048576.
	 * Example: 1.5 GB gives 1536, and 0.2 MB rounds up to 1. A result of 0 or less, from a zero or
	 * negative entry, throws an error tied to the DVDRGroup element.
	 */
	private String getSizeInMB() {
		double multiplier = 1.0;

		if(m_sUnits.equals("GB")) {
			multiplier *= 1024;
		} else if(m_sUnits.equals("TB")) {
			multiplier *= 1024 * 1024;
		}

		double d_size = m_dDVDRWSize * multiplier;

		d_size = Math.ceil(d_size); //roundup, don't let user create 0 size disks
		if(d_size <= 0) {
			LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_MUST_SPECIFY_SIZE");
			IllegalUserDataException ex = new IllegalUserDataException(lt.toString());
			ex.setFailingElement("DVDRGroup");
			throw ex;
		}

		// Math.round of a double yields a long, so the string has no decimal part, for example
		// "1536" rather than "1536.0".
		String size = String.valueOf(Math.round(d_size));

		return size;
	}

	public ValueDescriptor[] getUnitsList()
	{
		return m_vdUnits;
	}

	public void setUnits(String i_sValue) throws IllegalUserDataException
	{
		m_sUnits = i_sValue;
	}
	
	public String getUnits()
	{
		return m_sUnits;
	}

	@Override
	public void prepare(){
		// With no physical optical devices, the rip option is disabled and hidden so that it
		// cannot be chosen.
		if(m_vdOpticalDevice.length < 1) {
			if(userTaskManager != null) {
				userTaskManager.setEnabled("OpticalRipGroup", false);
				userTaskManager.setShown("OpticalRipGroup", false);
			}
		}

		setVisibility();
	}

	@Override
	public void load()
	{
		m_sMediaName = "";
		// Defaults to the file name option, so setVisibility and panelAction always have a first
		// entry to read.
		m_sAddMediaRadioGroupSelection = new String[1];
		m_sAddMediaRadioGroupSelection[0] = "SystemFilenameGroup";
		// Default units match the first entry of the units list built below.
		m_sUnits = "MB";
		
		//units will go MB, then GB then TB:
		m_vdUnits = new SortingValueDescriptor[3];
		m_vdUnits[0] = new SortingValueDescriptor("MB", "MB");
		m_vdUnits[1] = new SortingValueDescriptor("GB", "GB");
		m_vdUnits[2] = new SortingValueDescriptor("TB", "TB");
	}
	
	@Override
	public void save() 
	{
	}
	
	public void panelAction(TaskActionEvent itae) throws IllegalUserDataException 
	{
		String METH_NAME = "panelAction";
		log("-> " + METH_NAME);

		String evt = itae.getElementName();

		// The source panel is set before branching, so cancel and OK requests both carry it.
		PanelTaskletRequest request = new PanelTaskletRequest();
		request.setData("SourcePanel", "VirtualMediaAddMedia");

		if(evt.endsWith("CancelBtn") || evt.endsWith("CANCEL")) {

			log(METH_NAME + " cancel event detected, requesting bean disposal.");

			request.setData("ACTION", "CancelBtn");

			postTaskletRequest(request);

		} else if (evt.endsWith("OKBtn")) {
			log(METH_NAME + " matched on ok, requesting utm store");

			// Pulls every form value into the setters before the fields are checked.
			userTaskManager.storeAllElements();

			// The name is required for all three options and is checked before any option-specific
			// input.
			if(m_sMediaName == null 
				|| m_sMediaName.length() == 0 
				|| m_sMediaName.isEmpty() 
				|| m_sMediaName.equals("")) {
				LocalizableText lt = new LocalizableText("com.ibm.hsc.common.bundles.CECBundle","VIOS_MEDIANAME_REQUIRED");
				IllegalUserDataException ex = new IllegalUserDataException(lt.toString());
				ex.setFailingElement("MediaName");
				throw ex;
			}

			request.setData("VIOS_name", m_sMediaName);

			request.setData("ACTION", "OKBtn");

			if("SystemFilenameGroup".equals(m_sAddMediaRadioGroupSelection[0])) {
				log(METH_NAME + " matched file iso add.");
				//validate file format before going any further.
				try {
					FileNameFormat fnf = new FileNameFormat();
					fnf.parse(m_sSystemFilename);
				} catch (IllegalUserDataException ex) {
					ex.setFailingElement("OpticalMediaFile");
					throw ex;
				}

				request.setData("VIOS_type", "SystemFilenameGroup");
				request.setData("VIOS_targets", m_sSystemFilename);
			} else if("OpticalRipGroup".equals(m_sAddMediaRadioGroupSelection[0])) {
				log(METH_NAME + " matched optical rip.");
				request.setData("VIOS_type", "OpticalRipGroup");
				request.setData("VIOS_targets", m_sOpticalDevice);
			} else if("DVDRGroup".equals(m_sAddMediaRadioGroupSelection[0])) {
				log(METH_NAME + " matched rw create. ");

				// Compares the MB size with the repository's free space and reports a shortfall on
				// MediaSize; the same size is computed again for the request.
				VIOSCommon.checkForSpace(getSizeInMB(), m_sRepoFree, "MediaSize");

				request.setData("VIOS_type", "DVDRGroup");
				request.setData("VIOS_targets", getSizeInMB());
			}

			// If the selection matches none of the three options, the request is posted without a
			// type or target.
			postTaskletRequest(request);

		} else {
			log(METH_NAME + " unknown action encountered: " + evt);
		}

		log("<- " + METH_NAME);
   	}

    	protected void log(String i_sValue)
    	{
		// Writes at info level under the GUI_SERVER component with TRM as prefix.
		HMCLogger.info("GUI_SERVER", TRM, i_sValue);
    	}

}
