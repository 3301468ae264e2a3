package net.melsavo.company.main.data;

import net.melsavo.company.main.MainData;

/**
 * The app's start data from the server.
 */
public interface MainDataSource {
    MainData getMainData() throws Exception;
}
