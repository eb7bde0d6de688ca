/*
 * Base for Hessian remote clients. The constructor configures one HessianProxyFactory for a single
 * trimmed URL with timeouts, credentials and Hessian 2 requests. Subclasses then call buildService
 * to get typed proxies bound to that URL. When the URL contains "https", construction also changes
 * JVM-wide HTTPS settings.
 */
package com.le.config.core.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.le.config.core.util.logging.InternalLogger;
import com.le.config.core.util.logging.InternalLoggerFactory;

import java.net.MalformedURLException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public abstract class ConfigNodeProxy {
    // 默认设置读取超时参数，单位毫秒
    private static final long DEFAULT_READTIMEOUT = 3 * 1000;
    // 默认设置连接超时参数，单位毫秒
    private static final long DEFAULT_CONNECTTIMEOUT = 3 * 1000;
    private InternalLogger logger = InternalLoggerFactory.getInstance(ConfigNodeProxy.class);
    /**
     * 地址
     */
    private String url;
    /**
     * 工厂(创建URLConnection)
     */
    private HessianProxyFactory factory;


    /**
     * Null timeouts fall back to 3000 ms each; userName and password are handed to the factory as
     * given.
     */
    protected ConfigNodeProxy(String url, String userName, String password, Long connectTimeout, Long readTimeout) {
        if (null == connectTimeout) {
            connectTimeout = DEFAULT_CONNECTTIMEOUT;
        }

        if (null == readTimeout) {
            readTimeout = DEFAULT_READTIMEOUT;
        }

        this.url = url.trim();
        this.factory = new HessianProxyFactory();
        this.factory.setReadTimeout(readTimeout);
        this.factory.setConnectTimeout(connectTimeout);
        
        factory.setUser(userName);
        factory.setPassword(password);
        this.factory.setHessian2Request(true);
        this.factory.setChunkedPost(false);


        // The system property and default hostname verifier set here are global, so they affect
        // every HttpsURLConnection created afterwards in the process, not only this proxy's
        // connections.
        boolean isHttps = this.url.contains("https");
        if (isHttps) {
            //针对接口https请求则做如下处理
            System.setProperty("java.protocol.handler.pkgs", "javax.net.ssl");
            //主机名校验：证书与请求主机不符时才会调用，一律拒绝
            HostnameVerifier hv = new HostnameVerifier() {
                @Override
                public boolean verify(String urlHostName, SSLSession session) {
                    return false;
                }
            };

            HttpsURLConnection.setDefaultHostnameVerifier(hv);
        }
    }
    
    
    /**
     * Uses the 3000 ms defaults for both the connect and read timeouts.
     */
    protected ConfigNodeProxy(String url, String userName, String password) {
    	this(url, userName, password, DEFAULT_CONNECTTIMEOUT, DEFAULT_READTIMEOUT);
    }

    /**
     * 创建一个远程客户端
     */
    protected <T> T buildService(Class<T> clazz) {
        // Each call creates a new proxy for clazz from the shared factory; a malformed URL is
        // logged and yields null, so callers must handle a null result.
        try {
            return (T) factory.create(clazz, this.url);
        } catch (MalformedURLException e) {
            logger.error("init ConfigNodeProxy error|" + clazz.getName(), e);
            return null;
        }
    }

}
