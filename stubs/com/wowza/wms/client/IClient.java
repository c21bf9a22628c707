// Stand-in for the Wowza Streaming Engine API.
package com.wowza.wms.client;

public interface IClient
{
    String getQueryStr();

    String getIp();

    void acceptConnection();

    void rejectConnection();
}
