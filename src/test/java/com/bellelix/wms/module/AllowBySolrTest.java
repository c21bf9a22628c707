/*
 * Starts Solr as a web app in embedded Jetty on a free local port and indexes two PID documents.
 * It then checks that AllowBySolr, given that Solr URL, accepts a client whose query string equals
 * a stored PID and rejects one that does not. Finally it checks that the same client is rejected
 * once Solr has stopped.
 */
package com.bellelix.wms.module;

import static com.wowza.wms.server.Server.connect;
import static com.wowza.wms.server.Server.start;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wowza.wms.client.Client;

import java.net.InetSocketAddress;

import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.common.SolrInputDocument;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

public class AllowBySolrTest
{
    @Test
    public void acceptsPidStoredInSolr() throws Exception
    {
        // Solr reads its home and data directories from these system properties, so they must be
        // set before jetty.start() below.
        System.setProperty("solr.solr.home", "src/main/solr");
        System.setProperty("solr.data.dir", "target/solr-data");
        // Port 0 lets the OS choose a free port, and the port actually bound is read back from the
        // connector after start.
        Server jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
        // The war location comes from the solr.war system property given to the test run.
        jetty.setHandler(new WebAppContext(System.getProperty("solr.war"), "/solr"));
        jetty.start();
        // The port is only known once Jetty has started, which is why the URL is built here and
        // not earlier.
        String url = "http://127.0.0.1:" + jetty.getConnectors()[0].getLocalPort() + "/solr/collection1";
        HttpSolrServer solr = new HttpSolrServer(url);
        for (String pid : new String[] {"demo:1", "demo2"})
        {
            SolrInputDocument document = new SolrInputDocument();
            document.addField("PID", pid);
            solr.add(document);
        }
        // Commit makes the added documents visible to searches, so the module's lookups can find
        // them.
        solr.commit();
        AllowBySolr module = new AllowBySolr();
        start(module, ModulesTest.properties("SolrURL", url));
        assertTrue(connect(module, new Client("127.0.0.1", "demo:1")));
        // "demo" is rejected although "demo2" and "demo:1" are stored, so a prefix of a PID must
        // not match.
        assertFalse(connect(module, new Client("127.0.0.1", "demo")));
        jetty.stop();
        // With Solr stopped the lookup cannot succeed, and the client is expected to be rejected
        // rather than let through.
        assertFalse(connect(module, new Client("127.0.0.1", "demo:1")));
    }
}
