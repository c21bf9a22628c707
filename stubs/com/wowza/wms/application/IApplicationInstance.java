// Stand-in for the Wowza Streaming Engine API.
package com.wowza.wms.application;

public interface IApplicationInstance
{
    WMSProperties getProperties();
}
