/*
 * Sends the app's HTTP calls: GETs through commons-httpclient and POSTs through the Apache
 * HttpClient 4 API. Each call builds its URL from baseUrl, or from a second host for GETs when
 * useAltServer is set, and passes it through AppConfig.serverUrl. The signed variants encrypt a
 * plain text with DesCrypto, URL-encode it and send it as the code parameter beside
 * application=appName through httpGet. Errors are swallowed: callers get the response body or
 * null. httpGet also stores a failing status in AppConfig.networkErrorMsg.
 */
package galvotia.csn.traffic.ningbobusmap.utility;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpHelper {
	public static String appName = "YOUR_APPLICATION_ID";
	private static String baseUrl = "http://203.0.113.10:10087/api/";
	public static boolean useAltServer = false;
	private static String userAgent;

	public HttpHelper() {
	}

	private static String readStream(InputStream in) throws Exception {
		// Reads until the end of the stream and decodes the bytes as UTF-8; an I/O error is
		// rethrown as a plain Exception that keeps the cause.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		try {
			for (;;) {
				bytesRead = in.read(buffer);
				if (bytesRead == -1)
					break;
				output.write(buffer, 0, bytesRead);
			}
			byte[] result = output.toByteArray();
			return new String(result, "UTF-8");
		} catch (IOException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			output.close();
		}
	}

	public static String httpGet(String pathUrl) {
		String rntValue = null;

		if (pathUrl == null) {
			LogUtil2.log(LogUtil2.LEVEL_E, LogUtil2.defaultTag,
					"httpGet : pathUrl is null");
			return null;
		}

		HttpClient httpClient = new HttpClient();

		// 创建HttpGet.
		String finalUrl = null;
		// Only httpGet honours useAltServer; httpPost always uses baseUrl.
		if (useAltServer) {
			finalUrl = AppConfig.serverUrl("http://transit.example:8082/api/" + pathUrl);
		} else {
			finalUrl = AppConfig.serverUrl(baseUrl + pathUrl);
		}
		// The request gets a JSON content type and an 8000 ms http.socket.timeout, which limits
		// waiting for data, not connecting.
		GetMethod getMethod = new GetMethod(finalUrl);
		getMethod.setRequestHeader("User-Agent", userAgent);
		getMethod.setRequestHeader("Content-Type",
				"application/json");

		// 超时设置,servlet响应超时
		getMethod.getParams().setParameter("http.socket.timeout", 8000);

		LogUtil2.logIfEnabled(LogUtil2.defaultTag, "httpGet : "
				+ finalUrl);

		int statusCode = 0;

		try {

			statusCode = httpClient.executeMethod(getMethod);

			if (statusCode == 200) {
				InputStream inputStream = getMethod.getResponseBodyAsStream();

				String value = readStream(inputStream);
				// An empty 200 body is reported as null, the same as a failure.
				rntValue = value.equals("") ? null : value;

				LogUtil2.logIfEnabled(LogUtil2.defaultTag,
						" htttpGet statusCode : " + statusCode);
			} else {
				// Only the numeric status, such as "500", is left for the UI's error text.
				AppConfig.networkErrorMsg = statusCode + "";
				LogUtil2.log(LogUtil2.LEVEL_W, LogUtil2.defaultTag,
						" htttpGet statusCode : " + statusCode);
			}

		} catch (Exception e) {
			LogUtil2.log(LogUtil2.LEVEL_W, LogUtil2.defaultTag, e.toString());
			e.printStackTrace();
		} finally {
			// Returns the connection to the client whether the call succeeded or threw.
			getMethod.releaseConnection();
		}

		return rntValue;
	}

	public static String signedGet(String baseApiUrl, String plainText) {
		String response = null;

		// Empty plain text sends nothing and returns null; otherwise the URL is
		// baseApiUrl?application=appName&code=encoded text, and an exception anywhere on the way
		// leaves the result null.
		if (!TextUtils.isEmpty(plainText)) {
			try {
			byte[] plainTextData = plainText.getBytes();
			String encryptText = DesCrypto.encrypt(plainTextData);

			// Base64 output can hold +, / and =, which must be escaped inside a query value.
			encryptText = AppUtils.urlEncode(encryptText);
			response = HttpHelper.httpGet(baseApiUrl + "?" + "application="
					+ HttpHelper.appName + "&" + "code=" + encryptText);
			} catch (Exception ex) {
			}
		}

		return response;
	}
	
	public static String signedGetWithParams(String baseApiUrl, String plainText, String urlParams) {
		String response = null;

		if (!TextUtils.isEmpty(plainText)) {
			try {
			byte[] plainTextData = plainText.getBytes();
			String encryptText = DesCrypto.encrypt(plainTextData);

			encryptText = AppUtils.urlEncode(encryptText);
			// urlParams go straight after the ? and must not end with &, since one is added here.
			response = HttpHelper.httpGet(baseApiUrl + "?" + urlParams + "&application="
					+ HttpHelper.appName + "&" + "code=" + encryptText);
			} catch (Exception ex) {
			}
		}

		return response;
	}

	public static String httpPost(String pathUrl, JSONObject value) {
		String rntValue = null;
		String finalUrl;

		if (pathUrl == null || value == null) {
			LogUtil2.log(LogUtil2.LEVEL_E, LogUtil2.defaultTag,
					"httpPost : pathUrl or value is null");
			return null;
		}

		// 创建DefaultHttpClient对象
		org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();

		// 创建HttpPost.
		finalUrl = AppConfig.serverUrl(baseUrl + pathUrl);

		// Unlike httpGet, the POST never uses the alternate server.
		HttpPost httpPost = new HttpPost(finalUrl);

		// 超时设置,servlet响应超时
		httpPost.getParams().setParameter("http.socket.timeout", 8000);

		LogUtil2.logIfEnabled(LogUtil2.defaultTag, "httpPost : "
				+ httpPost.getMethod());

		try {
			StringEntity s = new StringEntity(value.toString(), "UTF-8");
			httpPost.addHeader("Content-Type", "application/json");

			httpPost.setEntity(s);

			HttpResponse httpResp = httpClient.execute(httpPost);

			// The body is read before the status is checked and is discarded for any non-200
			// status.
			rntValue = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
			int statusCode = httpResp.getStatusLine().getStatusCode();

			if (statusCode == 200) {
				LogUtil2.logIfEnabled(LogUtil2.defaultTag,
						" httpPost statusCode : " + statusCode);
			} else {
				LogUtil2.log(LogUtil2.LEVEL_W, LogUtil2.defaultTag,
						" httpPost statusCode : " + statusCode);
				rntValue = null;
			}

		} catch (Exception e) {
			LogUtil2.log(LogUtil2.LEVEL_W, LogUtil2.defaultTag, e.toString());
			e.printStackTrace();

			return null;
		} finally {
			// abort releases the connection whether or not the call succeeded.
			httpPost.abort();
		}

		return rntValue;

	}

	public static String signedGetWithSuffix(String baseApiUrl,
			String plainText, String suffix) {
		String response = null;

		if (!TextUtils.isEmpty(plainText)) {
			try {
				byte[] plainTextData = plainText
						.getBytes();
				String encryptText = DesCrypto.encrypt(plainTextData);

				encryptText = AppUtils.urlEncode(encryptText);
				// suffix is appended right after the encoded code, so extra parameters in it must
				// start with &, such as &page=1.
				response = HttpHelper.httpGet(baseApiUrl + "?" + "application="
						+ HttpHelper.appName + "&" + "code=" + encryptText
						+ suffix);
			} catch (Exception ex) {
			}
		}

		return response;
	}
	
	public static String signedGetWithAmpersand(String baseApiUrl,
			String plainText, String suffix) {
		String response = null;

		if (!TextUtils.isEmpty(plainText)) {
			try {
				byte[] plainTextData = plainText
						.getBytes();
				String encryptText = DesCrypto.encrypt(plainTextData);

				encryptText = AppUtils.urlEncode(encryptText);
				// For a baseApiUrl that already carries a query string, the parameters are joined
				// with & instead of ?.
				response = HttpHelper.httpGet(baseApiUrl + "&" + "application="
						+ HttpHelper.appName + "&" + "code=" + encryptText
						+ suffix);
			} catch (Exception ex) {
			}
		}

		return response;
	}
}
