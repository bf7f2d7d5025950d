/*
 * Describes one request and receives its outcome. Callers set the url and the post parameters or
 * file paths, HttpManager stores the raw response with setQuery, and ResponseParser then calls
 * setResult, parseJson and onComplete. The query field serves twice: before sending, a non-empty
 * query replaces the added post parameters, and after a request it holds the response body. The
 * result fields follow the server convention that "1" means success.
 */
package com.velvitia.base.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.velvitia.base.resources.AppLog;

public abstract class ResponseHandler
{
	/**
	 * Set by HttpManager on transport or status failures, and by ResponseParser when the body
	 * cannot be parsed.
	 */
	public boolean hasError = false;

	public abstract void onComplete();
	public void onStart() {};

	private String url = null;
	@SuppressWarnings("rawtypes")
	public Map extraParams = null;
	public boolean showDialog = true;
	public boolean useGet = false;
	public boolean enabled = true;
	/**
	 * Stays true until parseItem sees a result value other than "0".
	 */
	protected boolean resultPending = true;
	protected boolean resultOk = false;
	protected String elementName = null;
	protected String value = null;
	public String name;

	protected String result = null;
	protected String resultString = null;
	public String message;

	private String query = "";
	private ArrayList postParams = new ArrayList();
	private ArrayList filePaths = new ArrayList();

	protected ResponseListener listener = null;

	public abstract void parseJson(JSONObject json);

	// A result of "1" means success and reports progress to the listener.
	protected boolean applyResult (Context context, String result, String resultString) {
		this.result = result;
		this.resultString = resultString;
		boolean ok = false;
		if ("1".equals(this.result)) {
			if (listener != null) {
				listener.onResult(50);
			}
			ok = true;
		}

		return ok;
	}

	public void clearFilePaths () {
		this.filePaths.clear();
	}

	public void clearPostParams () {
		this.postParams.clear();
	}

	public ResponseHandler(ResponseListener listener){
		this.listener = listener;
		postParams.clear();
		filePaths.clear();
	}

	public void setQuery (String query) {
		this.query = query;
	}

	public boolean setResult(Context context, String result, String resultString) {
		return applyResult(context, result, resultString);
	}

	public String getQuery () {
		return this.query;
	}

	protected void parseItem (Context context, XmlNode node) {
		parseItem(context, node, true);
	}

	/**
	 * Handles one XML element, turning a null text or the literal string "null" into an empty
	 * value. For a result element, "1" marks success and ends pending, "0" leaves it pending, and
	 * any other value ends pending without success. result_string is stored as is. A null context
	 * is only logged, so parsing continues.
	 */
	protected void parseItem (Context context, XmlNode node, boolean isSetResult) {

		if (context == null) {
			AppLog.error("[ItemParse] context is null");
		}
		this.elementName = node.name;
		this.value = (node.text != null) && (!"null".equals(node.text)) ? node.text : "";
		if (this.elementName.equals("result")) {
			if ("1".equals(this.value)) {
				resultPending = false;
				resultOk = true;
			} else if (!"0".equals(this.value)) {
				resultPending = false;
			}
			this.result = this.value;
		}
		else if (this.elementName.equals("result_string")) {
			this.resultString = this.value;
		}
	}

	public void setUrl(RequestType type){
		this.url = ApiUrls.getUrl(type);
		AppLog.debug("setUrl : "+this.url);
	}

	public void setUrl(String url){
		this.url = url;
		AppLog.debug("setUrl : "+this.url);
	}

	public String getUrl(){
		return this.url;
	}

	//URL에서 경로만 빼서 절대경로 만드는 함수 
	protected String resolveImageUrl (String imgUrl) {
		int backCount = 0;
		String[] urlSplit = imgUrl.split("/");
		String[] hostSplit = this.url.split("/");
		for (String s : urlSplit) {
			if (s.equals("..")) {
				backCount++;
			} else {
				break;
			}
		}
		String resolved = hostSplit[0];
		for (int i = 1; i < (hostSplit.length - (backCount + 1)); i++) {
			resolved += ("/" + hostSplit[i]);
		}
		for (int i = backCount; i < urlSplit.length; i++) {
			resolved += ("/" + urlSplit[i]);
		}
		AppLog.info("<imgUrl> " + resolved);
		return resolved;
	}


	public void addPostParam(String key, String value){
		this.postParams.add(new BasicNameValuePair(key, value)); 
		AppLog.trace(" + PostAdd : [" + key + ":" + value + "]");
	}

	/**
	 * A non-empty query is split on & and then on the first =. So a=1&b=x=y&c yields a=1 and
	 * b=x=y, while c has no = and is dropped. Values are not URL-decoded. An empty query returns
	 * the list built by addPostParam.
	 */
	public ArrayList getPostParams(){

		if (query.length() > 0) {
			ArrayList post_params = new ArrayList();
			String kv_unit[] = query.split("&");

			for (String s : kv_unit) {
				String kv_pair[] = s.split("=", 2);
				if (kv_pair.length >= 2) {
					post_params.add(new BasicNameValuePair(kv_pair[0], kv_pair[1]));
				}
			}

			return post_params;
		}

		return postParams;
	}	

	public ArrayList getFilePaths(){
		return filePaths;
	}

	public void addFilePath(String path){
		this.filePaths.add(path);
	}

	public void disable(){
		enabled = false;
	}

};
