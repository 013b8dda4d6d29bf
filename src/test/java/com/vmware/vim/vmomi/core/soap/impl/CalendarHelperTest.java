/*
 * Checks that CalendarHelper parses an xsd:dateTime without moving it to another zone and formats
 * it back unchanged, and that malformed input fails as an UnmarshallException wrapping an
 * IllegalArgumentException.
 */
package com.vmware.vim.vmomi.core.soap.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.vim.vmomi.core.exception.UnmarshallException;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class CalendarHelperTest {

   @Test
   void keepsTheOffsetOfTheWireValue() throws UnmarshallException {
      Calendar calendar = CalendarHelper.parseXsdDateTime("2024-02-29T23:15:30.250+02:00");
      // For +02:00 the raw offset is 2 × 3600 × 1000 = 7,200,000 ms, and the hour stays 23 rather
      // than the UTC 21; formatting writes back the same text, milliseconds included.
      assertEquals(2 * 3600 * 1000, calendar.getTimeZone().getRawOffset());
      assertEquals(23, calendar.get(Calendar.HOUR_OF_DAY));
      assertEquals("2024-02-29T23:15:30.250+02:00", CalendarHelper.formatXsdDateTime(calendar));
   }

   @Test
   void rejectsAMalformedValue() {
      UnmarshallException e = assertThrows(UnmarshallException.class,
            () -> CalendarHelper.parseXsdDateTime("29/02/2024 23:15"));
      assertEquals("Invalid date/time format '29/02/2024 23:15'", e.getMessage());
      assertEquals(IllegalArgumentException.class, e.getCause().getClass());
   }
}
