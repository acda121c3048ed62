/*
 * Caches one builder per name, created by createBuilder on first use.
 */
package com.sf.framework.util.xml.read;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractObjBuilderFactory implements IObjBuilderFactory {
  
  private Map<String, IObjBuilder> builderMap = new HashMap<String, IObjBuilder>();

  @Override
  public final IObjBuilder<?> newBuilder(String name) {
    IObjBuilder builder = builderMap.get(name);
    if (builder == null) {
      builder = createBuilder(name);
      builder.setObj(builder.newObject());
      builderMap.put(name, builder);
    } else {
      // Reuse resets the builder's object, so an object from an earlier call for this name must be
      // taken with getObj before asking again.
      builder.setObj(builder.newObject());
    }
    return builder;
  }
  
  /**
   * 创建对应name的IObjBuilder
   *
   * @param name
   * @return
   */
  protected abstract IObjBuilder<?> createBuilder(String name);

}
