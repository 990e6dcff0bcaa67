/*
 * Handles the title and button events of a profile property sheet panel, and prints trace lines to
 * standard output. A title passed to setTitle before prepare() is only stored. prepare() applies
 * it, and any later title goes straight to the "ProfilePropertySheet" caption. panelAction wraps
 * each event, together with this bean, in a PanelTaskletRequest and posts it; cancel events also
 * mark the request disposed. The debug helpers take the calling method's name from the current
 * stack trace and add it to each printed line.
 */
package com.ibm.hmc.ui.profile.profileProperties;

import com.ibm.hmc.ui.profile.constants.ProfileTaskConstants;
import com.ibm.hwmca.fw.tasklet.PanelBean;
import com.ibm.hwmca.fw.tasklet.PanelTaskletRequest;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ProfileFrameBean extends PanelBean implements ProfileTaskConstants
{

  private static final String	TRACE_MASKT		= "AGPRFRAT";	// trace
  private static final String	TRACE_MASKF		= "AGPRFRAF";	// trace-fine
  private static final String	TRACE_MASKD		= "AGPRFRAD";	// trace-debug

  /**
   * Together these fields defer the caption: while m_prepareCalled is false, setTitle stores its
   * title in m_savedTitle instead of using the user task manager.
   */
  private boolean m_prepareCalled = false;
  private String  m_savedTitle    = null;

  private String	    	m_sClassName	= null;

  public ProfileFrameBean()
  {
    // Stored once here and used as the bracketed prefix of every trace line that tracePrintln
    // writes.
    m_sClassName = this.getClass().getName();

    if (debug) debugPrintln("called");

  }

  public Capabilities getCapabilities()
  {
    if (debug) debugPrintln("returning null");

    return null;
  }

  @Override
  public void verifyChanges()
  {
    if (debug) debugPrintln("called");

  }

  @Override
  public void save()
  {
    if (debug) debugPrintln("called");

  }

  @Override
  public void load()
  {
    if (debug) debugPrintln("called");

  }


  @Override
  public void prepare()
    {

    if (debug) debugPrintln("starts");

    // Set before the saved title is applied, so any setTitle call made after prepare() updates the
    // caption directly.
    m_prepareCalled = true;

      // apply a title that was set before the panel was prepared
      if (m_savedTitle != null)
      {
        getUserTaskManager().setCaptionText("ProfilePropertySheet",  m_savedTitle);
      }

    if (debug) debugPrintln("ends");

  }


  /**
   * setTitle
   * <p>
   * Description: sets the caption text; before prepare() it is only remembered.
   * @param _title
   *        String
   * <p>
   */
  public void setTitle(String _title)
  {
    if (debug) debugPrintln("("+_title+")");

    // Before prepare() only the latest title is kept: setTitle("A") followed by setTitle("B")
    // leaves "B" to be shown.
    if ( ! m_prepareCalled )
    {
      m_savedTitle = _title;
    }
    else
    {
      getUserTaskManager().setCaptionText("ProfilePropertySheet",  _title);
    }

    if (debug) debugPrintln("ends");
  }

  
  public void panelAction(TaskActionEvent _e) {

    if (debug) debugPrintln("e is >"   + _e+ "<");

    String eltName      = _e.getElementName();
    String actionCmd    = _e.getActionCommand();
    String currentElt   = _e.getCurrentElement();
    if (debug) debugPrintln("elementName = >"              + eltName+ "<, " +
                            "actionCommand = >"      + actionCmd+ "<"            +
                            " and " +
                            "currentElement = >"         + currentElt   + "<");

    // The event and this bean are attached before the branch, so every posted request carries
    // them, including cancel requests.
    PanelTaskletRequest request   = new PanelTaskletRequest();
    request.setData("HMCTaskletData_Event", _e);
    request.setData("HMCTaskletData_Bean", this);
    // Any element whose name ends with "Button2", or the "CANCEL" command, counts as cancel and
    // marks the request disposed.
    if (eltName.endsWith("Button2") || actionCmd.equals("CANCEL"))
    {
      if (debug) debugPrintln("CANCEL Button.");

      request.setDisposed();
    }
    else if (actionCmd.endsWith("COMPLETE") || (eltName.equals("") && actionCmd.equals("")))
    {    
      // Commands ending in "COMPLETE", or an event whose element name and command are both empty,
      // are only traced here, and the request is posted without being disposed.
      if (debug) debugPrintln("OK Button.");

    }
    // Every event is posted, whichever branch matched.
    postTaskletRequest(request);
  }

  
//================================================================================
  // debug support

  private static final boolean debug  = true;

  // skipping these methods for DEBUG_PRINT stuff
  private ArrayList m_skipTraceMethods = null;

  private void tracePrintln(String methodName, String s)
  {
    // The method part follows the class name with no separator, e.g.
    // "[com.ibm...ProfileFrameBean(prepare)]: starts".
    System.out.println("["+m_sClassName+methodName+"]: " + s);
  }

  private void tracePrintln(String s)
  {
    // The skip list is built on first use and names the helper methods whose frames must not be
    // reported as the caller.
    if (m_skipTraceMethods == null)
    {
      m_skipTraceMethods = new ArrayList(4);
      m_skipTraceMethods.add("tracePrintln");
      m_skipTraceMethods.add("debugPrintln");
      m_skipTraceMethods.add("debugPrintHashtable");
      m_skipTraceMethods.add("debugPrintVector");
    }

    // find the appropriate stack trace - ie NOT "tracePrint" or "debugPrint"
    // log that method name
    String methodName = "";
    Throwable exc = new Throwable();
    StackTraceElement[] stackTrace = exc.getStackTrace();

    // The walk starts at the innermost frame and stops at the first name not in the skip list. For
    // prepare → debugPrintln → tracePrintln, the frames tracePrintln and debugPrintln are skipped
    // and "(prepare)" is chosen. An empty trace leaves the name "".
    for (int i = 0; i < stackTrace.length && methodName.equals(""); i++)
    {
      methodName =  stackTrace[i].getMethodName();
      if ( methodName != null && ! methodName.equals("") && ! m_skipTraceMethods.contains(methodName))
      {
          methodName = "("+methodName+")";
      }
      else
      {
        methodName = "";
      }
    }

    tracePrintln(methodName, s);
  }

  private void debugPrintln(Object o)
  {
    String s = null;

    if (o instanceof String)
    {
      s = (String) o;
    }
    else
    {
      // Non-String objects are printed through toString(), so o must not be null.
      s =  o.toString();
    }

    tracePrintln(s);
  }


  public void debugPrintHashtable(String varName, Hashtable h)
  {
    debugPrintln(varName + " Hashtable:");

    // Copying into a TreeMap prints the entries in ascending key order. The keys must be mutually
    // Comparable, or the copy throws ClassCastException.
    TreeMap tm = new TreeMap(h); //make a TreeMap with your Hashtable
    Iterator i = tm.entrySet().iterator();

    while(i.hasNext())
    {
      Map.Entry entry = (Map.Entry)i.next();

      Object key   = entry.getKey();
      Object value = entry.getValue();

      debugPrintln(varName + "("+ key  + ") => >" + value + "<");

    }
  }

  private void debugPrintVector(String varName, Vector v)
  {
    debugPrintln(varName + " Vector:");

    for (int i = 0; i < v.size(); i++)
    {
      // Each element goes on its own line with its index, e.g. "v(0) = >abc<".
      debugPrintln(varName + "("+ i  + ") = >" + v.get(i) + "<");
    }
  }


}
