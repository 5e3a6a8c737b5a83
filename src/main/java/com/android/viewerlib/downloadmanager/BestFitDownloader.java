/*
 * Stores rendered page bitmaps as AES-encrypted JPEG files in per-volume directories, and reads
 * them back into bitmaps. Saving compresses the image through a cipher stream into a temporary
 * file in the target directory. It renames that file to the page's hashed name only when
 * compression succeeds. Loading and existence checks find the page's file through DownloadPaths
 * for the volume that CurrentVolume holds, and loading broadcasts a page error when a file exists
 * but gives no bitmap. Both directions take their key from Helper.getSecretKey, so saving and
 * loading must see the same key.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/***
 * this class stores and loads encrypted best fit images
 */
public class BestFitDownloader {
	private static String TAG = "com.ralvotor.app.v3.viewer.BestFitDownloader";

	/**
	 * 
	 * @param context
	 * @param pageNumber
	 * @return if the given page is available on the storage card
	 */
	public static boolean isPageAvailable(Context context,int pageNumber) {
		// True when DownloadPaths resolves a file for the page; it does not check that the file
		// decrypts or decodes.
		return pageFileExists(context,pageNumber);
	}
	
	/**
	 * With this function you can save a page in the cache directory.
	 * 
	 * @param context
	 *            The activity's context.
	 * @param imageBitmap
	 *            The Bitmap that you want to save in cache.
	 * @param pageNumber
	 */
	public static boolean savePageToCache(Context context, Bitmap imageBitmap,
			int pageNumber) {
		// Writes into the page storage directory of the current volume; savePageForVolume uses the
		// same writer with the light directory instead.
		return savePageToFile(context, imageBitmap, DownloadPaths.getPdfDirFile(context,
						DownloadPaths.getPageStorageDir(CurrentVolume.getVolumeId())), pageNumber);
	}

	/**
	 * stores an encrypted bitmap in a directory under the page's hashed name
	 * @param context
	 * @param imageBitmap
	 * @param dir
	 * @param pageNumber
	 */
	public static boolean savePageToFile(Context context, Bitmap imageBitmap,
			File dir, int pageNumber) {
                // Starts true and is cleared by a failed compress or by any exception, including
                // cipher setup, so the caller gets false when compress reports failure or any step
                // throws.
                boolean success = true;
		FileOutputStream fos = null;
		try {
			// Every save into one directory writes this same temporary name before the rename, so
			// saves into one directory must not run at once.
			String filePathtemp = dir.toString() + "/" + ".temp";
                        // The hashed name comes from the current volume id, not from dir, so the
                        // file is named for whichever volume CurrentVolume holds at the time of
                        // the call.
                        String destFileHashedName = DownloadPaths.getPageHash(CurrentVolume.getVolumeId(), pageNumber);
                        String filePathActual = dir.toString() + "/" + destFileHashedName;
                        SecretKey key=Helper.getSecretKey(context);
			Cipher ciph = Cipher.getInstance("AES");
			ciph.init(Cipher.ENCRYPT_MODE, key);
		    fos = new FileOutputStream(filePathtemp);
			    CipherOutputStream cos = new CipherOutputStream(fos, ciph);
                        // Quality is 90 of 100; the JPEG bytes pass through the cipher stream, so
                        // the file on disk holds only encrypted data.
                        boolean success2 = imageBitmap.compress(
			 				Bitmap.CompressFormat.JPEG, 90, cos);
                        // Closing the cipher stream writes the final cipher block, and the file is
                        // incomplete until then, which is why the rename comes after it.
                        cos.close();
                        if(success2){
                            new File(filePathtemp).renameTo(new File(filePathActual));
                        }else
                            success = false;
		} catch (Exception e) {
			Logger.logDebug(TAG+"perdownloadMemFile :: Exception");
                        success = false;
		}finally{
                        // On the normal path cos.close already closed fos; this close covers
                        // exceptions thrown before that point.
                        if(fos != null){
                                try {
                                        fos.close();
                                } catch (IOException e) {
                                        Logger.logDebug(TAG+"perdownloadMemFile close :: Exception");
                                }
                        }
                }
                return success;
	}

	/**
	 * Loads page from storage board
	 * @param context
	 * @param pageNumber
	 */
	public static Bitmap loadPage(Context context,  int pageNumber) {
		Bitmap imageBitmap = null;
		Helper.getDisplayMetrics(context);
		// A null file means the page is not stored; the method then returns null without sending
		// any broadcast.
		File imageFile = DownloadPaths.getVolumeFile(context, DownloadPaths
						.getFitPageFile(CurrentVolume.getVolumeId(),
						pageNumber));
		if (imageFile != null) {
			// Returns null on any decrypt or decode failure, out-of-memory included, which leads
			// to the error broadcast below.
			imageBitmap = decryptBitmap(context, imageFile);
			if(imageBitmap == null){
				Intent intent = new Intent(BroadcastActions.PAGE_ERROR);
				// Listeners get the page number under pagenum and the reason generation under
				// ERROR_TYPE.
				intent.putExtra("pagenum", pageNumber);
				intent.putExtra("ERROR_TYPE", "generation");
				context.sendBroadcast(intent);	// the file exists but could not be decoded
			}
		}
		return imageBitmap;
	}
	
	/**
	 * Same as savePageToCache but writes to the volume's light directory; the file name still
	 * comes from the current volume's page hash.
	 */
	public static boolean savePageForVolume(Context context, Bitmap imageBitmap,
			int pageNumber) {return
				savePageToFile(context, imageBitmap, DownloadPaths.getPdfDirFile(context, 
						DownloadPaths.getLightDir(CurrentVolume.getVolumeId())), pageNumber);
	}
	
	/**
	 * Decodes straight from the cipher stream, so no plaintext copy is written to disk; every
	 * failure, including OutOfMemoryError, is logged and becomes a null result.
	 */
	private static Bitmap decryptBitmap(Context context, File imgFile){
		Bitmap imageBitmap = null;
		FileInputStream fis = null;
			try {
				 fis = new FileInputStream(imgFile.getAbsolutePath());
		            SecretKey key=Helper.getSecretKey(context);
		            Cipher ciph = Cipher.getInstance("AES");
		            ciph.init(Cipher.DECRYPT_MODE, key);
		            CipherInputStream cis = new CipherInputStream(fis, ciph);
		            imageBitmap = BitmapFactory.decodeStream(cis);
	        }catch (NoSuchAlgorithmException e) {
                        Logger.logDebugTag(TAG, "getImagePortrait :: Exception=="+ e.toString());
	        }catch (NoSuchPaddingException e) {
                        Logger.logDebugTag(TAG, "getImagePortrait :: Exception=="+ e.toString());
	        }catch (InvalidKeyException e) {
                        Logger.logDebugTag(TAG, "getImagePortrait :: Exception=="+ e.toString());
	        }catch (FileNotFoundException e) {
                        Logger.logDebugTag(TAG, "getImagePortrait :: Exception=="+ e.toString());
	        }catch(OutOfMemoryError er){
                        Logger.logDebugTag(TAG, "getImagePortrait OutOfMemoryError :: e "+ er.getMessage());
                }catch(Exception er){
                        Logger.logDebugTag(TAG, "getImagePortrait Exception :: e "+er.getMessage());
                }finally{
                        if(fis != null){
                                try {
                                        fis.close();
                                } catch (IOException e) {
                                        Logger.logDebugTag(TAG, "getImagePortrait close :: Exception=="+ e.toString());
                                }
                        }
                }
		return imageBitmap;
	}

	private static boolean pageFileExists(Context context, int pageNumber) {
		return DownloadPaths.getVolumeFile(context, DownloadPaths.getFitPageFile(CurrentVolume.getVolumeId(),pageNumber)) != null;
	}
}
