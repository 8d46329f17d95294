/*
 * Encrypts and decrypts strings with AES under a key made from the MD5 digest of a password, and
 * carries the ciphertext as uppercase hex text. encrypt turns the password into a key, runs the
 * cleartext bytes through the cipher, then converts the bytes to hex; decrypt makes the key the
 * same way, converts hex to bytes, then runs the cipher in decrypt mode.
 */
package app.stats;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoHelper {
 
	
	/**
	 * Looks up each 4-bit half in the digit table; for b = -1 (0xFF), b >> 4 sign-extends to -1,
	 * and masking with 0x0f gives 15, so both halves print as F.
	 */
	private static void appendHexByte(StringBuffer sb, byte b) {
		sb.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f)).append(
				"0123456789ABCDEF".charAt(b & 0x0f));
	}	
	
	public static String decrypt(String password, String ciphertext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] key = md5Key(password.getBytes());
		byte[] encrypted = hexToBytes(ciphertext);
		
		byte[] result = aesDecrypt(key, encrypted);
		
		// Both getBytes in encrypt and this constructor use the platform default charset, so text
		// only round-trips when both ends share that charset.
		return new String(result);		
	}
	
	private static byte[] aesDecrypt(byte[] key, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

		// Bare "AES" leaves mode and padding to the provider defaults, so aesEncrypt and this
		// method must resolve to the same transformation.
		Cipher cipher = Cipher.getInstance("AES");
		
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);

		return cipher.doFinal(input);
	}	

	public static String encrypt(String password, String cleartext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] key = md5Key(password.getBytes());
				
		byte[] encrypted = aesEncrypt(key, cleartext.getBytes());
		
		return bytesToHex(encrypted);
	}
	
	private static byte[] aesEncrypt(byte[] key, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

		Cipher cipher = Cipher.getInstance("AES");
		
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

		byte[] encrypted = cipher.doFinal(input);
		return encrypted;
	}
	
	private static byte[] md5Key(byte[] password) throws NoSuchAlgorithmException {		
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(password);
		// MD5 yields 16 bytes, which gives an AES-128 key.
		byte[] digest = md.digest();
		
		SecretKeySpec skeySpec = new SecretKeySpec(digest, "AES");
		
		return skeySpec.getEncoded();
	}	
		
	/**
	 * Reads two characters per byte and drops a trailing odd one; "0AFF" gives {10, -1}, since 255
	 * narrows to -1, and non-hex text throws NumberFormatException.
	 */
	public static byte[] hexToBytes(String hexInput) {
		int nlen = hexInput.length() / 2;
		byte[] back = new byte[nlen];
		
		for (int i = 0; i < nlen; i++)
			back[i] = Integer.valueOf(hexInput.substring(i * 2, i * 2 + 2), 16).byteValue();

		return back;
	}
	
	public static String bytesToHex(byte[] bytesInput) {
		if (bytesInput == null)
			return "";

		StringBuffer sb = new StringBuffer(bytesInput.length * 2);
		for (int i = 0; i < bytesInput.length; i++)
			appendHexByte(sb, bytesInput[i]);
		
		return sb.toString();
	}
}
