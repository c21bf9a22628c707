/*
 * Wowza module that accepts a client when its query string matches a whitelist line or its IP
 * falls in a configured range. onAppStart must run first to fill both arrays. onConnect tries the
 * whitelist, then the IP, and each failed check stores a reason that onConnectReject logs.
 */
package com.bellelix.wms.module;

import com.wowza.wms.amf.AMFDataList;
import com.wowza.wms.application.IApplicationInstance;
import com.wowza.wms.client.IClient;
import com.wowza.wms.module.ModuleBase;
import com.wowza.wms.request.RequestFunction;

import socks.InetRange;

/**
 * <p>This module limits incoming streams based on a local list of IDs that are allowed, or to only those coming from the defined local network.</p>
 */
public class WhiteList extends ModuleBase
{
    /**
     * Per-thread slot for the last failed check's reason, so concurrent connects on other threads
     * do not overwrite it.
     */
    ThreadLocal<String> rejection = new ThreadLocal<String>();
    String[] whitelist;
    String[] ipranges;

    private Boolean isPublic(String pid)
    {
        Boolean verdict = false;
        for (String line : whitelist)
        {
            getLogger().debug("checking " + line.trim());
            // Only the list line is trimmed, so pid "abc" matches the line "abc " but pid " abc"
            // matches nothing.
            if (line.trim().equals(pid))
            {
                verdict = true;
            }
        }

        if (!verdict)
        {
            rejection.set("Video is not in the public list");
        }

        return verdict;
    }

    private Boolean inLocalNetwork(String ip)
    {
        Boolean verdict = false;
        // The range is rebuilt from ipranges on every call.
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

        if (!verdict)
        {
            rejection.set("Client IP not in allowed range");
        }
        return verdict;
    }

    public void onAppStart(IApplicationInstance appInstance)
    {
        getLogger().debug("onAppStart: using whitelist " + appInstance.getProperties().getPropertyStr("WhiteList"));
        getLogger().debug("onAppStart: using ipranges " + appInstance.getProperties().getPropertyStr("IpList"));
        // Lines split on \n or \r\n; ranges split on single spaces.
        whitelist = appInstance.getProperties().getPropertyStr("WhiteList").split("\\r?\\n");
        ipranges = appInstance.getProperties().getPropertyStr("IpList").split(" ");
    }

    public void onConnect(IClient client, RequestFunction function, AMFDataList params)
    {
        getLogger().info("onConnect: Validating " + client.getQueryStr() + " for viewing from client " + client.getIp());
        // With ||, a whitelisted pid skips the IP check; if both fail, the IP message is stored
        // last and is the one logged.
        if (isPublic(client.getQueryStr()) || inLocalNetwork(client.getIp()))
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
        getLogger().info("onConnectReject: " + rejection.get());
    }
}
