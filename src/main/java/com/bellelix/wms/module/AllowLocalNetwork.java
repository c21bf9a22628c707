package com.bellelix.wms.module;

import com.wowza.wms.amf.AMFDataList;
import com.wowza.wms.application.IApplicationInstance;
import com.wowza.wms.client.IClient;
import com.wowza.wms.module.ModuleBase;
import com.wowza.wms.request.RequestFunction;

import socks.InetRange;

/**
 * <p>This module limits incoming streams only to those coming from the defined local network.</p>
 */
public class AllowLocalNetwork extends ModuleBase
{
    String[] ipranges;

    public void onAppStart(IApplicationInstance appInstance)
    {
        getLogger().debug("AllowLocalNetwork.onAppStart: using ipranges " + appInstance.getProperties().getPropertyStr("IpList"));
        ipranges = appInstance.getProperties().getPropertyStr("IpList").split(" ");
    }

    public void onConnect(IClient client, RequestFunction function, AMFDataList params)
    {
        getLogger().info("AllowLocalNetwork.onConnect: Validating " + client.getQueryStr() + " for viewing from client " + client.getIp());
        
        //Reject connection only if not from the local network
        if(inLocalNetwork(client.getIp())) 
        {
            client.acceptConnection();
        } 
        else 
        {
            client.rejectConnection();
        }
    }

    public void onConnectReject(IClient client)
    {
        getLogger().info("AllowLocalNetwork.onConnectReject: Client IP not in local network");
    }

    /**
     * Check if an IP address is within the subnets specified in the IpList property
     */
    private Boolean inLocalNetwork(String ip)
    {
        Boolean verdict = false;
        InetRange range = new InetRange();
        
        for (String iprange : ipranges)
        {
            getLogger().debug("Checking against ip range " + iprange);
            range.add(iprange);
        }
        
        if (range.contains(ip.trim()))
        {
            verdict = true;
        }
        return verdict;
    }
}
