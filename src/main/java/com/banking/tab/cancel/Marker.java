/*
 * Declares no members, so implementing it only tags a type.
 */
package com.banking.tab.cancel;

public interface Marker {
}
