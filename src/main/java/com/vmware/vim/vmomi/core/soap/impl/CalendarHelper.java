package com.vmware.vim.vmomi.core.soap.impl;

import com.vmware.vim.vmomi.core.exception.UnmarshallException;

import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;

/**
 * Helper class for dealing with Calendar objects
 */
public class CalendarHelper {
   /** Hidden default constructor */
   private CalendarHelper() { }

   /**
    * Parse XSD date/time object
    * @param str String representing XSD date/time
    * @return Instance of {@link Calendar}
    * @throws UnmarshallException if unable to parse string
    */
   public static Calendar parseXsdDateTime(CharSequence str) throws UnmarshallException {
      // Any parse failure, including a malformed lexical value, is wrapped so callers only need to
      // handle UnmarshallException. A null argument throws NullPointerException before the try
      // block's parse is reached.
      try {
         return DatatypeConverter.parseDateTime(str.toString());
      } catch (Exception t) {
         throw new UnmarshallException(String.format("Invalid date/time format '%1$s'", str), t);
      }
   }

   /**
    * Format XSD date/time string representation of the calendar object
    * @param cal Instance of {@link Calendar}
    * @return String representation of {@link Calendar}
    */
   public static String formatXsdDateTime(Calendar cal) {
      // Output keeps the calendar's time zone as an XSD offset suffix.
      return DatatypeConverter.printDateTime(cal);
   }
}
