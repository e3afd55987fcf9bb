/*
 * Produces and checks salted password hashes as uppercase hex strings: a two-byte random salt
 * followed by the MD5 digest of salt plus UTF-8 password, so 4 + 32 = 36 characters. generateHash
 * draws a fresh salt and hands it to getHashOf. matches reads the salt back from the first four
 * hex characters, turns it into exactly two bytes with getAsTwoBytes, rehashes the candidate and
 * compares whole strings.
 */
package com.syrano.security;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class PasswordHasher {
	
	public String generateHash(String clearTextPwd) {
		if(clearTextPwd == null)
			return null;
		byte[] salt = new byte[2];
		new SecureRandom().nextBytes(salt);
		return getHashOf(clearTextPwd, salt);
	}

	/**
	 * The stored hash must be non-null and at least four characters long, or substring throws.
	 */
	public boolean matches(String password, String hash) {
		String saltString = hash.substring(0, 4);
		BigInteger bi = new BigInteger(saltString, 16);
		byte[] salt = getAsTwoBytes(bi);
		String otherHash = getHashOf(password, salt);
		return otherHash.equals(hash);
	}

	/**
	 * toByteArray yields 1, 2 or 3 bytes for a 16-bit value: 0x0001 gives [01], padded here to 00
	 * 01, while 0xFFFF gives [00 FF FF], whose leading sign byte is dropped.
	 */
	public static byte[] getAsTwoBytes(BigInteger bi) {
		byte[] bytes = bi.toByteArray();
		if(bytes.length == 2)
			return bytes;
		byte[] two = new byte[2];
		if(bytes.length == 3) {
			two[0] = bytes[1];
			two[1] = bytes[2];
		}
		if(bytes.length == 1) {
			two[0] = 0;
			two[1] = bytes[0];
		}
		return two;
	}

	public String getHashOf(String pwd, byte[] salt) {
		byte[] pwdBytes;
		try {
			pwdBytes = pwd.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return "";
		}
		
		byte[] fullPwd = new byte[pwdBytes.length + 2];
		System.arraycopy(salt, 0, fullPwd, 0, 2);
		System.arraycopy(pwdBytes, 0, fullPwd, 2, pwdBytes.length);

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(fullPwd, 0, fullPwd.length);
			byte[] hashedPassword = digest.digest();

			byte[] saltPlusHashedPassword = new byte[hashedPassword.length + 2];
			System.arraycopy(salt, 0, saltPlusHashedPassword, 0, 2);
			System.arraycopy(hashedPassword, 0, saltPlusHashedPassword, 2, hashedPassword.length);
			
			String s = bytesToString(saltPlusHashedPassword);
			return s;
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String bytesToString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// %02X prints a negative byte unsigned, e.g. -1 as FF, so each byte becomes exactly
			// two characters.
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

}
