package com.ibm.hmc.ui.sys.viosmgmt;

import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.ui.framework.ValueDescriptor;

/**
 * A list choice that sorts by its title, for the sorted lists and table rows of the virtual
 * storage panels. Titles compare without regard to case; equal titles fall back to the names.
 */
public class SortingValueDescriptor extends ValueDescriptor implements Comparable<SortingValueDescriptor>
{
    public SortingValueDescriptor( String name, String title )
    {
        super( name, title );
    }

    public SortingValueDescriptor( String name, LocalizableText title )
    {
        super( name, title.toString() );
    }

    /**
     * Orders by title, then by name; a missing title sorts first.
     */
    public int compareTo( SortingValueDescriptor other )
    {
        int order = compare( getTitle(), other.getTitle() );
        // Names decide only between equal titles, so two choices compare 0 only when both title
        // and name match.
        return order != 0 ? order : compare( getName(), other.getName() );
    }

    private static int compare( String a, String b )
    {
        if ( a == null || b == null )
            return a == null ? (b == null ? 0 : -1) : 1;
        int order = a.compareToIgnoreCase( b );
        // Ties after ignoring case fall back to exact order, e.g. "Disk" before "disk", so only
        // identical strings compare 0.
        return order != 0 ? order : a.compareTo( b );
    }
}
