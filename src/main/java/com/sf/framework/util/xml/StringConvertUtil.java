/*
 * Null-safe conversions between strings and Integer, Long and Date: a null input always yields
 * null, while malformed text fails. Number parsing throws NumberFormatException; a date parse
 * error is logged and rethrown as RuntimeException.
 */
package com.sf.framework.util.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringConvertUtil {
  private static Logger logger = LoggerFactory.getLogger(StringConvertUtil.class);
  
  public static String convertInteger2Str(Integer val) {
    if (val == null) {
      return null;
    }
    return String.valueOf(val);
  }

  public static Integer convertStr2Integer(String val) {
    if (val == null) {
      return null;
    }
    // Accepts only a plain, optionally signed decimal: "42" gives 42, while " 42" or "4.2" throws.
    return Integer.valueOf(val);
  }

  public static String convertLong2String(Long val) {
    if (val == null) {
      return null;
    }
    return String.valueOf(val);
  }

  public static Long convertStr2Long(String val) {
    if (val == null) {
      return null;
    }
    return Long.valueOf(val);
  }

  public static Date convertString2Date(String val, String pattern) {
    if (val == null) {
      return null;
    }
    // A new SimpleDateFormat is made on each call, because instances keep mutable parse state and
    // cannot be shared across threads.
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    try {
      return sdf.parse(val);
    } catch (ParseException e) {
      logger.error(e.getMessage());
      throw new RuntimeException(e);
    }
  }

  public static String convertDate2String(Date val, String pattern) {
    if (val == null) {
      return null;
    }
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    return sdf.format(val);
  }
}
