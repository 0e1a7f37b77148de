/*
 * Stand-in for kObjects' Base64: encode hands on to java.util.Base64.
 */
package org.kobjects.base64;

public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
