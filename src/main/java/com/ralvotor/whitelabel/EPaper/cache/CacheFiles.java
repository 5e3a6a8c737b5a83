package com.ralvotor.whitelabel.EPaper.cache;

import android.content.Context;

import com.ralvotor.whitelabel.config.AppConfig;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The Class CacheFiles.
 */
public class CacheFiles {

	/** Whether the cache directory is used. */
	public static boolean enabled = true;
	

	/**
	 * Gets the cache dir.
	 * 
	 * @param context
	 *            the context
	 * @return the cache dir
	 */
	public static File getCacheDir(Context context) {
		File dir = null;
		// This returns null when caching is disabled or there is no files directory, and callers
		// then get null or a file without a parent directory.
		if (context.getFilesDir() != null && enabled) {
			dir = new File(context.getFilesDir(), AppConfig.packageKey);
		}
		if (dir != null && !dir.exists())
			dir.mkdirs();
		return dir;
	}

	/**
	 * Gets the cache file.
	 * 
	 * @param context
	 *            the context
	 * @param url
	 *            the url
	 * @return the cache file
	 */
	public static File getCacheFile(Context context, String url) {
		File dir = getCacheDir(context);
		return existingFile(dir, url);
	}

	/**
	 * Existing file.
	 * 
	 * @param dir
	 *            the dir
	 * @param url
	 *            the url
	 * @return the file
	 */
	public static File existingFile(File dir, String url) {
		File f = resolveFile(dir, url);
		return (f == null || !f.exists()) ? null : f;
	}

	private static String md5Hex(final String key) {
		// Uses the platform default charset, so the key bytes depend on the device encoding.
		byte[] hash = md5(key.getBytes());
		// The signed BigInteger is made positive with abs(), which gives a compact base-36 name.
		// Two digests that differ only in sign would map to the same name.
		BigInteger bi = new BigInteger(hash);
		return bi.abs().toString(36); // base 36 = [0-9a-z]
	}

	private static byte[] md5(byte[] bytes) {
		byte[] b = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);
			b = digest.digest();
		} catch (NoSuchAlgorithmException e) {
		}
		// This returns null if MD5 is unavailable, and md5Hex would then throw.
		return b;
	}

	/**
	 * Resolve file.
	 * 
	 * @param dir
	 *            the dir
	 * @param url
	 *            the url
	 * @return the file
	 */
	public static File resolveFile(File dir, String url) {
		return childFile(dir, cacheKey(url));
	}

	/**
	 * The cache key depends only on the URL string, so the same URL always maps to the same file
	 * name within the directory.
	 */
	private static String cacheKey(String url) {
		return md5Hex(url);
	}

	private static File childFile(File dir, String key) {
		return new File(dir, key);
	}

}
