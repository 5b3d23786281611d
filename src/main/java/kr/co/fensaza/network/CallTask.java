package kr.co.fensaza.network;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CallTask {

	public Response connect(Call call) throws IOException {
		String url = call.getUrl();
		boolean post = "POST".equals(call.getMethod());
		if (!post && call.getParamString() != null) {
			url += call.getParamString();
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(call.getMethod());
			if (!TextUtils.isEmpty(call.getRequestType())) {
				connection.setRequestProperty("Content-Type", call.getRequestType());
			}
			if (post && call.getParamString() != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(call.getParamString().getBytes(StandardCharsets.UTF_8));
				out.close();
			}

			int code = connection.getResponseCode();
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String body = in == null ? "" : read(in);

			if (code >= 400) {
				return new ErrorResponse(code, new IOException("HTTP " + code + " " + connection.getResponseMessage()), body);
			}
			String type = connection.getContentType();
			if (type != null && type.contains("json")) {
				return new JsonResponse(code, body, connection.getHeaderFields());
			}
			return new Response(code, body, connection.getHeaderFields());
		} finally {
			connection.disconnect();
		}
	}

	private String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
