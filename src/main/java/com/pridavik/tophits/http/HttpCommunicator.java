/*
 * Holds one shared OkHttpClient and runs blocking GET requests, reporting every outcome through an
 * HttpResponseEntity instead of throwing. getInstance builds the client only on its first call, so
 * the timeouts passed then apply for the rest of the process. getUrl must run off the main thread
 * because execute blocks.
 */
package com.pridavik.tophits.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCommunicator {

	private OkHttpClient client;
	private static HttpCommunicator instance;

	public static synchronized HttpCommunicator getInstance(int readTimeOut, int connTimeOut) {
		if(instance == null) {
			instance = new HttpCommunicator();
			instance.setClient(new OkHttpClient().newBuilder()
					.readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
					.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)
					.build());
		}

		return instance;
	}

	/**
	 * Reads the response of a GET request to the Url.
	 * @param url
	 * - Url to read from
	 * @return
	 * - Response entity with status code, message and, on success, the body.
	 */
	public HttpResponseEntity getUrl(String url) {

		HttpResponseEntity entity = new HttpResponseEntity();

		try {

			Request request = new Request.Builder()
			.url(url)
			.build();

			Response response = client.newCall(request).execute();

			entity.setCode(response.code());
			entity.setMessage(response.message());

			// A body is read only from a successful response; other responses are closed without
			// one. Any exception, including a missing body, yields success false with the
			// exception message appended.
			if(response.isSuccessful()) {
				entity.setSuccess(true);
				entity.setBody(response.body().string());
			} else {
				entity.setSuccess(false);
				response.close();
			}

		} catch (Throwable e) {

			entity.setSuccess(false);
			entity.setMessage("Unable to get retrieve Data from reddit. " + e.getMessage());
		} 

		return entity;
	}


	private void setClient(OkHttpClient client) {
		this.client = client;
	}
}
