// Stand-in for the Wowza Streaming Engine API.
package com.wowza.wms.application;

import java.util.Properties;

public class WMSProperties extends Properties
{
    public String getPropertyStr(String name)
    {
        return getProperty(name);
    }
}
