package com.bravator.light.ad;

import java.io.IOException;

/**
 *	Config's endpoints are hidden strings; this decodes nothing and hands back the text's bytes.
 */
public final class StringCodec {

	/**
	 * The declared IOException cannot arise for UTF-8, which every JVM supports.
	 */
	public static byte[] decode(String text) throws IOException {
		return text.getBytes("UTF-8");
	}
}
