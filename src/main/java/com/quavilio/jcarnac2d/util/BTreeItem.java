/*
 * Pairs an int key with an Object value and an optional BTreePage link; ordering is by key only.
 */
package com.quavilio.jcarnac2d.util;

class BTreeItem implements Cloneable {

  private int _key;
  private Object _value;
  private BTreePage _page;

  public BTreeItem(final int key, final Object value) {
    super();
    this._key = key;
    this._value = value;
  }

  public int getKey() {
    return _key;
  }

  public Object getValue() {
    return _value;
  }

  public void setValue(final Object _value) {
    this._value = _value;
  }

  public BTreePage getPage() {
    return _page;
  }

  public void setPage(final BTreePage page) {
    this._page = page;
  }

  /**
   * Subtracting in long keeps the sign right for any two ints: an argument of Integer.MAX_VALUE
   * against a stored -1 gives 2147483648, so 1, where int subtraction would wrap negative.
   */
  public int compareTo(final int key) throws ClassCastException {
    final long _key = (long) key - this._key;

    if (_key < 0) {
      return -1;
    } else if (_key > 0) {
      return 1;
    } else {
      return 0;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
