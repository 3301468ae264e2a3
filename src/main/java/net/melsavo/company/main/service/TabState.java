package net.melsavo.company.main.service;

/** State of the main screen's tabs; MainActivity only creates one and calls no member of it. */
public interface TabState {
}
