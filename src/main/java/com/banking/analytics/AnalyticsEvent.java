/*
 * Analytics events whose labels, returned by toString, are the names AnalyticsTracker.trackEvent
 * reports; the constant names are never sent.
 */
package com.banking.analytics;

public enum AnalyticsEvent {

  REGISTRATION_HOME("event1"),
  MAKE_TRANSFER("event2"),
  RDC_DEPOSIT_CHECK("event3"),
  SCHEDULE_BILL_PAY("event4"),

  PR_OFFER_ENABLED("event5"),
  EMAIL("event6"),
  FULL_SITE("event7"),
  PRIVACY("event8");

  private final String label;

  AnalyticsEvent(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }

}
