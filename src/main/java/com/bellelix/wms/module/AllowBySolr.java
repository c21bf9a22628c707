package com.bellelix.wms.module;

import com.wowza.wms.amf.AMFDataList;
import com.wowza.wms.application.IApplicationInstance;
import com.wowza.wms.client.IClient;
import com.wowza.wms.module.ModuleBase;
import com.wowza.wms.request.RequestFunction;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;

/**
 * <p>This module checks incoming streams against Solr, using the SolrURL property.</p>
 */
public class AllowBySolr extends ModuleBase 
{
	HttpSolrServer solr;

	public void onAppStart(IApplicationInstance appInstance)
	{
		String solrUrl = appInstance.getProperties().getPropertyStr("SolrURL");
		getLogger().info("AllowBySolr.onAppStart: solrUrl = " + solrUrl);

		//set up solr
		solr = new HttpSolrServer(solrUrl);
	}
	
	public void onConnect(IClient client, RequestFunction function, AMFDataList params)
	{
		getLogger().info("AllowBySolr.onConnect: Querying solr with pid " + client.getQueryStr());
		
		//Allow view only if Solr accepts the pid
		if(isAllowedBySolr(client.getQueryStr())) {
			client.acceptConnection();
		} else {
			client.rejectConnection();
		}
	}
	
	public void onConnectReject(IClient client)
	{
		getLogger().info("AllowBySolr.onConnectReject: Solr says no");
	}

	/**
	 * Decide whether the client query string should be allowed: Solr must hold a document whose PID is the pid.
	 * 
	 * @return Boolean indicating whether client query string should be allowed
	 */
	private Boolean isAllowedBySolr(String pid)
	{
		Boolean verdict = false;
		try
		{
			verdict = solr.query(new SolrQuery("{!term f=PID}" + pid)).getResults().getNumFound() > 0;
		}
		catch (SolrServerException e)
		{
			getLogger().info("AllowBySolr.isAllowedBySolr: " + e);
		}
		return verdict;
	}

}
