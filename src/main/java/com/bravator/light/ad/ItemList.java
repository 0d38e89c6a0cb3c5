/*
 * Accumulates items across calls to addItems and keeps a total count that is set separately and
 * starts at 0.
 */
package com.bravator.light.ad;

import java.util.ArrayList;
import java.util.List;

public final class ItemList
{
  private ArrayList items;
  private int total = 0;

  public ItemList() {
    items = new ArrayList();
  }
  public final void addItems(List newItems) { items.addAll(newItems); }
  /**
   * Returns the live list, not a copy, so changes made by callers affect it.
   */
  public final ArrayList getItems() {
    return items;
  }
  public final int getTotal() { return total; }

  public final void setTotal(int total) {
    this.total = total;
  }
}
