/*
 * Holds the shop and picture base addresses and one lazily built HttpClient, which the whole app
 * shares through getInstance. The client sits on a pooled connection manager meant for use from
 * several threads, with fixed timeouts and pool limits. Both base addresses end in a slash, so
 * relative paths are appended directly.
 */
package com.valvilio.android.util;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 服务器地址与全应用共用的HttpClient：登录会话保存在它的Cookie中，所以只能有一个实例
 */
public class RequestServerUtil {
	/**
	 * 商城服务器地址（本机，固定端口），以"/"结尾
	 */
	public static final String basicURL = "http://localhost:18080/";
	/**
	 * 图片服务器地址，以"/"结尾
	 */
	public static final String imgBasicURL = "http://localhost:18080/pic/";

	private static RequestServerUtil instance;

	public HttpClient client;

	private RequestServerUtil() {
		HttpParams params = new BasicHttpParams();
		// The connect timeout is 3000 ms and the socket read timeout is 5000 ms; a slower server
		// makes the caller's request throw.
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		ConnManagerParams.setMaxTotalConnections(params, 50);
		// Because the per-route cap equals the total, requests to a single host can use all 50
		// pooled connections.
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(50));
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only plain http is registered, and 80 is the port used when a URL names none.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
	}

	/**
	 * Synchronized so that two threads racing on the first call still build a single client and so
	 * share one cookie store.
	 */
	public static synchronized RequestServerUtil getInstance() {
		if (instance == null) {
			instance = new RequestServerUtil();
		}
		return instance;
	}
}
