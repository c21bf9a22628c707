// Stand-in for the Wowza Streaming Engine API.
package com.wowza.wms.request;

public class RequestFunction
{
}
