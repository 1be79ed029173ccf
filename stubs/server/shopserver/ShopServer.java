/*
 * Stand-in for the shop's API server (the real one cannot be had here).
 * A small working replacement over HTTP on this machine: it takes the signed `fx.*` calls that
 * DataServiceImpl posts, checks the `sign` as GyUtils.md5Signature makes it, runs the method on
 * the in-memory shop (Shop) and answers in the reply shapes that requestByInterface unwraps.
 * Run on its own: java shopserver.ShopServer [port]   (default 18080, as R.string.DATA_SERVER says)
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import org.codehaus.jackson.map.ObjectMapper;

public class ShopServer {
	public static final int DEFAULT_PORT = 18080;
	public static final String APP_SECRET = "YOUR_APP_SECRET";

	/** A method of the API: takes the request's parameters, answers the reply body. */
	public interface Method {
		Object call(Map<String, String> params) throws Fault;
	}

	/** A refusal that the app gets in the error form, its message as `sub_msg`. */
	public static class Fault extends Exception {
		public Fault(String subMsg) {
			super(subMsg);
		}
	}

	/** A reply written as it is, not as JSON (the string-valued wrappers such as Page_home_response). */
	public static class Raw {
		final String text;

		public Raw(String text) {
			this.text = text;
		}
	}

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private final Map<String, Method> methods = new HashMap<String, Method>();
	private final Map<String, String> wrappers = new HashMap<String, String>();
	public final Shop shop = new Shop();
	private HttpServer http;

	public ShopServer() {
		StartMethods.register(this);
		AccountMethods.register(this);
		CartMethods.register(this);
		HomeMethods.register(this);
		CatalogueMethods.register(this);
		PromotionMethods.register(this);
		CheckoutMethods.register(this);
		OrderMethods.register(this);
		AddressMethods.register(this);
		CouponMethods.register(this);
	}

	/** Registers an API method; wrapper is the reply's outer key ("Login_response"), or null for none. */
	public void on(String name, String wrapper, Method method) {
		methods.put(name, method);
		if (wrapper != null) {
			wrappers.put(name, wrapper);
		}
	}

	public ShopServer start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) {
		try {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			String query = exchange.getRequestURI().getRawQuery();
			String form = body.toString(StandardCharsets.UTF_8.name());
			Map<String, String> params = parse(query == null ? form : query + "&" + form);
			byte[] reply = answer(params).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	static Map<String, String> parse(String form) throws Exception {
		Map<String, String> params = new TreeMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/** Answers one call: checks the signature, runs the method, wraps its reply. */
	public String answer(Map<String, String> params) throws Exception {
		String name = params.get("method");
		Method method = methods.get(name);
		if (method == null) {
			return error(20001, "未知的接口方法：" + name);
		}
		if (!sign(params).equals(params.get("sign"))) {
			return error(20002, "签名错误！");
		}
		Object reply;
		try {
			synchronized (shop) {
				reply = method.call(params);
			}
		} catch (Fault fault) {
			return error(10102, fault.getMessage());
		}
		String text = reply instanceof Raw ? ((Raw) reply).text : MAPPER.writeValueAsString(reply);
		String wrapper = wrappers.get(name);
		if (wrapper == null) {
			return text;
		}
		if (reply instanceof Raw) {
			return "{\"" + wrapper + "\":\"" + text + "\"}";
		}
		return "{\"" + wrapper + "\":" + text + "}";
	}

	static String error(int code, String subMsg) throws Exception {
		Map<String, Object> error = new java.util.LinkedHashMap<String, Object>();
		error.put("code", code);
		error.put("msg", "Remote service error");
		error.put("sub_code", new java.util.ArrayList<Object>());
		error.put("sub_msg", subMsg);
		return MAPPER.writeValueAsString(error);
	}

	/** The API signature: MD5 of secret + each non-empty parameter but `sign` as key+value in key order + secret, upper-case hex. */
	static String sign(Map<String, String> params) throws Exception {
		StringBuilder text = new StringBuilder(APP_SECRET);
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (!"sign".equals(e.getKey()) && e.getValue() != null && e.getValue().length() > 0) {
				text.append(e.getKey()).append(e.getValue());
			}
		}
		text.append(APP_SECRET);
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new ShopServer().start(port);
		System.out.println("shop stand-in server on http://127.0.0.1:" + port + "/Erpapi/Index/index");
	}
}
