/*
 * Encrypts request text with DES in CBC mode with PKCS5 padding and returns Base64 for
 * HttpHelper's signed GETs. Key and IV are keyPrefix plus the values passed to setDesKey and
 * setDesIv, so those setters must run first. Any failure is printed and yields null.
 */
package galvotia.csn.traffic.ningbobusmap.utility;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.kobjects.base64.Base64;

public class DesCrypto {
	public static String keyPrefix = "NbBs";
	public static String desKey = "";
	public static String desIv = "";

	public static String getDesKey() {
		return desKey;
	}

	public static String encrypt(byte[] data) {
		try {
			String ret = null;

			DESKeySpec dks;
			// DESKeySpec uses the first 8 key bytes and rejects fewer, and the IV must be exactly
			// 8 bytes, so with the 4-character prefix a 4-byte ASCII suffix makes a valid IV.
			dks = new DESKeySpec(getDesKey().getBytes());

			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

			IvParameterSpec iv = new IvParameterSpec(getDesIv().getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);

			byte encryptedData[] = cipher.doFinal(data);
			System.out.println(encryptedData);
			ret = Base64.encode(encryptedData);
			return ret;
		} catch (Exception e) {
			System.out.println("加密失败:" + e.toString());
		}
		return null;
	}

	public static void setDesKey(String key) {
		desKey = keyPrefix + key;
	}

	public static String getDesIv() {
		return desIv;
	}

	public static void setDesIv(String iv) {
		desIv = keyPrefix + iv;
	}

	public static String encryptString(String content) {
		return encrypt(content.getBytes());
	}
}
