/*
 * Resolves the app's storage directories from AppConfig's file storage mode plus
 * Helper.getBaseUrl(), creating them on demand, and offers reads of plain and AES-encrypted text
 * files, lookups of existing files, and deletion by rename then recursive delete. Paths are joined
 * by plain string concatenation, so any separator must come from the base URL or from the names
 * passed in. The AES key is derived once from the device secure id and kept in a static field that
 * readEncryptedFile and getSecretKey share.
 */
package com.android.viewerlib.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.MobileInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class FileManager {

    /**
     * Set on the first successful derivation and reused after; it stays null, and is derived again
     * on the next call, if derivation fails.
     */
    private static SecretKey secretKey;

    /**
     * Returns the File whether or not mkdirs succeeds; pdfName is appended to the storage path
     * with no separator added.
     */
    public static File getOrCreateDir(Context context,String pdfName) {
        String storage_dir = FileManager.getStoragePath(context)+pdfName;
        File dir = new File(storage_dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getHashedFile(File cacheDir, String key) {
        {
            // The name is the decimal String.hashCode of the key, which can be negative such as
            // "-42", and two keys with equal hash codes map to the same file.
            String filename = String.valueOf(key.hashCode());
            File f = new File(cacheDir, filename);
            return f;
        }
    }

    public static File getExistingFile(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        return f;
    }

    public static String getStoragePath(Context context) {
        String path = null;
        // Mode is compared ignoring case: "cache" selects the cache dir, "filestorage" the
        // internal files dir, and any other value, including "external_storage", the external
        // storage root.
        if (AppConfig.getInstance().getFileStorageMode().equalsIgnoreCase("cache")){
            path = context.getCacheDir() + Helper.getBaseUrl();
        }
        else if (AppConfig.getInstance().getFileStorageMode().equalsIgnoreCase("filestorage")){
            path = context.getFilesDir()+ Helper.getBaseUrl();
        }
        else{
            path = Environment.getExternalStorageDirectory().toString()+ Helper.getBaseUrl();
        }

        return path;
    }

    public static String readEncryptedFile(Context context, File file) {
        String result = "";
        BufferedReader reader = null;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            // Goes through getSecretKey, so after the first derivation every call decrypts with
            // the same cached key.
            secretKey = getSecretKey(context);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            CipherInputStream cipherInputStream = new CipherInputStream(new FileInputStream(file), cipher);
            reader = new BufferedReader(new InputStreamReader(cipherInputStream));
            StringBuilder stringBuilder = new StringBuilder();

            String receiveJson = "";
            // Each line gets "\n" appended, including the last, so a file without a trailing
            // newline gains one.
            while ((receiveJson = reader.readLine()) != null) {
                stringBuilder.append(receiveJson + "\n");
            }
            // result is assigned only after the whole stream is read, so a failure mid-read
            // returns "" rather than partial text.
            result = stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.logError("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e.toString());
        } catch (NoSuchPaddingException e) {
            Logger.logError("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e.toString());
        } catch (InvalidKeyException e) {
            Logger.logError("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e.toString());
        } catch (FileNotFoundException e) {
            Logger.logError("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e.toString());
        } catch (Exception e) {
            Logger.logError("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.logError("com.ralvotor.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e.toString());
                }
            }
        }
        return result;
    }

    public static String readFile(File file) {

        // Requests a collection before loading the whole file into memory; an OutOfMemoryError is
        // caught below and yields "".
        System.gc();

        BufferedReader buffreader = null;
        try {
            String returnString="";
            FileReader fr = null;

            fr = new FileReader(file);
            buffreader = new BufferedReader(fr, 4096);
            StringBuilder stringBuilder = new StringBuilder();
            String line="";

            // Same line rule as readEncryptedFile: every line ends with "\n" in the result.
            while((line=buffreader.readLine())!=null ) {
                stringBuilder.append(line + "\n");
            }
            returnString = stringBuilder.toString();
            return returnString;
        }

        catch(OutOfMemoryError e){
            Logger.logError("com.ralvotor.app.v3.storagemanager.Filemanager","readData :: OutOfMemoryError Exception=="+e.toString());
        }

        catch(Exception e)
        {
            Logger.logError("com.ralvotor.app.v3.storagemanager.Filemanager","readData ::  Exception=="+e.toString());
        }

        finally {
            if (buffreader != null) {
                try {
                    buffreader.close();
                } catch (IOException e) {
                    Logger.logError("com.ralvotor.app.v3.storagemanager.Filemanager","readData ::  Exception=="+e.toString());
                }
            }
        }

        return "";

    }

    public static File findCachedFile(Context context, String filename) {
        String cachePath = getStoragePath(context);
        // Uses the mode-dependent storage path, unlike findCacheFile, which looks only in the
        // cache dir.
        File file = new File(cachePath + filename);
        if (file.exists() == false) {
            return null;
        } else {
            return file;
        }
    }

    public static File ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getSecondaryStoragePath(Context context) {
        String path = null;
        // Picks the same three locations by the same mode rules as getStoragePath.
        if (AppConfig.getInstance().getFileStorageMode().equalsIgnoreCase("cache")) {
            path = context.getCacheDir() + Helper.getBaseUrl();
        } else if (AppConfig.getInstance().getFileStorageMode().equalsIgnoreCase("filestorage")) {
            path = context.getFilesDir() + Helper.getBaseUrl();
        } else {

            path = Environment.getExternalStorageDirectory().toString() + Helper.getBaseUrl();
        }

        return path;
    }

    public static void removeFileSafely(File file) {
        if (file != null) {
            // The new name is the absolute path with the current millisecond count appended,
            // moving the entry off its original name before the recursive delete.
            File deleteMe = new File(file.getAbsolutePath() + System.currentTimeMillis());
            // If renameTo fails, deleteMe does not exist, so the delete below finds nothing to
            // remove and the original stays in place.
            file.renameTo(deleteMe);
            deleteRecursively(deleteMe);
        }
    }

    private static void deleteRecursively(File target) {
        if (target.isDirectory()) {
            // Children go first because File.delete removes a directory only when it is empty.
            for (File child : target.listFiles())
                deleteRecursively(child);
        }
        target.delete();
    }

    public static File getCacheSubdir(Context context, String name) {

        // Always under the cache dir, whatever storage mode is configured.
        String cachePath = context.getCacheDir() + Helper.getBaseUrl() + name;
        File dir = new File(cachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getStoragePathAlias(Context context) {
        return FileManager.getStoragePath(context);
    }

    public static String getSecondaryStoragePathAlias(Context context) {
        return FileManager.getSecondaryStoragePath(context);
    }

    public static File getStorageDir(Context context) {
        String storage_dir = getStoragePath(context);
        File dir = new File(storage_dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


    public static File getSaveAreaDir(Context context) {
        String path = getSaveAreaPath(context);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getSafeFileName(String filename){
        return Helper.md5Base36(filename);
    }

    /**
     * Differs from getStoragePath: external storage only for "external_storage", and any other
     * unmatched mode falls to the app's data directory from PackageManager.
     */
    public static String getSaveAreaPath(Context context) {
        String path = null;
        if (AppConfig.getInstance().getFileStorageMode().equalsIgnoreCase("cache")){
            path = context.getCacheDir() + Helper.getBaseUrl();
        }
        else if (AppConfig.getInstance().getFileStorageMode().equalsIgnoreCase("filestorage")){
            path = context.getFilesDir()+ Helper.getBaseUrl();
        }
        else if (AppConfig.getInstance().getFileStorageMode().equalsIgnoreCase("external_storage")){
            path = Environment.getExternalStorageDirectory().toString()+ Helper.getBaseUrl();
        }
        else{
            try {
                path = context.getPackageManager().getPackageInfo(context.getPackageName(),0).applicationInfo.dataDir+Helper.getBaseUrl();
            } catch (PackageManager.NameNotFoundException e) {
                // When the package lookup fails, path stays null and null is returned.
                e.printStackTrace();
            }
        }

        Logger.logDebugTag("com.ralvotor.app.v3.storagemanager.Filemanager", " getViewerSOSaveArea dir_path "+path);
        return path;
    }

    public static File getExistingStorageDir(Context context) {
        String path = getStoragePath(context);
        File dir = new File(path);
        // Unlike getStorageDir, nothing is created here; a missing folder gives null.
        if (!dir.exists()) {
            return null;
        }

        return dir;

    }

    public static File findCacheFile(Context context, String filename) {
        File path = null;
        try {
            // Ignores the storage mode and looks only in the cache dir; a NullPointerException or
            // any other exception yields null.
            String cachePath = context.getCacheDir() + Helper.getBaseUrl() + filename;
            File file = new File(cachePath);
            if (file.exists() == false) {
                return null;
            } else {
                return file;
            }
        } catch (NullPointerException e) {
        } catch (Exception e) {
            path = null;
        }
        return path;
    }

    // Derives the AES key from the SHA-256 hash of the device's secure id
    public static SecretKey getSecretKey(Context context){

        if (secretKey == null) {
            MobileInfo mi = new MobileInfo(context);
            String secureID = mi.getSecureId();
            if (secureID == null) {

                // A null secure id falls back to a fixed text, so every such device derives the
                // same key.
                secureID = "DefaultSecretKeyText";
            }
            Logger.logDebug("com.ralvotor.app.v3.storagemanager.Filemanager MobileInfo : getSecureID ");

            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(secureID.getBytes("UTF-8"));
                byte[] key = new byte[32];
                // A SHA-256 digest is exactly 32 bytes, so the copy takes all of it and yields a
                // 256-bit AES key.
                System.arraycopy(md.digest(), 0, key, 0, key.length);
                secretKey = new SecretKeySpec(key, "AES");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                Logger.logDebug("com.ralvotor.app.v3.storagemanager.Filemanager SecretKey Exception : e getMessage " + e.getMessage());
            }
        }
        return secretKey;
    }

}
