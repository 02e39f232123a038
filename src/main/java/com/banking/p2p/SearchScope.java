/*
 * Labels the source of a result list; ContactSearchTask uses P2P.
 */
package com.banking.p2p;

public enum SearchScope {
  P2P,
  LOCAL_PHONE,
  LOCAL_EMAIL
}
