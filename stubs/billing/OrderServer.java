package billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the game's order server, on 127.0.0.1: /single_m4399/order answers a new order id
 * each time. start() points this JVM's HTTP proxy (http.proxyHost/http.proxyPort) at it, so that
 * the SDK's order URL reaches it.
 */
public class OrderServer
{
	public static String lastOrderId;
	private static int count = 0;

	public static HttpServer start() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/single_m4399/order", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws java.io.IOException
			{
				lastOrderId = "4399" + System.currentTimeMillis() + (++count);
				byte[] body = ("{\"status\":1,\"data\":{\"orderId\":\"" + lastOrderId + "\"}}").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
