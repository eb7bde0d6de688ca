/*
 * Runs a config-node client end to end against a local StubConfigNode, a Hessian HTTP server that
 * checks basic auth. main serves a map's get method as the ConfigService, builds a client through
 * ConfigNodeProxy.buildService, reads two keys, then pretty-prints one inside XML and splits the
 * other into a list. The node is stopped in finally, so the server shuts down even if a call
 * fails.
 */
package com.le.config.example;

import com.le.config.core.hessian.ConfigNodeProxy;
import com.le.config.core.util.CollectionUtil;
import com.le.config.core.util.XmlUtil;
import com.le.config.stub.StubConfigNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's example: a client of a config node, built on {@link ConfigNodeProxy}, against the
 * stand-in node of stubs/.
 */
public class ConfigExample extends ConfigNodeProxy {

    /** The config node's service: gives the value of a config key. */
    public interface ConfigService {
        String getValue(String key);
    }

    public ConfigExample(String url, String userName, String password) {
        super(url, userName, password);
    }

    public ConfigService getConfigService() {
        return buildService(ConfigService.class);
    }

    public static void main(String[] args) throws Exception {
        final Map<String, String> configs = new HashMap<String, String>();
        configs.put("db.url", "jdbc:mysql://localhost:3306/app");
        // Blanks and an empty piece are deliberate: CollectionUtilTest expects split2Strings to
        // trim pieces and drop blank ones, so this prints just node1, node2 and node3.
        configs.put("cache.nodes", "node1, node2 ,,node3");
        // configs::get fits getValue(String), so the map is the service; an unknown key returns
        // null, and the user and password here must match those on the next line or the node
        // answers 401.
        StubConfigNode node = new StubConfigNode(configs::get, ConfigService.class, "config", "secret");
        try {
            ConfigService service = new ConfigExample(node.getUrl(), "config", "secret").getConfigService();
            String dbUrl = service.getValue("db.url");
            String cacheNodes = service.getValue("cache.nodes");
            System.out.println("db.url = " + dbUrl);
            System.out.println("cache.nodes = " + cacheNodes);
            System.out.println(XmlUtil.format("<config><db url=\"" + dbUrl + "\"/></config>"));
            System.out.println("cache nodes: " + CollectionUtil.split2Strings(cacheNodes));
        } finally {
            node.stop();
        }
    }
}
