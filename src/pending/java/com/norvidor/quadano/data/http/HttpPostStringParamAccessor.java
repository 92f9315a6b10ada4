/*
 * POSTs a string body to a URL and turns a 200 response into either the raw text or a Gson-parsed
 * object. One execute path can AES-encrypt the body and returns null on a non-200 status. The
 * other serializes non-String params with fastjson, copies a header object's fields into headers
 * and throws on non-200. Both execute methods send every exception to onException and return null.
 * The inherited mHttpRequest and mStoped are shared between steps: a stop request makes the result
 * null, and each access aborts the request in finally, so one instance should serve one call at a
 * time.
 */
package com.norvidor.quadano.data.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.norvidor.quadano.common.DataParseUtils;
import com.norvidor.quadano.common.EncryptUnit;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

/**
 * 网络请求字符串参数
 */
public class HttpPostStringParamAccessor extends HttpAccessor {

	private static final String TAG = HttpPostStringParamAccessor.class
			.getName();

	private Gson mGson;
	private boolean mEnableJsonLog;
	/**
	 * When true, both access methods return the body text through an unchecked cast to T. T must
	 * then be String or a supertype, or the caller's assignment throws ClassCastException.
	 */
	private boolean mReturnString = false;
	private static final int LOAD_BUFF_SIZE = 8 * 1024;

	public HttpPostStringParamAccessor(Context context) {
		super(context, 1);
		initGson();
	}

	/**
	 * Null covers failure, stop, non-200, an empty body and a null cls alike; exceptions go to
	 * onException first.
	 */
	public <T> T execute(String url, String param, Class<T> cls ,boolean isNeedEncry) {
		try {

			return access(url, param, cls,isNeedEncry);

		} catch (Exception e) {
			onException(e);
			return null;
		}
	}
	
	/**
	 * A String param is posted as it is; any other object is turned into JSON by fastjson. The
	 * response is parsed by Gson, a different library.
	 */
	public <T> T execute(String url,Object paramHead, Object param, Class<T> cls) {
		try {
			if(param instanceof String){
				return access(url, paramHead, (String)param, cls);
			}else{
				return access(url, paramHead, JSON.toJSONString(param), cls);
			}

		} catch (Exception e) {
			onException(e);
			return null;
		}
	}

	/**
	 * 构建访问
	 * 
	 * @param url
	 * @param param
	 * @param cls
	 * @return
	 * @throws Exception
	 */
	protected <T> T access(String url, String param, Class<T> cls,boolean isNeedEncry)
			throws Exception {
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		try {
			// 加载数据
			mHttpRequest = new HttpPost();

			// With encryption, the body is the ciphertext bytes from EncryptUnit sent as a byte
			// entity. Without it, the text goes as a UTF-8 string entity.
			if(isNeedEncry){
				ByteArrayEntity byteArrayEntity = new ByteArrayEntity(EncryptUnit.aesCBCEncryptZeroBytePadding(param));
				((HttpPost) mHttpRequest).setEntity(byteArrayEntity);
			}else{
				StringEntity se = new StringEntity(param,"UTF-8");
				((HttpPost) mHttpRequest).setEntity(se);
			}	
			mHttpRequest.setURI(new URI(url));
			HttpClient httpclient = getHttpClient();
			HttpResponse response = httpclient.execute(mHttpRequest);
			
			// A stop requested while the request was in flight yields null even if the server
			// answered.
			if(mStoped){
				return null;
			}

			// Here a non-200 status only prints the code and returns null; the header overload
			// throws instead.
			if (response.getStatusLine().getStatusCode() != 200) {
				System.out.println("Status Code : "
						+ response.getStatusLine().getStatusCode());
				return null;
			}
			// 网络输入流
			bis = new BufferedInputStream(response.getEntity().getContent());
			baos = new ByteArrayOutputStream();
			byte[] buff = new byte[LOAD_BUFF_SIZE];
			int read = 0;
			// Reads until end of stream but breaks early once stopped; the check below then
			// discards the partial body.
			while (-1 != (read = bis.read(buff, 0, buff.length))) {
				if(mStoped){
					break;
				}
				baos.write(buff, 0, read);
			}
			if(mStoped){
				return null;
			}
			
			// toString() decodes with the platform default charset, which may not be the UTF-8
			// used for the request.
			String res = baos.toString();
			if(res != null && res.length() > 0){
				if (mReturnString) {
					return (T)res;
				}
				
				T result = null;
				// A null cls skips parsing, so a successful read still returns null.
				if(cls != null){
					result = mGson.fromJson(res, cls);
				}
				// the request may have been stopped while parsing
				if(mStoped){
					return null;
				}
				return result;

			}
			
			return null;
		
		} catch (Exception e) {
			// The exception is logged and rethrown so execute can pass it to onException.
			e.printStackTrace();
			throw e;

		} finally {

			if (null != bis) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}

			if (null != baos) {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}

			// Runs on every exit, success included, releasing the connection held by the shared
			// mHttpRequest.
			mHttpRequest.abort();
		}

	}

	protected <T> T access(String url, Object headerParam ,String param, Class<T> cls)
			throws Exception {
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		try {
			// 加载数据
			mHttpRequest = new HttpPost();

			StringEntity se = new StringEntity(param, "UTF-8");
			((HttpPost) mHttpRequest).setEntity(se);
			

			// Each non-null field returned by DataParseUtils.getFields becomes a header named
			// after the field, holding the String.valueOf of its value; for example, a field token
			// = "abc" sends the header token: abc.
			if (headerParam != null) {
				List<Field> onwerField = DataParseUtils.getFields(
						headerParam.getClass(), Object.class);
				for (Field field : onwerField) {
					// Needed to read private fields by reflection.
					field.setAccessible(true);
					if (field.get(headerParam) != null) {
						mHttpRequest.setHeader(field.getName(),
								String.valueOf(field.get(headerParam)));
					}
				}
			}

			mHttpRequest.setURI(new URI(url));
			HttpClient httpclient = getHttpClient();
			HttpResponse response = httpclient.execute(mHttpRequest);
			if(mStoped){
				return null;
			}
			// execute catches this SocketException and passes it to onException.
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new SocketException("Status Code : "
						+ response.getStatusLine().getStatusCode());
			}
			// 网络输入流
			bis = new BufferedInputStream(response.getEntity().getContent());
			baos = new ByteArrayOutputStream();
			byte[] buff = new byte[LOAD_BUFF_SIZE];
			int read = 0;
			while (-1 != (read = bis.read(buff, 0, buff.length))) {
				if(mStoped){
					break;
				}
				baos.write(buff, 0, read);
			}
			if(mStoped){
				return null;
			}
			
			String res = baos.toString();
			if(res != null && res.length() > 0){
				if (mReturnString) {
					return (T)res;
				}
				
				T result = null;
				if(cls != null){
					result = mGson.fromJson(res, cls);
				}
				// the request may have been stopped while parsing
				if(mStoped){
					return null;
				}
				return result;
			}
			return null;
		} finally {

			if (null != bis) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}

			if (null != baos) {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}

			mHttpRequest.abort();
		}

	}

	/**
	 * Empty hook that both execute methods call for every caught exception; override it to react.
	 */
	protected void onException(Exception e) {

	}

	/**
	 * Called from the constructor, so an override runs before the subclass's own field
	 * initializers and must not rely on them.
	 */
	protected void initGson() {
		mGson = new Gson();
	}

	public void enableJsonLog(boolean enable) {
		mEnableJsonLog = enable;
	}
	
	public void setReturnString(boolean returnString) {
		mReturnString = returnString;
	}

}
