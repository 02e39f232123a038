/*
 * Marker interface with no methods, usable only as a type tag.
 */
package com.banking.listener;

public interface Tag {
}
