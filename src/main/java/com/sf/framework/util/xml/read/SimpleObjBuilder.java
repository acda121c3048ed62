/*
 * Builder for leaf values: it ignores attributes and children and turns an element's text into a
 * String, Date, Integer, Double or Long, chosen by typeClazz.
 */
package com.sf.framework.util.xml.read;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleObjBuilder extends AbstractObjBuilder {
  private static Logger logger = LoggerFactory.getLogger(SimpleObjBuilder.class);

  private Class typeClazz;

  public SimpleObjBuilder(Class typeClazz) {
    this.typeClazz = typeClazz;
  }

  @Override
  public void setAttribute(String name, String val) {
  }

  @Override
  public void setText(String val) {
    // Any other type matches no branch and leaves the object unset. For example, typeClazz int
    // with text "42" stores Integer 42, while "4x" throws NumberFormatException.
    if (typeClazz.equals(String.class)) {
      this.setObj(val);
    } else if (typeClazz.equals(Date.class)) {
      // Text must be year-month-day hour:minute:second; a parse failure is logged and rethrown
      // unchecked.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      try {
        this.setObj(sdf.parse(val));
      } catch (ParseException e) {
        logger.error(e.getMessage());
        throw new RuntimeException(e);
      }
    } else if (typeClazz.equals(Integer.class) || typeClazz.equals(Integer.TYPE)) {
      this.setObj(Integer.valueOf(val));
    } else if (typeClazz.equals(Double.class) || typeClazz.equals(Double.TYPE)) {
      this.setObj(Double.valueOf(val));
    } else if (typeClazz.equals(Long.class) || typeClazz.equals(Long.TYPE)) {
      this.setObj(Long.valueOf(val));
    }
  }

  @Override
  public void addChild(String name, Object val) {
  }

  @Override
  public Object newObject() {
    // The object stays null until text arrives, so an element without non-blank text yields null.
    return null;
  }
}
