/*
 * Fetches a URL built from a base address and Bundle parameters with a blocking GET and returns
 * the body as a string. Lines are decoded as UTF-8 and joined without their line breaks. Any
 * failure, checked exceptions included, is rethrown unchanged, and both streams are closed on
 * every path.
 */
package com.fentenia.slauncher.util;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkClient {
	// Call in background thread only.
	public static String fetchUrl(String url, Bundle params) {
		return NetworkClient.fetchUrlContent(url, params);
	}

	private static String fetchUrlContent(String url, Bundle params) {
		InputStream is = null;
		BufferedReader reader = null;

		try {
			final URL urlObj = UrlBuilder.buildUrl(url, params);

			final HttpURLConnection urlConnection = (HttpURLConnection) urlObj.openConnection();
			// Connecting and reading each time out after 30 seconds, so a stalled server ends in
			// an exception rather than a hang.
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			// disable default cache and manually control the cache behavior
			urlConnection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
			urlConnection.addRequestProperty("Pragma", "no-cache");
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			is = urlConnection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			final StringBuffer sb = new StringBuffer();
			String line;

			// readLine strips line terminators, so a body of "a\nb" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();
		} catch (Throwable e) {
			// rethrow unchanged, checked exceptions included
			throw sneakyThrow(e);
		} finally {
			IoUtils.closeQuietly(is);
			IoUtils.closeQuietly(reader);
		}
	}

	/**
	 * T is inferred as RuntimeException at the call, so a checked exception passes without a
	 * throws clause. The erased cast throws the original object, and the return type lets callers
	 * write "throw sneakyThrow(e)".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
