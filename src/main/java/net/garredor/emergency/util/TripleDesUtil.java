/*
 * Encrypts and decrypts strings with Triple DES in ECB mode with PKCS5 padding, using a key built
 * from the UTF-8 bytes of secretKey. Ciphertext is carried as single-line Base64. encrypt returns
 * its input unchanged on any error, while decrypt lets exceptions propagate.
 */
package net.garredor.emergency.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3des加密工具类
 */

public class TripleDesUtil {
	// 密钥 长度不得小于24
	public final static  String secretKey = "YOUR_3DES_KEY_24_BYTES__";
	/**
	 * 加密
	 * @param src 数据源
	 */
	public static String encrypt(String src)  {
		// 生成密钥
		SecretKey deskey;
		byte[] result = null;
		try {
			DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes("UTF-8"));
			deskey = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
			// 加密
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			// The input is padded to 8-byte blocks. A 5-byte input gives 8 bytes of ciphertext and
			// 12 Base64 characters. An 8-byte input gives 16 bytes and 24 characters.
			result = cipher.doFinal(src.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			return src;
		}

		// Base64.DEFAULT inserts line breaks, and stripping CR and LF keeps the stored value on
		// one line.
		String fromDb = Base64.encodeToString(result, Base64.DEFAULT).replaceAll("\r", "").replaceAll("\n", "");
		return fromDb;
	}
	public static String decrypt(String fromDb) throws Exception {
		byte[] toBeDecrypted = Base64.decode(fromDb, Base64.DEFAULT);

		// 解密
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes("UTF-8"));
		SecretKey deskey = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, deskey);
		byte[] decrypted = cipher.doFinal(toBeDecrypted);

		// Both src.getBytes() in encrypt and this constructor use the platform charset, so the two
		// sides must share it.
		return new String(decrypted);
	}

	public static void main(String[] args) throws Exception {
	}
}
