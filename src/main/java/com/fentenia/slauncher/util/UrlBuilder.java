/*
 * Parses the base string with Uri, appends every bundle entry as a query parameter in keySet
 * order, and turns the result into a java.net.URL.
 */
package com.fentenia.slauncher.util;

import android.net.Uri;
import android.os.Bundle;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds a request URL: the bundle's entries are appended as query parameters.
 */
final class UrlBuilder {
	static URL buildUrl(String url, Bundle params) throws MalformedURLException {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		if (params != null) {
			for (String key : params.keySet()) {
				// String.valueOf turns a null value into the text "null". appendQueryParameter
				// encodes both key and value.
				builder.appendQueryParameter(key, String.valueOf(params.get(key)));
			}
		}
		// Throws MalformedURLException when the built string has no protocol that URL accepts,
		// such as a bare relative path.
		return new URL(builder.build().toString());
	}
}
