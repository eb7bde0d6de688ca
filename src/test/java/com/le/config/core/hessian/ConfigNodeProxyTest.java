/*
 * Tests ConfigNodeProxy against a StubConfigNode that is started before each test and stopped
 * after it. LookupProxy varies only the password and the read timeout, and the node answers with
 * the key in upper case, "=" and its length. The tests cover a good call, a refused password, a
 * malformed URL, a read timeout, and whether the JVM's default hostname check survives an HTTPS
 * proxy.
 */
package com.le.config.core.hessian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caucho.hessian.client.HessianConnectionException;
import com.le.config.stub.StubConfigNode;

import java.lang.reflect.Proxy;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConfigNodeProxyTest {

    public interface Lookup {
        String lookup(String key);
    }

    static class LookupProxy extends ConfigNodeProxy {
        LookupProxy(String url, String password, Long readTimeout) {
            // The user is fixed to the node's "user", the fourth argument is always null, and
            // readTimeout is null except in the timeout test.
            super(url, "user", password, null, readTimeout);
        }

        Lookup getLookup() {
            return buildService(Lookup.class);
        }
    }

    private StubConfigNode node;

    @Before
    public void startNode() throws Exception {
        node = new StubConfigNode(key -> {
            if (key.startsWith("slow")) {
                try {
                    // One second is well past the 200 read timeout used for "slow.key".
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that sleep cleared.
                    Thread.currentThread().interrupt();
                }
            }
            return key.toUpperCase() + "=" + key.length();
        }, Lookup.class, "user", "secret");
    }

    @After
    public void stopNode() {
        node.stop();
    }

    @Test
    public void callReturnsWhatTheServiceComputed() {
        // "db.url" has length 6, so the node returns "DB.URL=6".
        assertEquals("DB.URL=6", new LookupProxy(node.getUrl(), "secret", null).getLookup().lookup("db.url"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        try {
            new LookupProxy(node.getUrl(), "wrong", null).getLookup().lookup("db.url");
            fail();
        } catch (HessianConnectionException e) {
            // The node sends 401 with no body, so only the status code in the message shows the
            // refusal.
            assertTrue(e.getMessage(), e.getMessage().contains("401"));
        }
    }

    @Test
    public void malformedUrlGivesNull() {
        // A URL that can't be parsed is expected to make buildService return null instead of
        // throwing.
        assertNull(new LookupProxy("not a url", "secret", null).getLookup());
    }

    @Test
    public void readTimeoutShorterThanTheCallFails() {
        try {
            new LookupProxy(node.getUrl(), "secret", 200L).getLookup().lookup("slow.key");
            fail();
        } catch (HessianConnectionException e) {
            // The timeout must arrive as the cause, wrapped in Hessian's connection exception.
            assertTrue(String.valueOf(e), e.getCause() instanceof java.net.SocketTimeoutException);
        }
    }

    @Test
    public void httpsProxyLeavesHostnameMismatchRefused() {
        // Built only for the side effects of constructing with an https URL; the proxy itself
        // isn't used.
        new LookupProxy("https://127.0.0.1/config", "secret", null);
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SSLSession.class}, (proxy, method, args) -> "127.0.0.1");
        // The default verifier must still refuse, so constructing the proxy did not swap in one
        // that accepts any host.
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("127.0.0.1", session));
    }
}
