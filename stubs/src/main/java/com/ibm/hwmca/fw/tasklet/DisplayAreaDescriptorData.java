/*
 * Stand-in for the task framework's display area data (not part of this program).
 */
package com.ibm.hwmca.fw.tasklet;

import com.ibm.hwmca.fw.util.LocalizableText;

/** A panel of a panel set: its AUIML file and panel, its bean, title and help id. */
public class DisplayAreaDescriptorData implements DisplayAreaDescriptor {

	final String file;
	final String panel;
	final PanelBean bean;
	final LocalizableText title;
	final String name;

	public DisplayAreaDescriptorData(String file, String panel, PanelBean bean, LocalizableText title, String helpId) {
		this(file, panel, bean, title, helpId, null);
	}

	public DisplayAreaDescriptorData(String file, String panel, PanelBean bean, LocalizableText title, String helpId,
			String name) {
		this.file = file;
		this.panel = panel;
		this.bean = bean;
		this.title = title;
		this.name = name;
	}

	public PanelBean getPanelBean() {
		return bean;
	}
}
