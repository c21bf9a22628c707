package com.bellelix.wms.module;

import com.wowza.wms.amf.AMFDataList;
import com.wowza.wms.application.IApplicationInstance;
import com.wowza.wms.client.IClient;
import com.wowza.wms.module.ModuleBase;
import com.wowza.wms.request.RequestFunction;

/**
 * <p>This module limits incoming streams based on a local list of IDs that are allowed.</p>
 */
public class AllowWhiteList extends ModuleBase
{
	String[] whitelist;

	public void onAppStart(IApplicationInstance appInstance)
	{
		getLogger().debug("AllowWhiteList.onAppStart: using whitelist " + appInstance.getProperties().getPropertyStr("WhiteList"));

		//get list of public ids from the WhiteList property, one per line
		whitelist = appInstance.getProperties().getPropertyStr("WhiteList").split("\\r?\\n");
	}

	public void onConnect(IClient client, RequestFunction function, AMFDataList params)
	{
		getLogger().info("AllowWhiteList.onConnect: Validating pid " + client.getQueryStr() + " for viewing");

		//Reject connection only if not on the whitelist
		if(isPublic(client.getQueryStr())) 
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
		getLogger().info("AllowWhiteList.onConnectReject: pid is not in whitelist");
	}

	/**
	 * Check if a video is listed on the whitelist
	 */
	private Boolean isPublic(String pid) 
	{
		Boolean verdict = false;

		for (String line : whitelist) 
		{
			getLogger().debug("checking " + line.trim());
			if(line.trim().equals(pid)) 
			{
				verdict = true;
			}
		}

		return verdict;
	}

}
