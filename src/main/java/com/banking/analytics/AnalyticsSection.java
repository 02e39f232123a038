/*
 * App sections whose short labels, returned by toString, are what AnalyticsTracker.trackSection
 * reports.
 */
package com.banking.analytics;

public enum AnalyticsSection {

  ACCOUNTS("Accounts"),
  TRANSFERS("Transfers"),
  BILL_PAY("BP"),
  RDC("RDC"),
  PR("PR");

  private final String label;

  AnalyticsSection(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
