/*
 * Tests three access modules through the stub host. Each test builds application properties,
 * starts the module, then connects stub clients that carry an IP and a query string and asserts
 * whether each is accepted. The properties helper is package-visible so that AllowBySolrTest can
 * reuse it.
 */
package com.bellelix.wms.module;

import static com.wowza.wms.server.Server.connect;
import static com.wowza.wms.server.Server.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wowza.wms.application.WMSProperties;
import com.wowza.wms.client.Client;

import org.junit.Test;

public class ModulesTest
{
    /**
     * Takes alternating name and value arguments, so ("SolrURL", url) sets SolrURL to url. An odd
     * count throws ArrayIndexOutOfBoundsException when it reads the value for the last name.
     */
    static WMSProperties properties(String... pairs)
    {
        WMSProperties properties = new WMSProperties();
        for (int i = 0; i < pairs.length; i += 2)
        {
            properties.setProperty(pairs[i], pairs[i + 1]);
        }
        return properties;
    }

    @Test
    public void allowWhiteListAcceptsListedPid() throws Exception
    {
        AllowWhiteList module = new AllowWhiteList();
        // Entries are CRLF-separated and padded with spaces. " demo2 " must still match demo2, so
        // the test expects entries to be trimmed.
        start(module, properties("WhiteList", "demo1\r\n demo2 \r\ndemo3"));
        assertTrue(connect(module, new Client("8.8.8.8", "demo2")));
        assertFalse(connect(module, new Client("127.0.0.1", "demo4")));
    }

    @Test
    public void allowLocalNetworkAcceptsIpInRange() throws Exception
    {
        AllowLocalNetwork module = new AllowLocalNetwork();
        start(module, properties("IpList", "127.0.0.1 10.0.0.1:10.0.0.9"));
        assertTrue(connect(module, new Client("10.0.0.5", "")));
        assertFalse(connect(module, new Client("10.0.0.10", "")));
    }

    @Test
    public void whiteListAcceptsPidOrIp() throws Exception
    {
        WhiteList module = new WhiteList();
        start(module, properties("WhiteList", "demo1\r\ndemo2", "IpList", "10.0.0."));
        assertTrue(connect(module, new Client("8.8.8.8", "demo2")));
        assertTrue(connect(module, new Client("10.0.0.7", "demo9")));
        // Rejected because neither the PID nor the IP matches.
        assertFalse(connect(module, new Client("8.8.8.8", "demo9")));
        // Calls onConnect directly on another thread with null request arguments, so
        // onConnectReject is not run. The join waits for that thread before rejection is read
        // below.
        Thread other = new Thread(() -> module.onConnect(new Client("10.0.0.7", "demo9"), null, null));
        other.start();
        other.join();
        assertEquals("Client IP not in allowed range", module.rejection.get());
    }
}
