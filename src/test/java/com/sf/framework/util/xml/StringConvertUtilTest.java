/*
 * Checks that the string conversion helpers round-trip integers, longs and dates, return null for
 * null input, and report an unparsable date as an unchecked exception.
 */
package com.sf.framework.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

public class StringConvertUtilTest {

  private static final String PATTERN = "yyyy-MM-dd HH:mm";

  @Test
  public void convertsBothWays() {
    assertEquals(Integer.valueOf(42), StringConvertUtil.convertStr2Integer("42"));
    assertEquals("42", StringConvertUtil.convertInteger2Str(42));
    // 9000000000 lies beyond the int range, so this checks that the long path keeps all digits.
    assertEquals(Long.valueOf(9000000000L), StringConvertUtil.convertStr2Long("9000000000"));
    assertEquals("9000000000", StringConvertUtil.convertLong2String(9000000000L));
    Date d = StringConvertUtil.convertString2Date("2026-12-17 08:30", PATTERN);
    assertEquals("2026-12-17 08:30", StringConvertUtil.convertDate2String(d, PATTERN));
  }

  @Test
  public void nullInNullOut() {
    assertNull(StringConvertUtil.convertStr2Integer(null));
    assertNull(StringConvertUtil.convertInteger2Str(null));
    assertNull(StringConvertUtil.convertStr2Long(null));
    assertNull(StringConvertUtil.convertLong2String(null));
    assertNull(StringConvertUtil.convertString2Date(null, PATTERN));
    assertNull(StringConvertUtil.convertDate2String(null, PATTERN));
  }

  @Test(expected = RuntimeException.class)
  public void unparsableDateThrows() {
    // The dotted text does not follow PATTERN, and since this method declares no checked exception
    // the failure must surface as a RuntimeException.
    StringConvertUtil.convertString2Date("17.12.2026", PATTERN);
  }
}
