package com.ibm.hmc.ui.irm.beans;

import com.ibm.hmc.ui.irm.IRMHandler;
import com.ibm.hmc.ui.irm.InstallImage;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.hwmca.fw.util.Trace;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.ValueDescriptor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The bean of the AddPanel: a resource is added from the local DVD drive (LocalGroup: an
 * operating system and its version) or from a remote install server (RemoteGroup: the operating
 * system and version, the server's host name and its resource group). The operating systems and
 * their versions come from the image descriptions in res/InstallImages.xml. OkButton adds the
 * resource, CancelButton closes the panel.
 */
public class AddRscBean extends PanelBean
{
	private static final String IMAGES = "com/ibm/hmc/ui/irm/res/InstallImages.xml";

	/**
	 * Field initializers run before the constructor body, so the map is filled before firstKey()
	 * is called. Because it is a TreeMap, operating systems are sorted by name. If no image could
	 * be read, the map is empty and firstKey() throws, so construction fails.
	 */
	private final TreeMap m_images = readInstallImages();
	private String[] m_addChoice = { "LocalGroup" };
	private String m_osName1;
	private String m_osVersion1;
	private String m_osName2;
	private String m_osVersion2;
	private String m_nimHostName = "";
	private String m_nimGroup = "";

	public AddRscBean(ManagePanelListBean listBean)
	{
		setBeanName("AddPanel");
		// Both combos start at the first operating system and its first version.
		m_osName1 = m_osName2 = (String) m_images.firstKey();
		m_osVersion1 = m_osVersion2 = getVersions(m_osName1)[0];
	}

	/**
	 * @return the install images by operating system: for each, a list of InstallImage
	 */
	public TreeMap getAllInstallImages()
	{
		return m_images;
	}

	public ValueDescriptor[] getAddChoiceGroupList()
	{
		return new ValueDescriptor[] { new ValueDescriptor("LocalGroup", "Local"), new ValueDescriptor("RemoteGroup", "Remote") };
	}

	public String[] getAddChoiceGroupSelection()
	{
		return m_addChoice;
	}

	public void setAddChoiceGroupSelection(String[] choice)
	{
		m_addChoice = choice;
	}

	public String[] getOSNameCombo1List()
	{
		return (String[]) m_images.keySet().toArray(new String[0]);
	}

	public String getOSNameCombo1()
	{
		return m_osName1;
	}

	public void setOSNameCombo1(String osName)
	{
		m_osName1 = checkName(osName);
		// Choosing an operating system resets its version to that system's first image. The name
		// has already been checked, so getVersions() finds it.
		m_osVersion1 = getVersions(osName)[0];
	}

	public String[] getOSVersionCombo1List()
	{
		return getVersions(m_osName1);
	}

	public String getOSVersionCombo1()
	{
		return m_osVersion1;
	}

	public void setOSVersionCombo1(String version)
	{
		// The version must be one of the chosen system's versions, or IllegalUserDataException is
		// thrown.
		m_osVersion1 = checkVersion(m_osName1, version);
	}

	public String[] getOSNameCombo2List()
	{
		return getOSNameCombo1List();
	}

	public String getOSNameCombo2()
	{
		return m_osName2;
	}

	public void setOSNameCombo2(String osName)
	{
		m_osName2 = checkName(osName);
		m_osVersion2 = getVersions(osName)[0];
	}

	public String[] getOSVersionCombo2List()
	{
		return getVersions(m_osName2);
	}

	public String getOSVersionCombo2()
	{
		return m_osVersion2;
	}

	public void setOSVersionCombo2(String version)
	{
		m_osVersion2 = checkVersion(m_osName2, version);
	}

	public String getNIMHostNameEdit()
	{
		return m_nimHostName;
	}

	public void setNIMHostNameEdit(String hostName)
	{
		m_nimHostName = hostName;
	}

	public String getNIMGroupEdit()
	{
		return m_nimGroup;
	}

	public void setNIMGroupEdit(String group)
	{
		m_nimGroup = group;
	}

	/**
	 * Hands the buttons to the tasklet with this bean; CancelButton closes the panel.
	 */
	public void panelAction(TaskActionEvent event)
	{
		Trace.trace("LDWGUI T", "<-> AddRscBean.panelAction() " + event.getElementName());
		PanelTaskletRequest request = new PanelTaskletRequest();
		// OkButton and CancelButton both reach the tasklet. Only Cancel is marked cancelled.
		if (event.getElementName().equals("CancelButton"))
		{
			request.setCanceled();
		}
		request.setData("EVENT", event);
		request.setData("BEAN", this);
		postTaskletRequest(request);
	}

	private String checkName(String osName)
	{
		if (!m_images.containsKey(osName))
		{
			throw new IllegalUserDataException("There is no install image of " + osName + ".");
		}
		return osName;
	}

	private String checkVersion(String osName, String version)
	{
		for (String v : getVersions(osName))
		{
			if (v.equals(version))
			{
				return version;
			}
		}
		throw new IllegalUserDataException("There is no install image of " + osName + " " + version + ".");
	}

	/**
	 * @return the versions of the operating system's images, as the panel shows them
	 */
	private String[] getVersions(String osName)
	{
		// osName must be a key of m_images. Callers pass only the current names or names that
		// checkName() has already accepted.
		ArrayList images = (ArrayList) m_images.get(osName);
		String[] versions = new String[images.size()];
		for (int i = 0; i < versions.length; i++)
		{
			versions[i] = ((InstallImage) images.get(i)).getVersionForUI();
		}
		return versions;
	}

	/**
	 * Reads the image descriptions, one os_resource element each, each with an IRMHandler. The
	 * version of an image is its distribution, release and service level, such as "SLES 10 GA".
	 */
	private static TreeMap readInstallImages()
	{
		final TreeMap images = new TreeMap();
		// The descriptions are read from the class path. If the resource is missing, parsing fails
		// and the exception is caught below.
		try (InputStream in = AddRscBean.class.getClassLoader().getResourceAsStream(IMAGES))
		{
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler()
			{
				private IRMHandler image = null;

				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
				{
					// Elements outside an os_resource are ignored. Everything inside one is handed
					// to its handler, including the os_resource start tag itself.
					if (qName.equals("os_resource"))
					{
						image = new IRMHandler();
					}
					if (image != null)
					{
						image.startElement(uri, localName, qName, attributes);
					}
				}

				public void characters(char[] ch, int start, int length) throws SAXException
				{
					if (image != null)
					{
						image.characters(ch, start, length);
					}
				}

				public void endElement(String uri, String localName, String qName) throws SAXException
				{
					if (image == null)
					{
						return;
					}
					image.endElement(uri, localName, qName);
					if (qName.equals("os_resource"))
					{
						// The version must have at least three words. For example, "SLES 10 GA" is
						// filed under the key "SLES" with release "10" and level "GA". Images of
						// one system keep their file order. Fewer words throw an exception, which
						// ends the parse.
						String[] version = image.getVersion().split("\\s+");
						if (!images.containsKey(version[0]))
						{
							images.put(version[0], new ArrayList());
						}
						((ArrayList) images.get(version[0])).add(new InstallImage(image.getType(), version[0], version[1], version[2]));
						// Clearing the handler keeps text between images from being handed on.
						image = null;
					}
				}
			});
		}
		catch (Exception e)
		{
			// A failure is only traced. Images read before it stay in the map.
			Trace.trace("LDWGUI F", "AddRscBean.readInstallImages: Exception ", e);
		}
		return images;
	}
}
