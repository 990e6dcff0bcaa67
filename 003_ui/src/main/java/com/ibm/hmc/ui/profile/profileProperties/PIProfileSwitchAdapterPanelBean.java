/*
 * Builds a three-column table of the CEC's switch network interface devices and maps the profile's
 * saved device ids to table rows and back again. prepare calls init, which fills m_idAdapterList
 * from the sorted device list and records each row's DRC index in indexMap. prepare then turns the
 * profile's saved ids into row indices and preselects those rows. The table reports its selection
 * through setAdapterListSelection, and save turns those rows back into DRC indices using the user
 * object on each row's first cell. In read-only mode, table selection is switched off.
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.ui.profile.profileUtils.ProfileUtils;
import com.ibm.hsc.client.PICECDataBean;
import com.ibm.hsc.client.PILPARProfileDataBean;
import com.ibm.hsc.client.PISNIDevice;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;

import java.util.ArrayList;
import java.util.HashMap;

public class PIProfileSwitchAdapterPanelBean extends PIProfAbstractPanelBean 
{

	private static final String TRACE_MASKT = "AGPRSABT";
	private static final String TRACE_MASKF = "AGPRSABF";
	private static final String TRACE_MASKD = "AGPRSABD";

	/**
	 * The three columns are the device handle, the location code and the network id.
	 */
	private static final int COLUMN_COUNT = 3;

	/**
	 * Prefixes for each cell's item id; init appends the row index so ids are unique per row, for
	 * example "LOC-2".
	 */
	private static final String DEV = "DEV-";
	private static final String OWNER = "OWNER-";
	private static final String NETWORK = "NETWORK-";
	private static final String LOCATION = "LOC-";

	protected PICECDataBean m_cecBean = null;
	
	/**
	 * Row indices into m_idAdapterList as reported by the table; null means no selection.
	 */
	protected int[] m_iAdapterListSelection;

	/**
	 *	The two-dimensional ItemDescriptor array holding the rows of the adapter table.
	 */
	protected ItemDescriptor[][] m_idAdapterList;	
	protected boolean m_readOnly = false;

	/**
	 * Maps the string form of a device's DRC index to its row index as an Integer; registerRow
	 * fills it during init.
	 */
	private HashMap indexMap = null;

	/**
	 * Constructor
	 * 
	 * @param fReadOnly	boolean - TRUE for read only permissions
	 * @param cecBean	PICECDataBean
	 */
	public PIProfileSwitchAdapterPanelBean( boolean fReadOnly, 
		PICECDataBean cecBean, PILPARProfileDataBean bean ) 
	{
		super(bean);
		indexMap = new HashMap();
        
		setBeanName( "PIProfileSwitchAdapterPanelBean" );
		m_readOnly = fReadOnly;
		m_cecBean = cecBean;
		return;
	}
	
	@Override
	public void prepare() {

		this.log("starts");

   		super.prepare();

   		// init must run before the lookup below, because indexMap is filled only while the rows
   		// are built.
   		this.init();

        	// Get the device IDs which were previously selected to display the table rows
   		String [] devices = m_newProfileBean.getSniDeviceId();

   		int count = 0;
	
		StringBuffer sb = new StringBuffer( "getSniDeviceId() returns " );

   		if ( devices != null ) {

			count = devices.length;

			sb.append("[");

			for ( int i = 0; i < count; i++ ) {
				
				if ( i > 0 ) {
					sb.append(", ");
				}

				sb.append( devices[i] );
			}
			sb.append("]");
		} else {
			sb.append("<null>");
		}

		this.log( sb.toString() );

			// Determine the indices to display for the previously selected device IDs which were found
		if ( devices != null ) {
			// Saved ids with no matching row are skipped, and the rows found are packed at the
			// front. For example, ids A, B, C where B has no row give {rowA, rowC, 0} with
			// indexesGiven 2.
			int [] selected = new int[ devices.length ];
			int indexesGiven = count;
			int next = 0;
			for ( int i = 0; i < count; i++  ) {
				Integer rowIndex = (Integer) indexMap.get( devices[i] );
				if ( rowIndex != null ) {
					selected[next++] = rowIndex.intValue();
				} else {
					indexesGiven--;
				}
			}
			
			int [] newSelected = selected;

			// Copying only the filled part drops the trailing slots, which hold 0 and would
			// otherwise select row 0.
			if ( indexesGiven != count ) {
				newSelected = new int[ indexesGiven ];
				for ( int i = 0; i < indexesGiven; i++ ) {
					newSelected[i] = selected[i];
				}
			}
			m_utm.setSelectedRows( getMountPrefix() + "SwithAdapterTbl", newSelected );
		}

        if( m_readOnly == true )
        {
            // attribute 16: table selection mode
            userTaskManager.setAttribute( getMountPrefix() + "SwithAdapterTbl", 16, "NONE" );
        }		

		this.log("ends");

		return;
	}

	/**
	 *	Copy the information collected from the GUI objects to the PILPARProfileDataBean.
	 */
	@Override
	public void save() {
		this.log("save() ->");
		if ( m_newProfileBean != null ) {
			ArrayList devList = new ArrayList();

			// These indices must be valid rows of the table built by the last init, or the array
			// access below throws.
			int [] selected = this.getAdapterListSelection();
			
			int count = 0;

			if ( selected != null ) {
				count = selected.length;
			}

			ItemDescriptor[] selRow = null;
			ItemDescriptor item = null;
			Object userObject = null;
			int rowIndex;

			for ( int iter = 0; iter < count; iter++ ) {
				rowIndex = selected[iter];
				selRow = m_idAdapterList[rowIndex];
				// The profile stores the DRC index that init placed on the first cell; a row
				// without one is skipped.
				item = selRow[0];
				userObject = item.getUserObject();

				this.log( "<> row = " + rowIndex + ", userObject = " + userObject );
				if ( userObject != null ) {
					devList.add(userObject);
				}
			}

			this.log( "<> list count = " + devList.size() );

			// An empty or null selection writes an empty array, which clears the profile's device
			// list.
			m_newProfileBean.setSniDeviceId( (String[]) devList.toArray( new String[0] ) );
		}

		this.log("save() <-");

		return;
	}

	/**
	 * @return the adapterListSelection
	 */
	public int[] getAdapterListSelection() {

		StringBuffer strBuffer = new StringBuffer( "returns " );

		int [] selected = m_iAdapterListSelection;

		if ( selected != null ) {
			int count = selected.length;
			
			strBuffer.append( "(" );

			for ( int iter = 0; iter < count; iter++ ) {
				strBuffer.append( selected[iter] );
				if ( iter < (count - 1) ) {
					strBuffer.append( ", " );
				}
			}
			
			strBuffer.append( ")" );

		} else {
			strBuffer.append( "<null>" );
		}

		this.log( strBuffer.toString() );

		return selected;
	}

	/**
	 * @param selected the selected row indices
	 * @throws IllegalUserDataException 
	 */
	public void setAdapterListSelection( int [] selected ) 
		throws IllegalUserDataException {

		m_iAdapterListSelection = selected;

		StringBuffer strBuffer = new StringBuffer();

		if ( selected != null ) {
			int count = selected.length;
			
			strBuffer.append( "(" );

			for ( int iter = 0; iter < count; iter++ ) {
				strBuffer.append( selected[iter] );
				if ( iter < (count - 1) ) {
					strBuffer.append( ", " );
				}
			}
			
			strBuffer.append( ")" );

		} else {

			strBuffer.append( "<null>" );
		}


		this.log( strBuffer.toString() );
	
		return;
	}

	/**
	 *	@param i row index
	 */
	public ItemDescriptor[] getAdapterListRowAt( int i ) {
		System.out.println( "GUI-CHY :: SwitchAdapterPanelBean.getAdapterListRowAt() returns: " + m_idAdapterList[i] );
		// There is no bounds check: i must be in 0..getAdapterListRowCount()-1, and the table must
		// already be built.
		return m_idAdapterList[i];
	}

	/**
	 *	@param idx row index
	 */
	public void setAdapterListRowAt( int idx, ItemDescriptor[] idxs ) {
		System.out.println( "GUI-CHY :: SwitchAdapterPanelBean.setAdapterListRowAt() with: " + idxs );
		m_idAdapterList[idx] = idxs;
		return;
	}

	/**
	 *	@return number of rows in the adapter table
	 */
	public int getAdapterListRowCount() {
		int count = 0;
		// Returns zero before init has built the table.
		if ( m_idAdapterList != null ) {
			count = m_idAdapterList.length;
		}
		return count;
	};

	/**
	 *	Collect the List of Switch Network Interface devices from the passed CEC.
	 *	The information is returned in a sorted list.
	 */
	protected ArrayList getSNIDevList() 
	{
		// When the CEC returns no list, this stays null and init builds an empty table.
		ArrayList devList = m_cecBean.getSNIDevList();
		int devCount = 0;
		if ( devList != null ) {
			devCount = devList.size();
			devList = ProfileUtils.sort( devList );
		}

		return devList;
	}

	/**
	 *	Map the string form of the row's user object to its row index.
	 */
	protected void registerRow(int row, Object userObject)
	{
		// A row without a user object cannot be found from a saved id.
		if ( userObject == null ) {
			return;
		}
		String s = userObject.toString();
		// A repeated id string overwrites the earlier entry, so the later row wins.
		indexMap.put( s, new Integer(row) );

		return;
	}

	/**
	 *	Initialize the table rows.
	 */
	@Override
	protected void init()
	{
		ArrayList devList = getSNIDevList();
		
		int adapterCount = 0;
		
		if ( devList != null ) {
			adapterCount = devList.size();
		}

		// The table size follows the device list; with no devices the table has zero rows.
		m_idAdapterList = new ItemDescriptor[adapterCount][COLUMN_COUNT];
		
		PISNIDevice dev = null;
		ItemDescriptor[] idRow = null;

		String str = null;

		for ( int iter = 0; iter < adapterCount; iter++ ) {
			idRow = new ItemDescriptor[COLUMN_COUNT];
			dev = (PISNIDevice) devList.get( iter );

			str = dev.getHandle();
			// Missing fields are shown as empty cells instead of null, and the same holds for the
			// other two columns.
			str = ( str != null ) ? str : "";
			System.out.println( "GUI-CHY :: PPP : drcIndex = " + dev.getDrcIndex() );
			idRow[0] = new ItemDescriptor( DEV + iter, str );
			idRow[0].setUserObject( dev.getDrcIndex() );

			str = dev.getLocCode();
			str = ( str != null ) ? str : "";
			idRow[1] = new ItemDescriptor( LOCATION + iter, str );
			System.out.println( "GUI-CHY :: iter = " + iter  + ", idRow[1] = " + idRow[1] );

			str = dev.getNetworkId();
			str = ( str != null ) ? str : "";
			idRow[2] = new ItemDescriptor( NETWORK + iter, str );
			System.out.println( "GUI-CHY :: iter = " + iter + ", idRow[2] = " + idRow[2] );

			this.registerRow( iter, dev.getDrcIndex() );

			m_idAdapterList[iter] = idRow;
		}

		return;
	}
}
