/*
 * Downloads the body of a URL as one string by reading it line by line. Line terminators are
 * dropped, so lines are joined with no separator. Failures are logged and rethrown to the caller,
 * and the stream is closed whenever it was opened.
 */
package com.evmeto.android.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class TextFetcher {

	public static String fetchText(final String urlString) throws IOException {
		InputStream in = null;
		StringBuilder sb = new StringBuilder();

		try {
			URL url = new URL(urlString);
			in = url.openStream();

			String line;
			DataInputStream reader = new DataInputStream(new BufferedInputStream(in));
			// readLine strips the terminator, so a body of "a\nb" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (MalformedURLException e) {
			Log.w("HttpClient", e.getClass().getName() + " - " + e.getMessage());
			throw e;
		} catch (IOException e) {
			Log.w("HttpClient", e.getClass().getName() + " - " + e.getMessage());
			throw e;
		} finally {
			if (in != null) {
				try {
					// A failure while closing is ignored, so it cannot replace the result or an
					// exception already being thrown.
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return sb.toString();
	}
}
