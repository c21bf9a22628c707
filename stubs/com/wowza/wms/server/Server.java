// Stand-in for the Wowza Streaming Engine API: plays the host that loads a module.
package com.wowza.wms.server;

import com.wowza.wms.amf.AMFDataList;
import com.wowza.wms.application.IApplicationInstance;
import com.wowza.wms.application.WMSProperties;
import com.wowza.wms.client.Client;
import com.wowza.wms.client.IClient;
import com.wowza.wms.request.RequestFunction;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

public class Server
{
    public static void start(Object module, WMSProperties properties) throws Exception
    {
        IApplicationInstance appInstance = () -> properties;
        module.getClass().getMethod("onAppStart", IApplicationInstance.class).invoke(module, appInstance);
    }

    public static boolean connect(Object module, Client client) throws Exception
    {
        Class<?> type = module.getClass();
        // Passes null for the request function and the parameter list, which the Wowza host
        // supplies when it calls onConnect.
        type.getMethod("onConnect", IClient.class, RequestFunction.class, AMFDataList.class).invoke(module, client, null, null);
        if (!client.accepted)
        {
            type.getMethod("onConnectReject", IClient.class).invoke(module, client);
        }
        return client.accepted;
    }

    public static void main(String[] args) throws Exception
    {
        Object module = Class.forName(args[0]).newInstance();
        WMSProperties properties = new WMSProperties();
        try (FileReader file = new FileReader(args[1]))
        {
            properties.load(file);
        }
        start(module, properties);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; )
        {
            String[] connection = (line.trim() + " ").split(" +", 2);
            Client client = new Client(connection[0], connection[1].trim());
            System.out.println(client.getIp() + " " + client.getQueryStr() + (connect(module, client) ? " accepted" : " rejected"));
        }
    }
}
