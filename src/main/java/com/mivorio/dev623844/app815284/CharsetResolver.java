package com.mivorio.dev623844.app815284;

import java.net.URLConnection;

/** Class to hold charset resolution logic */
final class CharsetResolver {
	/**
	 * The charset comes from the Content-Type charset parameter, and falls back to containerCharset
	 * when it is not present or the value is empty. The content encoding names a compression such
	 * as gzip, not a charset, so it is not used.
	 */
	static String resolveCharset(URLConnection conn, String containerCharset) {
		String result = containerCharset;

		if (null != conn) {
			// parse content-type
			final String contentType = conn.getContentType();
			if (null != contentType) {
				final String[] values = contentType.split(";");
				for(final String value : values) {
					final String tmp = value.trim();
					// The parameter name is matched case-insensitively, but its value is kept
					// as written.
					if (tmp.toLowerCase().startsWith("charset=")) {
						result = tmp.substring("charset=".length());
						break;
					}
				}
			}

			if(null == result ||"".equals(result)) {
				result = containerCharset;
			}
		}

		return result;
	}
}
