/*
 * Abstraction for fetching the home MainData; implementations may throw on any failure.
 */
package net.melsavo.company.main.data;

import net.melsavo.company.main.MainData;

public interface MainDataSource {
    MainData getMainData() throws Exception;
}
