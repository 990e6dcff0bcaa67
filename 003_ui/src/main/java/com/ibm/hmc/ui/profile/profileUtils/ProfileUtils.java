package com.ibm.hmc.ui.profile.profileUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Helpers shared by the profile panels.
 */
public class ProfileUtils
{
    /**
     * Sorts the entries of a list by their text.
     * 
     * @param list the entries
     * @return the entries in order, a new list
     */
    public static ArrayList sort(ArrayList list)
    {
        ArrayList sorted = new ArrayList(list);
        // Entries compare by String.valueOf, so a null entry sorts as the text "null"; the
        // caller's list keeps its order.
        Collections.sort(sorted, (a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        return sorted;
    }
}
