package com.banking.model.datacontainer.p2p;

/**
 * Enumeration for the possible channels  on which a contact was created on
 */
public enum ContactChannel {
  /**
   * Created through customer service.
   */
  CUSTOMER_SERVICE,
  /**
   * Created through the web.
   */
  WEB,
  /**
   * Created through a mobile device.
   */
  MOBILE;

  /**
   * Parses the given string into a ContactChannel enum value.
   * @param channel The channel to parse.
   * @return The ContactChannel value for the given string.
   */
  public static ContactChannel parse(final String channel) {
    // Enum.valueOf matches the constant name exactly and is case-sensitive. An unknown name throws
    // IllegalArgumentException, and null throws NullPointerException.
    return ContactChannel.valueOf(channel);
  }
}
