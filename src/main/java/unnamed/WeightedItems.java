/*
 * Keeps items and weights in two parallel lists that add extends together, plus a running total
 * weight; first() throws IndexOutOfBoundsException when there are no items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Holds items together with their weights. */
public final class WeightedItems {
  public List items = new ArrayList();
  public List weights = new ArrayList();
  private double totalWeight = 0.0D;

  public final void add(Object item, double weight) {
    items.add(item);
    weights.add(Double.valueOf(weight));
    totalWeight += weight;
  }

  public final int size() {
    return items.size();
  }

  public final Object first() {
    return items.get(0);
  }
}
