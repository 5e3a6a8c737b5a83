/*
 * Static helpers used across the library: connectivity checks, key payload shaping, hashing and
 * DES text encryption, bitmap download and thumbnailing, file deletion, relative time text, and
 * device, display and package queries. The display metrics, the density bucket and the package
 * name are cached in static fields on first use, so later calls ignore the Context they are given.
 * The request classes rely on it for the connectivity check, the User-Agent value and the session
 * token. Many methods catch their own failures and return null, false, an empty string or their
 * input instead of throwing.
 */
package com.android.viewerlib.g;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.storage.FileManager;
import com.android.viewerlib.utility.AnalyticsTracker;
import com.android.viewerlib.utility.Constants;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.MobileInfo;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {
    private static Helper instance = null;
    /**
     * Zero means not yet computed; every branch of getDensityBucket stores a nonzero value, so it
     * is worked out once per process.
     */
    private static int densityBucket = 0;
    /**
     * Filled on first use by getDensityBucket or getDisplayMetrics and reused afterwards.
     */
    private static DisplayMetrics displayMetrics = null;
    /**
     * Null until fetchPackageName has run.
     */
    private static String packageName;

    /**
     * Scales by the display's density factor and rounds, e.g. 10 dp at density 1.5 gives 15 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round((float)dp * displayMetrics.density);
    }

    /**
     * Lazily creates one shared instance; the helpers themselves are static and need none.
     */
    public static Helper getInstance() {
        if(instance==null)
            instance = new Helper();
        return instance;
    }

    /**
     * Returns FileManager.readEncryptedFile's result unchanged; the File-only overload below uses
     * FileManager.readFile instead.
     */
    public static String encodeFile(Context mContext,File tf){
        String readFile=FileManager.readEncryptedFile(mContext,tf);
        return readFile;
    }
    public static String encodeFile(File tf){
        String readFile=FileManager.readFile(tf);
        return readFile;
    }

    /**
     * Reduces a response to its mode and keys, e.g. {"mode":"all","data":[{"key":"k1","n":2}]}
     * becomes {"mode":"a","data":[{"key":"k1"}]}. A missing mode, data array or key, or
     * unparseable text, ends in the catch and returns null.
     */
    public static String  buildKeyPayload(String response)
    {
        String payloadAll=null;
        try {
            JSONObject jsonpayload=new JSONObject();
            JSONObject responsejson= JSONObjectInstrumentation.init(response);
            String mode = responsejson.getString("mode");
            // Case-sensitive: "All" or "ALL" map to "s", like any other mode.
            if(mode.equals("all"))
            {
                jsonpayload.put("mode","a");
            }
            else
            {
                jsonpayload.put("mode","s");
            }
            JSONArray datas= responsejson.getJSONArray("data");
            JSONArray finalDatas=new JSONArray();
            for(int i=0;i<datas.length();i++)
            {
                JSONObject data= datas.getJSONObject(i);
                JSONObject f_object=new JSONObject();
                // Only the key field of each entry is copied; other fields are dropped and entry
                // order is kept.
                f_object.put("key",data.getString("key"));
                finalDatas.put(f_object);
            }
            jsonpayload.put("data",finalDatas);
            if(!( jsonpayload instanceof JSONObject))
                payloadAll=jsonpayload.toString();
            else
                payloadAll= JSONObjectInstrumentation.toString(jsonpayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payloadAll;

    }

    /**
     * Digests the string's bytes, in the platform default charset, with the named algorithm
     * upper-cased first so "sha-256" also works. Returns lowercase hex with two characters per
     * byte; an unknown algorithm yields null.
     */
    public static String hash(String pass, String string_encoded_algorithm) {
        String result_key=null;
        try {
            MessageDigest digest = MessageDigest.getInstance(string_encoded_algorithm.toUpperCase());
            byte[] result = digest.digest(pass.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                // OR-ing in 0x100 forces three hex digits so a leading zero survives, e.g. byte
                // 0x0A gives "10a" and substring(1, 3) keeps "0a".
                sb.append(Integer.toHexString((result[i] & 0xFF) | 0x100).substring(1, 3));
            }
            result_key=sb.toString();
        }catch (NoSuchAlgorithmException e){

        }
        return result_key;
    }


    /**
     * Both overloads report to AnalyticsTracker and catch any exception so a tracking failure does
     * not reach the caller; the Context is not used.
     */
    public static void writeLog(Context context, String filePath){
        try {
            AnalyticsTracker.trackPageView (filePath);
        }catch (Exception e){
        }
    }
    public static void writeLog(Context context,String category ,String action, String label,int value) {
        try {
            AnalyticsTracker.trackEvent (category,action,label,value);
        }catch (Exception e){
        }
    }

    /**
     * True when the installed app carries the debuggable flag; false if the package lookup fails.
     */
    public static boolean isDebuggable(Context ctx)
    {
        boolean debuggable = false;

        PackageManager pm = ctx.getPackageManager();
        try
        {
            ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
            debuggable =  (0 != ( appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE ));
        }
        catch(PackageManager.NameNotFoundException e)
        {
			/*debuggable variable will remain false*/
        }

        return debuggable;
    }


    /**
     * Matches by fully qualified class name against every running service the system reports.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the 16-byte MD5 digest, or null if the platform has no MD5.
     */
    private static byte[] md5(byte[] bytes) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Scales to 100 px high, keeping the aspect ratio and never enlarging: a 400x200 image becomes
     * 200x100, and a 60x50 one stays 60x50. Width is floored by integer division and kept at least
     * 1. Returns null when the file cannot be decoded or scaling throws.
     */
    public static Bitmap createThumbnail(File extFile)
    {
        Bitmap tempBitmap=null;
        final int THUMBNAIL_HEIGHT=100;
        try {
            tempBitmap = BitmapFactory.decodeFile(extFile.getAbsolutePath());
            if (tempBitmap != null) {
                int th = THUMBNAIL_HEIGHT;
                int orgHeight = tempBitmap.getHeight();
                if (orgHeight <= THUMBNAIL_HEIGHT) {
                    th = orgHeight;
                }
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(tempBitmap, Math.max(1, tempBitmap.getWidth() * th / orgHeight), th, true);
                return resizedBitmap;
            } else {
                return  null;
            }
        }
        catch(Exception e)
        {
           return  null;
        }
    }
    public static String getCachedPackageName(){
        return packageName;
    }


    /**
     * Value from AppConfig.getRwToken; SessionJsonRequest sends it as the session-key header when
     * it is not null.
     */
    public static String getPrefToken(Context c)
    {
        return AppConfig.getInstance().getRwToken(c);
    }
    /**
     * Reads the MD5 digest as a signed big-endian number, drops the sign and writes it in base 36,
     * so the output length varies and leading zero digits are lost.
     */
    public static String md5Base36(String s) {
        byte[] encoded = md5(s.getBytes());
        return new BigInteger(encoded).abs().toString(36);
    }


    // returns the input unchanged if encryption fails
    public static String encryptDes(String unencryptedString,String encryptionKey) {
        String encryptedString = unencryptedString;
        Cipher cipher = null;

        // create a binary key from the argument key (seed)
        try {
            // DESKeySpec takes the first 8 bytes of the UTF-8 key; a shorter key throws
            // InvalidKeyException and the input comes back unchanged.
            DESKeySpec desKeySpec = new DESKeySpec(encryptionKey.getBytes("UTF8"));
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");

            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
            byte[] plainTextBytes = unencryptedString.getBytes("UTF8");

            // decryptDes builds its cipher from the same "DES" name, which is what lets the two
            // round-trip.
            cipher = Cipher.getInstance("DES"); // cipher is not thread safe
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byte[] encryptedBytes = cipher.doFinal(plainTextBytes);

            // Base64.DEFAULT wraps its output with line breaks, so long results contain newlines.
            encryptedString= Base64.encodeToString(encryptedBytes,Base64.DEFAULT);

        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedString;
    }

    // returns the input unchanged if decryption fails
    public static String decryptDes(String encryptedString,String decryptionKey) {
        String decryptedString = encryptedString;
        Cipher cipher = null;

        try {
            DESKeySpec desKeySpec = new DESKeySpec(decryptionKey.getBytes("UTF8"));
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");

            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
            // Expects the Base64 text that encryptDes produces; input with bad Base64 makes decode
            // throw IllegalArgumentException, which the last catch takes, so the input is
            // returned.
            byte[] encryptedBytes = Base64.decode(encryptedString, Base64.DEFAULT);

            cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // A wrong key or corrupted bytes typically surface here as BadPaddingException, which
            // leaves the input as the result.
            byte[] plainTextBytes = cipher.doFinal(encryptedBytes);

            decryptedString = new String(plainTextBytes);

        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

    public static void showToast(Context c, String s)
    {
        Toast.makeText(c, s, Toast.LENGTH_SHORT).show();
    }
    /**
     * Reads dateStr as a UTC timestamp in yyyy-MM-dd HH:mm:ss and returns text relative to the
     * current time, with one-second granularity, such as "5 minutes ago"; a string that does not
     * parse gives an empty result.
     */
    public static CharSequence getRelativeTime(String dateStr){
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long relativeDate=0;
        CharSequence time="";
        try {
            Date d = sdf.parse(dateStr);
            final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sdf1.setTimeZone(TimeZone.getDefault());
            relativeDate=sdf1.parse(sdf1.format(d)).getTime();
            time =  DateUtils.getRelativeTimeSpanString(
                    relativeDate,
                    System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS);
        }
        catch (ParseException e)
        {
            time="";
        }
        return time;
    }

    /**
     * Returns Constants.name; both request classes send it as the User-Agent header.
     */
    public static String getUserAgent(){
        return Constants.name;
    }

    public static String getPrefUserId(Context c)
    {
        return AppConfig.getInstance().getCollectionToken(c);
    }

    /**
     * Deletes one file directly under the app's cache directory; the result of delete is ignored.
     */
    public static void deleteFile(Context context,String filename){
        File file = new File(context.getCacheDir().getAbsolutePath(), filename);
        file.delete();
    }

    /**
     * Deletes a file or a whole tree depth-first and reports success. A null or missing path gives
     * false, and a plain file is deleted directly. In a directory, the first child that fails
     * stops the walk with false, leaving the rest in place.
     */
    public static boolean deleteDirectory(File path) {
        if( path == null ||!path.isDirectory())
            if( path != null && path.exists() )
                return path.delete();
            else
                return false;
        String[] children = path.list();
        for(int i = 0; i < children.length; i++)
            if( !deleteDirectory(new File(path, children[i])))
                return false;
        return path.delete();
    }
    
    /**
     * Fetches an image with an HTTP GET and decodes it, returning null when decoding fails or
     * anything throws; the client's connection manager is shut down in every case.
     */
    public static Bitmap downloadBitmap(String file_src){
        Bitmap bmp = null;
        HttpClient client = null;
        Logger.logDebugTag("com.android.viewerlib.helper.Helper", "file src>>>" + file_src);
        try {
            URL url = null;
            url = new URL(file_src);
            HttpGet getRequest = new HttpGet(url.toURI());
            HttpResponse response;
            client = new DefaultHttpClient();
            if (!(client instanceof HttpClient)) {
                response = client.execute(getRequest);
            }else {
                response = HttpInstrumentation.execute(client, getRequest);
            }
            final HttpEntity entity = response.getEntity();
            // Buffering reads the response body into memory before BitmapFactory decodes it.
            HttpEntity bufHttpEntity=new BufferedHttpEntity(entity);
            bmp= BitmapFactory.decodeStream(bufHttpEntity.getContent());
            if(bmp==null){
                Logger.logDebugTag("com.android.viewerlib.helper.Helper", "error in creating bitmap");
            }else{
                bmp=Bitmap.createBitmap(bmp, 0, 0,bmp.getWidth(),bmp.getHeight());
            }

        }
        catch (Exception e) {
            Logger.logDebugTag("com.android.viewerlib.helper.Helper", "exception in bitmap >>>"+e.toString());
            bmp = null;
        }
        finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return bmp;
    }

    /**
     * Wraps the package dir key in slashes, e.g. a key "abc" gives "/abc/".
     */
    public static String getBaseUrl()
    {
        return "/"+AppConfig.getInstance().getPackageDirKey()+"/";
    }

    public static String getPrefDeviceId(Context c)
    {
        return AppConfig.getInstance().getCollectionId(c);
    }

    /**
     * Unlike deleteDirectory, this reports nothing back: it logs and deletes each entry
     * depth-first, and a path that does not exist still goes through the file branch and its log
     * line.
     */
    public static void deleteRecursively(String dirpath){

        File file = new File( dirpath );
        if (file.isDirectory()){
            if(file.list().length>0){
                for (String temp : file.list()){
                    File fileDelete = new File(file, temp);
                    deleteRecursively(fileDelete.getAbsolutePath());
                }
            }

            Logger.logInfo("com.android.viewerlib.helper.Helper", "deleted ext Dir ::" + file.getAbsolutePath());
            file.delete();
        }else{
            Logger.logInfo("com.android.viewerlib.helper.Helper", "deleted ext File ::" + file.getAbsolutePath());
            file.delete();
        }
    }

    /**
     * True only when there is an active network that reports itself connected; ApiClient uses this
     * to decide whether a cached body may answer a GET.
     */
    public static boolean isNetworkAvailable(Context c){
        ConnectivityManager cm =
                (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Also stores the name for getCachedPackageName, which returns null until this has run once.
     */
    public static String fetchPackageName(final Context context) {
        packageName = context.getPackageName();
        return packageName;
    }

    /**
     * When AppConfig enables that type, rewrites .png, .jpg and .jpeg paths to the image service's
     * base URL, with the whole path URL-encoded as the in parameter. Any other path, or one whose
     * encoding fails, comes back unchanged.
     */
    public static String toWebpCacheUrl(String path) {
        try {
            // Takes the text from the last dot on, e.g. "img/a.PNG" gives ".png". With no dot,
            // lastIndexOf gives -1, max turns it into 0, and the whole path is compared, so it
            // never matches.
            String ext = path.substring(Math.max(path.lastIndexOf("."), 0)).toLowerCase();
            if (ext.equalsIgnoreCase(".png") && AppConfig.getInstance().isPngWebpEnabled()) {
                path = new StringBuilder()
                        .append("https://images.example/")
                        .append("index.php?in=")
                        .append(URLEncoder.encode(path, "UTF-8")).toString();
            } else if ((ext.equalsIgnoreCase(".jpg") || ext
                    .equalsIgnoreCase(".jpeg")) && AppConfig.getInstance().isJpgWebpEnabled()) {
                path = new StringBuilder()
                        .append("https://images.example/")
                        .append("index.php?in=")
                        .append(URLEncoder.encode(path, "UTF-8")).toString();
            }
        } catch (UnsupportedEncodingException e) {
        }

        return path;
    }

    /**
     * versionName of the installed package, or null if the lookup throws.
     */
    public static String getAppVersion(Context context) {
        String version = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            Logger.logError("com.android.viewerlib.helper.Helper", "getAppVersion :: Exception=="
                    + e.toString());
        }

        return version;
    }

    /**
     * Whatever MobileInfo.getDeviceInfo returns, or null if building or querying it throws.
     */
    public static String getDeviceInfo(Context context) {
        String mdeviceInfo = null;
        try {
            MobileInfo pl=new MobileInfo(context);
            String m=pl.getDeviceInfo();
            mdeviceInfo = m;

        } catch (Exception e) {
            e.printStackTrace();

        }

        return mdeviceInfo;
    }

    /**
     * Picks a bucket value on the first call only. TV density is checked first, then density
     * thresholds from the top down: density 3.0 gives 266, 2.0 gives 213, 1.5 gives 160, 1.0 gives
     * 106 and 0.75 gives 80.
     */
    public static int getDensityBucket(Context context) {
        if (densityBucket == 0) {

            displayMetrics = getDisplayMetrics(context);

            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV) {
                densityBucket = 213;
            }else if (displayMetrics.density >= 2.5) {
                densityBucket = 266;
            } else if (displayMetrics.density >= 2.0) {
                densityBucket = 213;
            } else if (displayMetrics.density >= 1.5) {
                densityBucket = 160;
            } else if (displayMetrics.density >= 1.0) {
                densityBucket = 106;
            } else {
                densityBucket = 80;
            }

        }

        return densityBucket;
    }
    /**
     * Fills a DisplayMetrics from the default display the first time and returns that same object
     * afterwards, so a later change to the display is not reflected.
     */
    public static DisplayMetrics getDisplayMetrics(Context context)
    {
        if (displayMetrics == null)
        {
            displayMetrics = new DisplayMetrics();
            ((WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * Returns FileManager.getSecretKey's result unchanged.
     */
    public static SecretKey getSecretKey(Context context){
        return FileManager.getSecretKey(context);
    }

    /**
     * Widths of 1920 and up give 4, and 1280 to 1919 give 3; anything smaller, including zero or a
     * negative number, gives 2.
     */
    public static int getScaleForWidth(int devicewidth){

        int scale=2;

        if(devicewidth>=1920){
            scale=4;
        }
        else if(devicewidth>=1280){
            scale=3;
        }
        return scale;
    }

}
