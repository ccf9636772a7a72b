/*
 * Adapts the library's response handler to a simpler callback. Every ResponseHandlerInterface
 * method is forwarded to a private AsyncHttpResponseHandler, whose success and failure hooks
 * decode the body as text and call this class's onSuccess or onFail. Subclasses override those two
 * to use the result, and the loading dialog given at construction is closed only in the base
 * versions.
 */
package com.ellaza.zswq.app.net;

import android.content.Context;

import com.ellaza.zswq.app.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 默认的网络回调：把响应正文交给 onSuccess/onFail（主线程），并关闭加载框。
 * sendStartMessage 在请求线程上运行，子类可以重写它。
 */
public class DefaultAsyncCallback implements ResponseHandlerInterface {

	protected Context mContext;
	private LoadingDialog mLoadingDialog;

	/**
	 * The inner handler does the message dispatch, and overriding its two hooks is how the decoded
	 * body reaches the outer class.
	 */
	private final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			DefaultAsyncCallback.this.onSuccess(text(body));
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body,
				Throwable error) {
			// The status code and any error body are passed on, but the Throwable is dropped.
			DefaultAsyncCallback.this.onFail(statusCode, text(body));
		}
	};

	public DefaultAsyncCallback(Context context) {
		this.mContext = context;
	}

	public DefaultAsyncCallback(Context context, LoadingDialog loadingDialog) {
		this.mContext = context;
		this.mLoadingDialog = loadingDialog;
	}

	/**
	 * An override that does not call super leaves the loading dialog open, because dismissal
	 * happens only here and in onFail.
	 */
	public void onSuccess(String body) {
		dismissDialog();
	}

	public void onFail(int code, String body) {
		dismissDialog();
	}

	private void dismissDialog() {
		// Callers without a dialog, or with a dialog already closed, do nothing here.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * A null body yields null rather than an empty string. Otherwise UTF-8 is used, with the
	 * platform charset as a fallback only if UTF-8 is unsupported.
	 */
	private static String text(byte[] body) {
		if (body == null) {
			return null;
		}
		try {
			return new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(body);
		}
	}

	public void sendStartMessage() {
		handler.sendStartMessage();
	}

	public void sendResponseMessage(HttpResponse response) throws IOException {
		handler.sendResponseMessage(response);
	}

	public void sendFinishMessage() {
		handler.sendFinishMessage();
	}

	public void sendProgressMessage(long bytesWritten, long bytesTotal) {
		handler.sendProgressMessage(bytesWritten, bytesTotal);
	}

	public void sendCancelMessage() {
		handler.sendCancelMessage();
	}

	public void sendSuccessMessage(int statusCode, Header[] headers, byte[] body) {
		handler.sendSuccessMessage(statusCode, headers, body);
	}

	public void sendFailureMessage(int statusCode, Header[] headers,
			byte[] body, Throwable error) {
		handler.sendFailureMessage(statusCode, headers, body, error);
	}

	public void sendRetryMessage(int retryNo) {
		handler.sendRetryMessage(retryNo);
	}

	public URI getRequestURI() {
		return handler.getRequestURI();
	}

	public Header[] getRequestHeaders() {
		return handler.getRequestHeaders();
	}

	public void setRequestURI(URI requestURI) {
		handler.setRequestURI(requestURI);
	}

	public void setRequestHeaders(Header[] requestHeaders) {
		handler.setRequestHeaders(requestHeaders);
	}

	public void setUseSynchronousMode(boolean useSynchronousMode) {
		handler.setUseSynchronousMode(useSynchronousMode);
	}

	public boolean getUseSynchronousMode() {
		return handler.getUseSynchronousMode();
	}

	public void setUsePoolThread(boolean usePoolThread) {
		handler.setUsePoolThread(usePoolThread);
	}

	public boolean getUsePoolThread() {
		return handler.getUsePoolThread();
	}

	/**
	 * The instance argument is passed through unchanged rather than replaced by the inner handler,
	 * so the library sees whatever object the caller supplied.
	 */
	public void onPreProcessResponse(ResponseHandlerInterface instance,
			HttpResponse response) {
		handler.onPreProcessResponse(instance, response);
	}

	public void onPostProcessResponse(ResponseHandlerInterface instance,
			HttpResponse response) {
		handler.onPostProcessResponse(instance, response);
	}

	public void setTag(Object tag) {
		handler.setTag(tag);
	}

	public Object getTag() {
		return handler.getTag();
	}
}
