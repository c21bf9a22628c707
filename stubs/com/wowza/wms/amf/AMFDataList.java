// Stand-in for the Wowza Streaming Engine API.
package com.wowza.wms.amf;

public class AMFDataList
{
}
