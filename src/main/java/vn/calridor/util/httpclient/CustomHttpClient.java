/*
 * Collects name-value parameters for one URL and sends them in a single blocking request,
 * returning the reply body as UTF-8 text. Every call to request sends all the parameters added
 * since the last clearParam. A reused instance therefore needs setUrl and clearParam before its
 * new addParam calls.
 */
package vn.calridor.util.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends its parameters to one URL and returns the reply's body. Runs on HttpURLConnection, so the
 * JVM's proxy settings apply.
 */
public class CustomHttpClient {
	public enum RequestMethod {
		GET, POST
	}

	/**
	 * The value is in milliseconds (15 s), and it is applied separately to connecting and to each
	 * read.
	 */
	private static final int TIMEOUT = 15000;

	private String mUrl;
	private ArrayList<NameValuePair> mParams = new ArrayList<NameValuePair>();

	public CustomHttpClient(String url) {
		mUrl = url;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void clearParam() {
		mParams.clear();
	}

	public void addParam(String name, String value) {
		mParams.add(new BasicNameValuePair(name, value));
	}

	/**
	 * GET puts the parameters in the query, POST sends them as a form. A reply with an HTTP error
	 * status throws.
	 */
	public String request(RequestMethod method) throws IOException {
		String query = getQuery();
		String url = mUrl;
		// GET appends the query only when it is not empty; for example, "x?a=1" plus "b=2" becomes
		// "x?a=1&b=2".
		if (method == RequestMethod.GET && query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method.name());
			if (method == RequestMethod.POST) {
				connection.setDoOutput(true);
				// POST sends the same encoded query string as the form body instead of adding it
				// to the URL.
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			// Any status below 400 has its body read and returned.
			if (code >= 400) {
				throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
			}
			return readBody(connection.getInputStream());
		} finally {
			// The connection is disconnected in finally, whether the call returns or throws.
			connection.disconnect();
		}
	}

	private String getQuery() throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		// Parameters go out in the order they were added, and a duplicate name is sent twice.
		for (NameValuePair param : mParams) {
			if (query.length() > 0) {
				query.append('&');
			}
			// A null value is sent as an empty one, for example "name=".
			String value = (param.getValue() == null) ? "" : param.getValue();
			query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		return query.toString();
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// The body is decoded as UTF-8 whatever charset the reply declares.
		return body.toString("UTF-8");
	}
}
