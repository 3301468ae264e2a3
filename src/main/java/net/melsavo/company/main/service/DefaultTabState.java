/*
 * Empty implementation of TabState that adds no state or behavior.
 */
package net.melsavo.company.main.service;

public class DefaultTabState implements TabState {
}
