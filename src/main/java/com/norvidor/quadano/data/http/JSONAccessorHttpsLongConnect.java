/*
 * Sends one HTTP request whose parameters come from the non-null fields of a plain object, read by
 * reflection, and turns a 200 response body into an instance of the requested class with Gson. The
 * mode passed to the constructor decides the request type and how fields are encoded: as a query
 * string, multipart parts or a URL-encoded form. execute wraps access so that any failure becomes
 * a null result plus a call to the onException hook. The body is read in 8192-byte chunks, and
 * mStoped is checked after the call, during reading and after parsing, so a stopped request yields
 * null.
 */
package com.norvidor.quadano.data.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvidor.quadano.common.DataParseUtils;
import com.norvidor.quadano.common.HttpClientUtil;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class JSONAccessorHttpsLongConnect {

	private static final String TAG = JSONAccessorHttpsLongConnect.class
			.getName();

	
	/**
	 * Only POST and POST_MULTIPART create an HttpPost; any other value, known or not, produces a
	 * GET.
	 */
	protected int mMethod;
	public static final int METHOD_POST = 1;
	public static final int METHOD_GET = 2;
	public static final int METHOD_POST_MULTIPART = 3;
	public static final int METHOD_GET_ADD = 4;

	private static final int LOAD_BUFF_SIZE = 8192;

	private static HttpClient mHttpClient;

	/**
	 * Static, so each access call replaces the request object shared by every instance.
	 */
	public static HttpRequestBase mHttpRequest;


	protected Context mContext;
	protected Handler mHandler;
	/**
	 * Polled by access at several points; once true, access returns null instead of a result.
	 */
	protected boolean mStoped = false;

	private boolean mEnableJsonLog;
	private Gson mGson;

	public JSONAccessorHttpsLongConnect(Context context, int nMethod) {

		this.mContext = context;
		this.mHandler = new Handler(Looper.getMainLooper());
		this.mMethod = nMethod;
		this.initGson();
	}

	/**
	 * Returns null both for an empty body and for any exception, which is handed to onException
	 * first.
	 */
	public <T> T execute(String url, Object params, Class<T> returnType) {
		T result = null;
		try {
			result = access(url, params, returnType);
		} catch (Exception e) {
			onException(e);
		}
		return result;
	}

	protected <T> T access(String url, Object params, Class<T> returnType)
			throws Exception {

		URI uri = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;

		try {

			switch (mMethod) {

			case METHOD_POST:
			case METHOD_POST_MULTIPART:
				mHttpRequest = new HttpPost();
				break;
			default:
				mHttpRequest = new HttpGet();
				break;
			}
			mHttpRequest.addHeader("Connection", "Keep-Alive");

			if (params != null) {
				List<Field> listFiled = DataParseUtils.getFields(
						params.getClass(), Object.class);
				switch (mMethod) {

				case METHOD_GET:
				case METHOD_GET_ADD: {
					// Example: fields a=1, b=null and c="x" build "&a=1&c=x". METHOD_GET turns the
					// leading '&' into '?' to give url?a=1&c=x, while METHOD_GET_ADD appends
					// &a=1&c=x to a URL that already has a query.
					StringBuilder Fileds = new StringBuilder();
					for (Field f : listFiled) {
						f.setAccessible(true);
						if (f.get(params) != null) {
							Fileds.append('&').append(f.getName()).append('=')
									.append(String.valueOf(f.get(params)));
						}
					}
					if (Fileds.length() > 0) {
						// plain GET starts a new query string; GET_ADD extends an existing one
						if (mMethod == METHOD_GET)
							Fileds.replace(0, 1, "?");
						url += Fileds.toString();
					}
				}
					break;
				case METHOD_POST_MULTIPART: {
					MultipartEntity entity = new MultipartEntity();
					for (Field f : listFiled) {
						f.setAccessible(true);
						if (f.get(params) != null) {
							// Only fields declared as File become file parts. Every other value
							// goes through String.valueOf and is sent as UTF-8 text.
							if (f.getType().equals(File.class)) {
								entity.addPart(f.getName(),
										new FileBody((File) f.get(params)));
							} else {
								entity.addPart(
										f.getName(),
										new StringBody(String.valueOf(f
												.get(params)), Charset
												.forName("UTF-8")));
							}
						}
					}
					((HttpPost) mHttpRequest).setEntity(entity);
				}
					break;
				case METHOD_POST: {
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					for (Field f : listFiled) {
						f.setAccessible(true);
						if (f.get(params) != null) {
							nvps.add(new BasicNameValuePair(f.getName(), String
									.valueOf(f.get(params))));
						}
					}
					// The pairs are form-encoded in UTF-8 as the POST body.
					UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(
							nvps, "UTF-8");
					((HttpPost) mHttpRequest).setEntity(formEntiry);
				}
					break;
				default:
					break;
				}
			}
			uri = new URI(url);
			mHttpRequest.setURI(uri);

			HttpClient client = new HttpClientUtil(this.mContext)
					.getNewHttpClient(); 
			HttpResponse response = client.execute(mHttpRequest);
			if (mStoped)
				return null;

			// Check if server response is valid
			StatusLine status = response.getStatusLine();
			// Any status other than 200, including other 2xx codes, is raised as an exception,
			// which execute turns into null.
			if (status.getStatusCode() != HttpStatus.SC_OK) {
				throw new SocketException("Status Code : "
						+ status.getStatusCode());
			}

			// Pull content stream from response
			bis = new BufferedInputStream(response.getEntity().getContent());
			baos = new ByteArrayOutputStream();
			byte[] tmp = new byte[LOAD_BUFF_SIZE];
			while (true) {
				int result = bis.read(tmp, 0, tmp.length);
				// Leaves the loop at end of stream or as soon as a stop is requested. A partly
				// read body is then dropped by the check below.
				if (result == -1 || mStoped) {
					break;
				}
				baos.write(tmp, 0, result);
			}

			if (mStoped)
				return null;
			// Decodes the bytes with the platform default charset, not with the charset the
			// response declares.
			String strLog = baos.toString();

			// Empty bodies and a null returnType yield null.
			if (strLog != null && strLog.length() > 0) {
				T result = null;
				if (returnType != null) {
					result = mGson.fromJson(strLog, returnType);

				}

				if (mStoped)
					return null;

				return result;
			} else {
				return null;
			}

		} finally {
			// Close failures are swallowed so they cannot replace the returned value or an
			// exception already in flight.
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ioe) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ioe) {
				}
			}
		}
	}

	/**
	 * Empty hook; subclasses override it to react to failures caught in execute.
	 */
	protected void onException(Exception e) {
	}

	/**
	 * Called from the constructor, so an override takes effect before the first request.
	 */
	protected void initGson() {
	    this.mGson = new Gson(); 
	}

	public void enableJsonLog(boolean enable) {
		this.mEnableJsonLog = enable;
	}

}
