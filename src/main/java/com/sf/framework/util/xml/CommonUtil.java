package com.sf.framework.util.xml;

/**
 * Small helpers shared by the XML classes of this package.
 */
public class CommonUtil {

  /**
   * 判断字符串是否为空
   * 
   * @param str
   * @return true when str is null or has no characters
   */
  public static boolean isEmpty(String str) {
    return str == null || str.length() == 0;
  }
}
