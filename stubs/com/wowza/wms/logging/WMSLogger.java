// Stand-in for the Wowza Streaming Engine API.
package com.wowza.wms.logging;

public class WMSLogger
{
    public void info(String message)
    {
        System.err.println("INFO " + message);
    }

    public void debug(String message)
    {
        System.err.println("DEBUG " + message);
    }
}
