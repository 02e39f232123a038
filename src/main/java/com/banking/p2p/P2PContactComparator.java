/*
 * Sorts contact entries by handing the comparison to each entry's compareWith. Two identical
 * references, including two nulls, compare equal without any cast or call.
 */
package com.banking.p2p;

import com.banking.model.datacontainer.p2p.P2PContactEntry;

import java.util.Comparator;

/** P2PContact comparator. */
public final class P2PContactComparator implements Comparator {

  /* (non-Javadoc)
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  @Override
  public int compare(final Object contact0, final Object contact1) {
    return (contact0 == contact1)
      ? 0
      : ((P2PContactEntry)contact0).compareWith((P2PContactEntry)contact1);
  }

}
