/*
 * Tracks which partition modes are on (hibernation, remote restart, dedicated processors, shared
 * memory) and turns them into allow flags that panels read through the isAllow getters. Adding a
 * mode only clears the flags it restricts. Removing any mode clears that mode's flag, sets every
 * allow flag back to true, then replays the remaining modes through their add methods, so the
 * flags end up as the union of the active modes' restrictions. Each change ends in
 * refreshRestricted, which logs the state and tells each attached Restrictable to re-read the
 * flags. Huge pages stay disallowed whenever the system is not huge-page capable.
 */
package com.ibm.hmc.ui.profile.common;

import com.ibm.hmc.logger.HMCLogger;

import java.util.LinkedList;
import java.util.List;

public class ConfigurationRestrictions
{
    /**
     * Listeners are notified in attach order; the LinkedList allows the same Restrictable to be
     * attached twice, in which case it is notified twice and detach removes only one occurrence.
     */
    private List<Restrictable> restrictables;
    public ConfigurationRestrictions()
    {
        restrictables = new LinkedList<Restrictable>();
    }

    public void attachRestrictable(Restrictable r)
    {
        restrictables.add(r);
    }
    public void detachRestrictable(Restrictable r)
    {
        restrictables.remove(r);
    }
    /**
     * Logs the whole state through toString, then calls refreshRestrictions on each listener;
     * remove paths also reach here from inside rebuildModes, so listeners can be called several
     * times for one change.
     */
    private void refreshRestricted()
    {
        HMCLogger.info("GUI_SERVER","CONFIGRES",toString());
        for(Restrictable r: restrictables)
        {
            
            r.refreshRestrictions();
        }
    }

    // Hibernation mode restricts full system profile, physical I/O and various
    // other settings.
    public void addHibernationMode()
    {
        // Add methods only ever set flags to false, so calling one when its mode is already on
        // leaves the flags unchanged but still notifies listeners.
        hibernationMode = true;
        setAllowFullSystemProfile(false);
        setAllowPhysicalIO(false);
        setAllowHEA(false);
        setAllowHCA(false);
        setAllowHugePages(false);
        setAllowBSR(false);
        setAllowWLM(false);
        refreshRestricted();
    }
    public void removeHibernationMode()
    {
        // The flag must be cleared before rebuildModes, which replays only the modes still set.
        // Example: with remote restart also on, physical I/O stays disallowed after this call
        // because addRemoteRestartMode clears it again.
        hibernationMode = false;
        resetRestrictions();
        rebuildModes();
        refreshRestricted();
    }
     
    // Remote Restart mode will restrict Shared Memory and various
    // settings.
    public void addRemoteRestartMode()
    {
        remoteRestartMode = true;
        // Compared with hibernation, remote restart additionally disallows shared memory.
        setAllowSharedMemory(false);
        setAllowFullSystemProfile(false);
        setAllowPhysicalIO(false);
        setAllowHEA(false);
        setAllowHCA(false);
        setAllowHugePages(false);
        setAllowBSR(false);
        setAllowWLM(false);
        refreshRestricted();
    }
    
    public void removeRemoteRestartMode()
    {
        remoteRestartMode = false;
        resetRestrictions();
        rebuildModes();
        refreshRestricted();
    }
    public void addDedicatedProcMode()
    {
        dedicatedProcMode = true;
        // Dedicated processors and shared memory exclude each other: this disallows shared memory,
        // and addSharedMemoryMode disallows dedicated processors.
        setAllowSharedMemory(false);
        refreshRestricted();
    }
    public void removeDedicatedProcMode()
    {
        dedicatedProcMode = false;
        resetRestrictions();
        rebuildModes();
        refreshRestricted();
    }
    
    public void addSharedMemoryMode()
    {
        sharedMemoryMode = true;
        setAllowPhysicalIO(false);
        setAllowHEA(false);
        setAllowHCA(false);
        // Shared memory also blocks physical I/O, HEA and HCA, but not huge pages, BSR or WLM.
        setAllowDedicatedProc(false);
        refreshRestricted();
    }
    public void removeSharedMemoryMode()
    {
        sharedMemoryMode = false;
        resetRestrictions();
        rebuildModes();
        refreshRestricted();
    }
    
    /**
     * This leaves hibernationMode untouched, while the restrictions are still reset. If
     * hibernation was on, its restrictions are applied again after the reset.
     */
    public void resetAllModes()
    {
        remoteRestartMode = false;
        sharedMemoryMode = false;
        dedicatedProcMode = false;
        // after unsetting all modes, we allow everything
        resetRestrictions();
        // Since the other three mode flags were just cleared, this can only reapply hibernation.
        rebuildModes();
        refreshRestricted();
    }
    
    // after one mode is removed, we must rebuild the mode settings
    // from the other modes.  Removing Remote Restart mode, for example, 
    // we must see if we must set them all over again because one of 
    // the other modes is on
    private void rebuildModes()
    {
        // Replay order does not change the outcome because every add method only clears flags;
        // each replayed add also calls refreshRestricted before the caller's own final refresh.
        if (remoteRestartMode)
            addRemoteRestartMode();
        
        if (dedicatedProcMode)
            addDedicatedProcMode();
        
        if (sharedMemoryMode)
            addSharedMemoryMode();
        
        if (hibernationMode)
            addHibernationMode();
    }
    /**
     * Sets every allow flag to true without notifying listeners, leaving the refresh to the
     * caller; allowHugePages only becomes true when the system is huge-page capable.
     */
    private void resetRestrictions()
    {
        setAllowFullSystemProfile(true);
        setAllowPhysicalIO(true);
        setAllowHEA(true);
        setAllowHCA(true);
        setAllowHugePages(true);
        setAllowBSR(true);
        setAllowWLM(true);
        setAllowSharedMemory(true);
        setAllowDedicatedProc(true);
    }

    /**
     * The mode flags are the source of truth; the allow flags below are recomputed from them by
     * resetRestrictions and rebuildModes on every remove.
     */
    private boolean hibernationMode = false;
    private boolean remoteRestartMode = false;
    private boolean sharedMemoryMode = false;
    private boolean dedicatedProcMode = false;
    /**
     * Capability gate checked by setAllowHugePages; reset and rebuild never change it, only
     * setCapableHugePages does.
     */
    private boolean capableHugePageMem = true;
    
    private boolean allowFullSystemProfile = true;
    private boolean allowPhysicalIO = true;
    private boolean allowHEA = true;
    private boolean allowHCA = true;
    private boolean allowHugePages = true;
    private boolean allowBSR = true;
    private boolean allowWLM = true;
    private boolean allowSharedMemory = true;
    private boolean allowDedicatedProc = true;

    public boolean isAllowDedicatedProc() {
        return allowDedicatedProc;
    }

    /**
     * The setters are private, so outside code changes allow flags only through the mode methods
     * and setCapableHugePages.
     */
    private void setAllowDedicatedProc(boolean allowDedicatedProc) {
        this.allowDedicatedProc = allowDedicatedProc;
    }

    public boolean isAllowSharedMemory() {
        return allowSharedMemory;
    }

    private void setAllowSharedMemory(boolean allowSharedMemory) {
        this.allowSharedMemory = allowSharedMemory;
    }

    public boolean isAllowWLM() {
        return allowWLM;
    }

    private void setAllowWLM(boolean allowWLM) {
        this.allowWLM = allowWLM;
    }

    public boolean isAllowBSR() {
        return allowBSR;
    }

    private void setAllowBSR(boolean allowBSR) {
        this.allowBSR = allowBSR;
    }
    
    public boolean isAllowHugePages() {
        return allowHugePages;
    }

    private void setAllowHugePages(boolean allowHugePages) {
        // Example: with capableHugePageMem false, both the true from resetRestrictions and a
        // mode's false end as false; when capable, the argument is stored.
        if (capableHugePageMem)
        	this.allowHugePages = allowHugePages;
        else
        	this.allowHugePages = false;
    }

    public boolean isAllowHCA() {
        return allowHCA;
    }
    private void setAllowHCA(boolean allowHCA) {
        this.allowHCA = allowHCA;
    }

    public boolean isAllowHEA() {
        return allowHEA;
    }

    private void setAllowHEA(boolean allowHEA) {
        this.allowHEA = allowHEA;
    }

    public boolean isAllowPhysicalIO() {
        return allowPhysicalIO;
    }

    private void setAllowPhysicalIO(boolean allowPhysicalIO) {
        this.allowPhysicalIO = allowPhysicalIO;
    }

    public boolean isAllowFullSystemProfile() {
        return allowFullSystemProfile;
    }

    private void setAllowFullSystemProfile(boolean allowFullSystemProfile) {
        this.allowFullSystemProfile = allowFullSystemProfile;
    }
    
    public void setCapableHugePages(boolean capable)
    {
    	// Writes allowHugePages directly, bypassing the mode logic and without notifying
    	// listeners, so enabling capability sets it true even while hibernation or remote restart
    	// is on, until the next mode change recomputes it.
    	capableHugePageMem = capable;
    	this.allowHugePages = capable;
    }
    
    public boolean isHugePagesCapable()
    {
    	return capableHugePageMem;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Builds the single-line state string that refreshRestricted logs on each change.
        return "remoteRestartMode:"+remoteRestartMode+",hibernationMode:"+hibernationMode+",sharedMemoryMode:"+sharedMemoryMode
        +",dedicatedProcMode:"+dedicatedProcMode+",allowFullSystemProfile:"+allowFullSystemProfile+",allowPhysicalIO:"+allowPhysicalIO
        +",allowHEA:"+allowHEA+",allowHCA:"+allowHCA+",allowHugePages:"+allowHugePages+",allowBSR:"+allowBSR+",allowWLM:"+allowWLM
        +",allowSharedMemory:"+allowSharedMemory+",capableHugePageMem:"+capableHugePageMem;
       
    }
}
