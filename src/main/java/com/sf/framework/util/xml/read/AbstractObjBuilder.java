/*
 * Base builder that keeps the object under construction in t, which subclasses fill directly.
 */
package com.sf.framework.util.xml.read;

public abstract class AbstractObjBuilder<T> implements IObjBuilder<T> {

  protected T t;

  @Override
  public final void setObj(T t) {
    this.t = t;
  }

  @Override
  public final T getObj() {
    return this.t;
  }

}
