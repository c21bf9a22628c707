// Stand-in for the Wowza Streaming Engine API.
package com.wowza.wms.module;

import com.wowza.wms.logging.WMSLogger;

public class ModuleBase
{
    static WMSLogger logger = new WMSLogger();

    public static WMSLogger getLogger()
    {
        return logger;
    }
}
