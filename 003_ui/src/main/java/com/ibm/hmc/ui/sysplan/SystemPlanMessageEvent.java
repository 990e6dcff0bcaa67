package com.ibm.hmc.ui.sysplan;

import com.ibm.hwmca.fw.util.MsgType;

/**
 * <code>SystemPlanMessageEvent</code> represents a message event.
 * 
 */
public class SystemPlanMessageEvent
{
    /** Java Bean Name */
    public static final String MSG_EVENT_BEAN = "SystemPlanMessageEvent";

    /** Message Arguments. */
    private String[]  m_msgArgs;
    
    /** Message key. */
    private String m_msgKey;

    /** Message title key. */
    private String m_msgTitleKey;

    /** Message type. */
    private MsgType m_msgType;

    /**
     * Constructor
     * 
     * @param msgTitleKey
     *            message title key
     * @param msgKey
     *            message key
     * @param msgArgs
     *            message arguments
     * @param msgType
     *            message Type
     */
    public SystemPlanMessageEvent (String msgTitleKey, String msgKey, String[] msgArgs, 
                                   MsgType msgType)
    {
        // A null or empty title key falls back to the generic title key, so getMsgTitleKey never
        // returns null or an empty string. The message key, arguments and type are stored as
        // given, nulls included.
        if (msgTitleKey == null || msgTitleKey.length() == 0)
        {
            
            // @xml:key TITLE_GENERIC_MSG
            m_msgTitleKey = "TITLE_GENERIC_MSG";
        }
        else
        {
            m_msgTitleKey = msgTitleKey;
        }
        m_msgKey = msgKey;
        // The array reference is kept as is, so later changes to the caller's array show through
        // getMsgArgs.
        m_msgArgs = msgArgs;
        m_msgType = msgType;
    }
    
    public String[] getMsgArgs ()
    {
        return m_msgArgs;
    }
    
    public void setMsgArgs (String[] msgArgs)
    {
        m_msgArgs = msgArgs;
    }
    
    public String getMsgKey ()
    {
        return m_msgKey;
    }
    
    public void setMsgKey (String msgKey)
    {
        m_msgKey = msgKey;
    }
    
    /**
     * The title key has no setter, so the fallback applied in the constructor holds for the life
     * of the event.
     */
    public String getMsgTitleKey ()
    {
        return m_msgTitleKey;
    }
    
    public MsgType getMsgType ()
    {
        return m_msgType;
    }
    
    public void setMsgType (MsgType msgType)
    {
        m_msgType = msgType;
    }
}
