/*
 * Sends requests described by a ResponseHandler and stores the raw response text back into that
 * handler. send adds an optional device id and starts a RequestTask, which calls get or post on a
 * background thread; post switches to postMultipart when the handler holds file paths. Every
 * request shares one static cookie store. The Apache client paths attach it to their client, and
 * the multipart path turns it into a header string through getCookies. I/O and status failures are
 * reported by setting handler.hasError, and the query is set only when a body was read
 * successfully.
 */
package com.velvitia.base.network;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.velvitia.base.resources.AppLog;

public class HttpManager {

	/**
	 * Set by send just before a RequestTask is built, because the task copies it in its
	 * constructor.
	 */
	Context context;

	/**
	 * Single shared instance. send overwrites its context and task on every call, so only the
	 * latest task is referenced here.
	 */
	static final HttpManager INSTANCE = new HttpManager();
	/**
	 * Shared by every request. get and post replace it with the client's store after a successful
	 * read.
	 */
	private static CookieStore cookieStore = new BasicCookieStore();
	private static String cookieHeader = "";
	/**
	 * Separator written between multipart parts and declared in the Content-Type header. writeFile
	 * reads this field directly, while writeField receives it as a parameter.
	 */
	private static String boundary = "==================================";
	private RequestTask task;

	private HttpManager() {}

	/**
	 * Only the first handler is used. It issues a GET to the handler's url with 15 second connect
	 * and read timeouts and requires status 200; any other status throws HttpStatusException into
	 * the catch. The body is read line by line as UTF-8 and stored with setQuery. Each line gets a
	 * trailing newline, so a body of lines a and b is stored as a, newline, b, newline.
	 */
	public static ResponseHandler get(ResponseHandler... handler) {
		DefaultHttpClient httpClient = null;

		try {
			httpClient = new DefaultHttpClient();
			httpClient.setCookieStore(cookieStore);
			HttpGet httpget = null;
			InputStream is = null;

			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
			
			HttpResponse response = null;

			httpget = new HttpGet(handler[0].getUrl());
			response = httpClient.execute(httpget);

			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() != HttpStatus.SC_OK)
			{
				throw new HttpStatusException("Invalid response from server: " + statusLine.toString());
			}
			
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			is.close();
			// Keeps the client's cookies for the next request, whichever path sends it.
			cookieStore = httpClient.getCookieStore();
			String query = sb.toString();
			AppLog.debug("[result xml]\n" + query);
			handler[0].setQuery(query);
		}
		catch(Exception e){
			handler[0].hasError = true;
			e.printStackTrace();   
		}
		finally{
			// Releases the client's connections whether or not the request succeeded; a new client
			// is built for each call.
			httpClient.getConnectionManager().shutdown();
		}
		return handler[0];
	}

	/**
	 * Chooses multipart when the handler has at least one file path. Otherwise it sends the form
	 * parameters URL-encoded as UTF-8, with the same timeouts, status check, body reading and
	 * error handling as get.
	 */
	public static ResponseHandler post(ResponseHandler... handler) {
		ResponseHandler res = null;
		if (handler[0].getFilePaths().size() > 0) {
			res = postMultipart(handler);
		} else {
			DefaultHttpClient httpClient = null;
			try {
				httpClient = new DefaultHttpClient();
				// Returns pairs parsed from the handler's query when that query is non-empty, and
				// otherwise the pairs added with addPostParam.
				ArrayList nameValuePairs = handler[0].getPostParams();
				httpClient.setCookieStore(cookieStore);
				HttpPost httppost = null;
				InputStream is = null;

				HttpParams httpParameters = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				HttpConnectionParams.setSoTimeout(httpParameters, 15000);

				httppost = new HttpPost(handler[0].getUrl());
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

				HttpResponse response = null;
				response = httpClient.execute(httppost);

				StatusLine statusLine = response.getStatusLine();

				if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
					throw new HttpStatusException("Invalid response from server: " + statusLine.toString());
				}

				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}
				is.close();
				cookieStore = httpClient.getCookieStore();
				String query = sb.toString();
				AppLog.debug("[result xml]\n" + query);
				handler[0].setQuery(query);
			}
			catch(Exception e){
				handler[0].hasError = true;
				e.printStackTrace();   
			}
			finally{
				httpClient.getConnectionManager().shutdown();
			}
			res = handler[0];
		}
		return res;
	}

	@SuppressWarnings("unchecked")
	public static ResponseHandler postMultipart(ResponseHandler... handler) {
		try{
			URL connectURL = new URL(handler[0].getUrl());

			HttpURLConnection httpUrlConnection=(HttpURLConnection)connectURL.openConnection();
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setUseCaches(false);

			httpUrlConnection.setRequestMethod("POST");
			// This connection does not use the Apache cookie store, so the cookies are copied in
			// as a header string.
			httpUrlConnection.setRequestProperty("cookie", getCookies());               
			httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream os = new DataOutputStream(httpUrlConnection.getOutputStream());

			String key = null;
			String value = null;
			for (NameValuePair nvp : (ArrayList<NameValuePair>) handler[0].getPostParams()) {
				key = nvp.getName();
				value = nvp.getValue();
				writeField(os, boundary, key, value);
			}

			for (int i = 0; i < handler[0].getFilePaths().size() ; i++) {
				writeFile(os, (String) handler[0].getFilePaths().get(i), i);
			}

			// The boundary followed by two dashes is the closing delimiter that ends the multipart
			// body.
			os.writeBytes("--" + boundary + "--" + "\r\n");
			os.writeBytes("\r\n");

			os.flush();
			os.close();

			// getResponseCode sends the request and blocks until the status line arrives.
			int responseCode = httpUrlConnection.getResponseCode();

			if(responseCode == HttpURLConnection.HTTP_OK){
				InputStreamReader isr = new InputStreamReader(httpUrlConnection.getInputStream(), "utf-8");

				BufferedReader responseStreamReader = new BufferedReader(isr);

				String line = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((line = responseStreamReader.readLine()) != null) {
					stringBuilder.append(line).append('\n');
				}
				responseStreamReader.close();
				String res = stringBuilder.toString();

				AppLog.debug("[\u5bc3\uaccc\ub0b5 xml]\n" + res);
				handler[0].setQuery(res);

			} else {
				AppLog.debug("Received the response code : " + responseCode + " from the URL : " + connectURL);
				handler[0].hasError = true;
			}
			httpUrlConnection.disconnect();

		}catch(MalformedURLException e){
			handler[0].hasError = true;
			e.printStackTrace();
		}
		catch(IOException e){
			handler[0].hasError = true;
			e.printStackTrace();
		}
		return handler[0];
	}

	/**
	 * Writes one text part: a delimiter line, a Content-Disposition line naming the field, a blank
	 * line, the value, then CRLF. An IOException is printed and swallowed, so the caller goes on
	 * writing later parts.
	 */
	public static void writeField(DataOutputStream os, String boundary, String key, String value) {
		try {
			os.writeBytes("--");
			os.writeBytes(boundary);
			os.writeBytes("\r\n");
			os.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"");
			os.writeBytes("\r\n");
			os.writeBytes("\r\n");
			// writeBytes keeps only the low byte of each char, so the value is encoded explicitly
			// as UTF-8 to keep non-ASCII text intact.
			os.write(value.getBytes("UTF-8"));
			os.writeBytes("\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes one file part named uploadfile_ plus its index, so index 2 gives uploadfile_2. The
	 * Content-Type comes from the path's extension, and the file is then streamed in chunks of at
	 * most 16384 bytes.
	 */
	public static void writeFile(DataOutputStream os, String filePath, int idx) {
		try {
			File uploadFile = new File(filePath);
			String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
			// getMimeTypeFromExtension returns null when the map does not know the extension, and
			// string concatenation below then writes the text null.
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			os.writeBytes("--" + boundary + "\r\n");
			os.writeBytes("Content-Disposition: form-data; name=\"uploadfile_" + String.valueOf(idx) + "\"; filename=\"" + uploadFile.getAbsoluteFile() + "\";" + "\r\n");
			os.writeBytes("Content-Type: " + type +"\r\n");
			os.writeBytes("\r\n");

			FileInputStream fileInputStream = new FileInputStream(uploadFile);
			try {
				// Each read asks for the bytes available at that moment, capped at 16384. The loop
				// ends once a read returns zero or less.
				int bufferSize = Math.min(fileInputStream.available(), 16384);
				byte[] buffer = new byte[bufferSize];
				int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				while (bytesRead > 0) {
					os.write(buffer, 0, bytesRead);
					bufferSize = Math.min(fileInputStream.available(), 16384);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				}
				os.writeBytes("\r\n");
			} finally {
				fileInputStream.close();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}

	private static void appendCookies (Header[] headers) {
		String key, value;
		for (Header h : headers) {
			key = h.getName();
			if (!key.equalsIgnoreCase("Set-Cookie")) {
				value = h.getValue();
				if (!"".equals(cookieHeader)) {
					cookieHeader += "; ";
				}
				cookieHeader += (key + "=" + value);
			}
		}
		AppLog.info("cookies = " + cookieHeader);
	}

	/**
	 * Rebuilds cookieHeader from scratch on each call as name=value pairs joined by a semicolon
	 * and space. Cookies a=1 and b=2 give a=1; b=2, and an empty store gives an empty string.
	 */
	public static String getCookies () {
		List<Cookie> cookies = cookieStore.getCookies();
		cookieHeader = "";
		for (int i = 0; i < cookies.size(); i++) {
			if (!"".equals(cookieHeader)) {
				cookieHeader += "; ";
			}
			cookieHeader += cookies.get(i).getName() + "=" + cookies.get(i).getValue();
		}
		AppLog.debug("[Cookies] count = " + cookies.size());
		return cookieHeader;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void send(Context context, ResponseHandler handler, String deviceUid) {
		if (deviceUid != null && deviceUid.length() > 0) {
			handler.addPostParam("device_uid", deviceUid);
		}
		INSTANCE.context = context;

		INSTANCE.task = new RequestTask(INSTANCE);
		INSTANCE.task.showDialog = handler.showDialog;
		INSTANCE.task.execute(new ResponseHandler[] { handler });
	}
}
