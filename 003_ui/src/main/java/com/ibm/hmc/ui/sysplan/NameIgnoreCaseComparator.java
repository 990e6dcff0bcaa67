package com.ibm.hmc.ui.sysplan;

import java.util.Comparator;

/**
 * Orders strings case-insensitively, so "abc" and "ABC" compare equal. Any non-String argument
 * makes the result -1 whatever the order of the arguments.
 */
public class NameIgnoreCaseComparator implements Comparator
    {
      /**
       * Compares two Objects.
       * 
       * @param o1
       *            First Object
       * @param o2
       *            Second Object
       * @return Returns a negative integer, zero, or a positive integer as the first Object less
       *         than, equal to, or greater than the second Object.
       */
      public int compare(Object o1, Object o2)
        {
          if (o1 instanceof String && o2 instanceof String)
            {
              String st1 = (String) o1;
              String st2 = (String) o2;

              return st1.compareToIgnoreCase(st2);
            }
          else
            {
              // Either argument being a non-String, or null, gives -1, so compare(a, b) and
              // compare(b, a) can both be negative.
              return -1;
            }
        }
  
    }
