package com.sf.framework.util.xml.read;

/**
 * Builds one object of type T from one XML element. Attributes arrive through setAttribute, text
 * through setText and finished child objects through addChild; getObj returns the result.
 */
public interface IObjBuilder<T> {

  T getObj();

  /**
   * 设置IObjBuilder中T对应属性的值
   *
   * @param name 属性名
   * @param val 需要设置的对象属性的值。val对应的字符串，由用户自定义格式化。
   */
  void setAttribute(String name, String val);

  /**
   * 设置IObjBuilder中T对应属性的值
   *
   * @param name 属性名
   * @param val 需要设置的对象属性的名称，为空，则必须为当前类型T的所需要的类型
   */
  <E> void addChild(String name, E val);

  /**
   * 通过IObjBuilder中的setAttribute,addChild等方法，设置T对应的属性值
   *
   * @param val 预设置的具体值
   *          ，在T类型为普通对象时，指其自身，在T为数组或String，Date等类型时指其对应的值
   */
  void setText(String val);

  /**
   * 生成一个新的目标对象T
   *
   * @return
   */
  T newObject();

  /**
   * 保存T
   *
   * @param t
   */
  void setObj(T t);

}
