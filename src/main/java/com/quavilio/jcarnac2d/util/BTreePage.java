/*
 * Holds a fixed-capacity array of BTreeItem slots, a fill count kept apart from the array, and a
 * link to a next-level page.
 */
package com.quavilio.jcarnac2d.util;

class BTreePage implements Cloneable {

  private BTreeItem[] _items = null;
  private BTreePage _nextLevel = null;
  private int _pages_filled = 0;

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    final BTreePage clone = (BTreePage) super.clone();

    // The next-level chain is cloned recursively, so each clone owns its own chain of pages.
    if (clone._nextLevel != null) {
      clone._nextLevel = (BTreePage) clone._nextLevel.clone();
    }

    if (clone._items != null) {
      // Only the array is copied, so the clone can change its slots on its own but shares each
      // BTreeItem with the original.
      clone._items = clone._items.clone();

      // shallow clone is ok here
    }

    return clone;
  }

  public BTreePage(final int page_size) {
    this._items = new BTreeItem[page_size];
    this._pages_filled = 0;
  }

  public int getCount() {
    return _pages_filled;
  }

  public void setCount(final int count) {
    _pages_filled = count;
  }

  public BTreeItem getItem(final int index) {
    return _items[index];
  }

  public BTreeItem[] getItems() {
    return _items;
  }

  public BTreePage getNextLevel() {
    return _nextLevel;
  }

  public void setNextLevel(final BTreePage _nextLevel) {
    this._nextLevel = _nextLevel;
  }

  /**
   * Writes the slot without touching the count; callers keep it in step through setCount.
   */
  public void put(final int index, final BTreeItem item) {
    _items[index] = item;
  }
}
