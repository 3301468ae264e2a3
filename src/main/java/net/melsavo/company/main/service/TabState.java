/*
 * Marker interface with no members; DefaultTabState implements it as is.
 */
package net.melsavo.company.main.service;

public interface TabState {
}
