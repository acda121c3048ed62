package com.sf.framework.util.xml.read;

/**
 * Maps an element's local name to a builder that already holds a fresh object from newObject.
 */
public interface IObjBuilderFactory {

  /**
   * 生成对应name的builder对象
   *
   * @param name
   * @return
   */
  IObjBuilder<?> newBuilder(String name);

}
