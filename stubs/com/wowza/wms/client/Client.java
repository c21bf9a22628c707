// Stand-in for the Wowza Streaming Engine API.
package com.wowza.wms.client;

public class Client implements IClient
{
    String ip;
    String queryStr;
    public boolean accepted;

    public Client(String ip, String queryStr)
    {
        this.ip = ip;
        this.queryStr = queryStr;
    }

    public String getQueryStr()
    {
        return queryStr;
    }

    public String getIp()
    {
        return ip;
    }

    /**
     * Only sets a flag here, whereas Wowza's client answers the connection.
     */
    public void acceptConnection()
    {
        accepted = true;
    }

    public void rejectConnection()
    {
        accepted = false;
    }
}
