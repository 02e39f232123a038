/*
 * A HashMap that keeps a queue of keys in insertion order beside its entries. put, remove and
 * clear update the queue along with the map, and the queue's head is the key dropped when room is
 * needed.
 */
package com.banking.utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Holds at most 5 entries; when full, putting a new key first evicts the oldest inserted key.
 */
public class BoundedHashMap extends HashMap {

      private final Queue insertionOrder = new LinkedList();
      private int maxSize                = 5;

      public BoundedHashMap() {
    	  super(5);
  	}

      @Override
      public Object put(Object key, Object value) {
          // The containsKey check means replacing the value of a key already present never evicts.
          if (maxSize <= size() && !containsKey(key)) {
              evict(this.insertionOrder.remove());
          }
          this.insertionOrder.add(key);
          return super.put(key, value);
      }

      @Override
      public Object remove(Object key) {
          this.insertionOrder.remove(key);
          return super.remove(key);
      }

      @Override
      public void clear() {
          this.insertionOrder.clear();
          super.clear();
      }

      public void evict(Object key) {
          this.remove(key);
      }
  }
