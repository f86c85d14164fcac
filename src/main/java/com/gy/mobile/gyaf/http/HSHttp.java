/*
 * Runs each request on a shared pool of daemon threads. The public methods build the URL or body;
 * execute opens the connection, sends any body and reads the response; deliverSuccess or
 * deliverFailure then posts the outcome to the main thread. A request with a body is a POST and
 * one without is a GET. Form bodies are built on the caller's thread, but multipart bodies are
 * built on the worker because they read the file streams. A 2xx status is success; any other
 * status or any exception is failure, with errorNo 0 when no status was received.
 */
package com.gy.mobile.gyaf.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP请求：在后台线程用HttpURLConnection访问网络，结果回到主线程的回调中。
 * 非2xx的响应按失败回调（errorNo为状态码，strMsg为响应内容）。
 */
public class HSHttp {

	private static final String CHARSET = "UTF-8";
	/**
	 * Written both into the Content-Type header and between the parts of every multipart body, so
	 * the two always match.
	 */
	private static final String BOUNDARY = "----HSHttpFormBoundary7MA4YWxkTrZu0gW";

	/**
	 * The cached pool reuses idle threads and creates new ones when needed; daemon threads do not
	 * keep the process alive for pending requests.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HSHttp");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final HttpConfig config;
	/**
	 * Applied to both the connect and the read timeout, in milliseconds, when the worker opens the
	 * connection.
	 */
	private int timeout = 30000;

	public HSHttp() {
		this(new HttpConfig());
	}

	public HSHttp(HttpConfig config) {
		this.config = config;
	}

	/**
	 * 连接和读取的超时时间（毫秒）
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void urlGet(String url, StringCallback callback) {
		urlGet(url, null, callback);
	}

	/**
	 * GET请求，参数拼接在url后（url已带?时用&连接）
	 */
	public void urlGet(String url, StringParams params, StringCallback callback) {
		String query = params == null ? "" : params.toString();
		if (query.length() > 0) {
			if (url.endsWith("?") || url.endsWith("&")) {
				url += query;
			} else {
				url += (url.indexOf('?') >= 0 ? "&" : "?") + query;
			}
		}
		request(url, null, null, callback);
	}

	/**
	 * POST表单
	 */
	public void urlPost(String url, StringParams params, StringCallback callback) {
		String body = params == null ? "" : params.toString();
		try {
			// With the default config the header is "application/x-www-form-urlencoded;
			// charset=UTF-8". getBytes with a charset name can throw UnsupportedEncodingException,
			// which is an IOException and is reported as a failure with errorNo 0.
			request(url, config.contentType + "; charset=" + CHARSET, body.getBytes(CHARSET), callback);
		} catch (IOException e) {
			deliverFailure(callback, e, 0, e.toString());
		}
	}

	/**
	 * POST文件（multipart/form-data）
	 */
	public void urlPost(final String url, final FileParams params, final StringCallback callback) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				byte[] body;
				try {
					// Built on the worker because it reads and closes each part's stream; a read
					// error ends the request before any connection opens.
					body = multipartBody(params);
				} catch (IOException e) {
					deliverFailure(callback, e, 0, e.toString());
					return;
				}
				execute(url, "multipart/form-data; boundary=" + BOUNDARY, body, callback);
			}
		});
	}

	private void request(final String url, final String contentType, final byte[] body,
			final StringCallback callback) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				execute(url, contentType, body, callback);
			}
		});
	}

	/**
	 * 在当前（后台）线程执行请求，body为null时为GET
	 */
	private void execute(String url, String contentType, byte[] body, StringCallback callback) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(canonical(url)).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(config.useCache);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// Fixed-length mode sends Content-Length and streams the body instead of buffering
				// it inside the connection.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 200 && code < 300) {
				deliverSuccess(callback, readString(conn.getInputStream()));
			} else {
				InputStream err = conn.getErrorStream();
				// The error stream can be null, for example when the server sent no body. The
				// status line's message is then used, and "HTTP 404" (or the matching code) if
				// that is null too.
				String msg = err == null ? conn.getResponseMessage() : readString(err);
				deliverFailure(callback, new IOException("HTTP " + code), code,
						msg == null ? "HTTP " + code : msg);
			}
		} catch (Exception e) {
			// Covers bad URLs, timeouts and I/O errors; errorNo stays 0 because no status was
			// received.
			deliverFailure(callback, e, 0, e.getMessage() == null ? e.toString() : e.getMessage());
		} finally {
			if (conn != null) {
				// Runs on both success and failure, so the connection is always released.
				conn.disconnect();
			}
		}
	}

	/**
	 * 与平台的HttpURLConnection一样：url中的空格、中文等不能直接发送的字符按UTF-8编码成%XX，已编码的保持不变
	 */
	private static String canonical(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(CHARSET)) {
			// Masking turns the signed byte into 0..255, so a UTF-8 byte such as 0xE4 prints as
			// "%E4" rather than as a negative number.
			int c = b & 0xFF;
			// Control characters, space, non-ASCII bytes and the listed characters are escaped.
			// '%' is not escaped, so an already encoded "%20" passes through unchanged. Example:
			// "a b" becomes "a%20b".
			if (c <= ' ' || c >= 0x7F || "\"<>\\^`{|}".indexOf(c) >= 0) {
				sb.append(String.format("%%%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private static byte[] multipartBody(FileParams params) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (FileParams.FilePart part : params.fileParts) {
			// Guessed from the file name's extension; an unknown extension falls back to
			// application/octet-stream.
			String type = URLConnection.guessContentTypeFromName(part.fileName);
			out.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + part.key + "\"; filename=\""
					+ part.fileName + "\"\r\n"
					+ "Content-Type: " + (type == null ? "application/octet-stream" : type)
					+ "\r\n\r\n").getBytes(CHARSET));
			try {
				copy(part.stream, out);
			} finally {
				// Closed even if the copy fails, so each stream handed to FileParams is closed
				// once the body is built.
				part.stream.close();
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		// The closing delimiter ends the body; with no parts, the body is just this line.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes(CHARSET));
		return out.toByteArray();
	}

	private static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		return out.toString(CHARSET);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	private static void deliverSuccess(final StringCallback callback, final String result) {
		// Posting to the main looper makes every callback run on the UI thread, in the order the
		// results were posted.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
			}
		});
	}

	private static void deliverFailure(final StringCallback callback, final Throwable t, final int errorNo,
			final String strMsg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
