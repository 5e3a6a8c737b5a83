/*
 * Fetches the URL given at construction and writes it under the folder and file name also fixed
 * there, which every method reads. The text paths first pull the whole body into a String through
 * downloadText, then copy its bytes to disk in 1024-byte chunks; downloadEncrypted first passes
 * the text through Helper.buildKeyPayload and writes through an AES CipherOutputStream. The byte
 * paths stream the response into a temporary file and rename it to the final name only when the
 * copy completes. unzipArchive extracts an archive with zip4j and then deletes it. Failures are
 * logged and reported as false, except the IOExceptions the two streaming methods declare.
 */
package com.android.viewerlib.storage;

import android.content.Context;

import com.android.viewerlib.downloadmanager.DownloadPaths;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.DebugLog;
import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class Downloader {

    /**
     * Context obj
     */
    private Context context;

    /**
     * Sub-folder where file needs to be saved
     */
    private String folder;

    /**
     * Url of the file to be downloaded
     */
    private String url;

    /**
     * Filename to be used after download
     */
    private String fileName;

    /**
     * Constructor of Downloader
     * @param context Context Object
     * @param url Url of file
     * @param folder Sub-Folder to save file
     * @param fileName FileName to be used during saving
     */
    public Downloader(Context context, String url, String folder, String fileName) {
        this.context = context;
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
    }

    /**
     * Joins the body's lines with no separator, since readLine drops line terminators, so "a\nb"
     * comes back as "ab"; any failure while connecting or reading yields null rather than a
     * partial string.
     */
    private String downloadText(String URL) {
        String response=null;
        InputStream in = null;
        StringBuffer sb =new StringBuffer();
        try {
            URL url = new URL(URL);
            HttpURLConnection urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            urlConnection.connect();
            in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bReader=new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = bReader.readLine()) != null) {
                sb.append(line);
            }
            response= sb.toString();
        } catch (Exception e) {
            Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader","Error reading InputStream");
        }
        finally {
            // in stays null when the connection fails before the stream opens, so this check keeps
            // close from being called on nothing.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader","Error closing InputStream");
                }
            }
        }
        return  response;
    }

    /**
     * Downloads a file and save it at the mentioned location
     * with the associated fileName and Folder
     * @return true on success else false
     */

    public boolean downloadAndSave() {
        try {
            // The folder comes from DownloadPaths, and a null result ends the method with false
            // before any network call.
            File dir = DownloadPaths.getPdfDirFile(context, folder);
            if (dir == null) {
                return false;
            }
            String fullPath = dir.toString() + "/" + fileName;
            // A null from downloadText makes the length call below throw, which the outer catch
            // turns into false before any file is opened.
            String downloadableString = downloadText(url);

            long downloadableSize = downloadableString.length();
            InputStream inputStream = new ByteArrayInputStream(downloadableString.getBytes());
            FileOutputStream outputStream = new FileOutputStream(fullPath);
            try {
            byte data[] = new byte[1024];
            long total = 0;
            long tempCompletedLoadingNotificationPercent = 0;
            int count;
            // An empty body reads -1 at once, so the division by downloadableSize never runs with
            // a zero size.
            while ( (count = inputStream.read(data)) != -1)   {
                total += count;
                // Example: a 5000-character body gives 20 after 1024 bytes and 40 after 2048, both
                // recorded as multiples of 10; 61 after 3072 is not, so it is reset to 40.
                long currentCompletedLoadingNotificationPercent = total * 100 / downloadableSize;
                if (currentCompletedLoadingNotificationPercent % 10 == 0 && tempCompletedLoadingNotificationPercent != currentCompletedLoadingNotificationPercent) {
                    tempCompletedLoadingNotificationPercent = currentCompletedLoadingNotificationPercent;
                } else {
                    currentCompletedLoadingNotificationPercent = tempCompletedLoadingNotificationPercent;
                }
                outputStream.write(data, 0, count);
            }
            } finally {
                // Closing in finally releases the file even when a write throws; the exception
                // still reaches the outer catch.
                outputStream.close();
            }
            inputStream.close();
            return true;
        } catch (Exception e){
            Logger.logDebug("com.ralvotor.app.v3.viewer.Downloader downloadFile : Exception=="+e.toString());
        }

        return false;
    }

    public boolean downloadEncrypted(Context c)  {

        // The key comes from Helper, not from FileManager.getSecretKey.
        SecretKey key = Helper.getSecretKey(c);
        boolean downloadStatus = false;
        try {
            // The bare "AES" transformation leaves mode and padding to the provider's defaults.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // getOrCreateDir creates the folder under FileManager's storage path when it is
            // missing.
            File dir = FileManager.getOrCreateDir(c,folder);
            if (dir==null){
                return false;
            }
            String fullpath= dir.toString()+"/"+fileName;
            String downloadableString = downloadText(url);
            // The size is taken before buildKeyPayload changes the text, so the percentage below
            // is measured against the original length.
            long downloadableSize = downloadableString.length();

            downloadableString=Helper.buildKeyPayload(downloadableString);

            InputStream in = new ByteArrayInputStream(downloadableString.getBytes());
            FileOutputStream fOut = new FileOutputStream(fullpath);
            CipherOutputStream os = new CipherOutputStream(fOut, cipher);
            try {
            byte data[] = new byte[1024];
            long total = 0;
            long tempCompletedLoadingNotificationPercent = 0;
            int count;
            while ( (count = in.read(data)) != -1)   {
                total += count;
                long currentCompletedLoadingNotificationPercent = total * 100 / downloadableSize;
                if (currentCompletedLoadingNotificationPercent % 10 ==0 && tempCompletedLoadingNotificationPercent != currentCompletedLoadingNotificationPercent){
                    tempCompletedLoadingNotificationPercent = currentCompletedLoadingNotificationPercent;
                }    else {
                    currentCompletedLoadingNotificationPercent = tempCompletedLoadingNotificationPercent;
                }
                os.write(data, 0, count);
            }
            } finally {
                // Closing the CipherOutputStream finishes the cipher, writes the last padded block
                // and closes fOut; without it the file would lack that final block.
                os.close();
            }
            in.close();
            downloadStatus = true;

        } catch(NoSuchAlgorithmException e){
            e.printStackTrace();
            Logger.logDebug("com.ralvotor.app.v3.viewer.Downloader downloadFile : Exception=="+e.toString());
        }  catch(NoSuchPaddingException e){
            e.printStackTrace();
            Logger.logDebug("com.ralvotor.app.v3.viewer.Downloader downloadFile : Exception=="+e.toString());
        } catch(InvalidKeyException e){
            e.printStackTrace();
            Logger.logDebug("com.ralvotor.app.v3.viewer.Downloader downloadFile : Exception=="+e.toString());
        } catch (Exception e)
        {
            Logger.logDebug("com.ralvotor.app.v3.viewer.Downloader downloadFile : Exception=="+e.toString());
            downloadStatus = false;
            Logger.logDebug("com.ralvotor.app.v3.viewer.Downloader downloadFile : Exception=="+e.toString() + " cause : "+e.getCause() + "  message "+e.getMessage());
            e.printStackTrace();
        }

        Logger.logDebug("com.ralvotor.app.v3.viewer.Downloader downloadFile : downloadStatus== "+downloadStatus);
        return downloadStatus;
    }
    /**
     * Unzip a file
     * @param _zipFile File to unzipped
     * @param _targetLocation Location where the file needs to be unzipped
     * @return Status of unzip
     */
    public boolean unzipArchive(String _zipFile, String _targetLocation) {
        Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader", " unzip startDownload _zipFile "+_zipFile);
        boolean downloadStatus = true;
        try {
            net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(_zipFile);
            // Only zip4j's ZipException is caught; any other runtime exception leaves the method
            // before the delete.
            zipFile.extractAll(_targetLocation);
        } catch (net.lingala.zip4j.exception.ZipException e) {
            Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader", " unzip e "+e.getMessage());
            downloadStatus = false;
        }
        // The archive is deleted whether or not extraction succeeded, so a failed unzip cannot be
        // retried from the same file.
        new File(_zipFile).delete();

        Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader", " unzip ends downloadStatus "+downloadStatus);
        return downloadStatus;
    }

    public boolean downloadPdf(){

        Logger.logDebug("com.ralvotor.app.v3.viewer.Downloader perpdfdownload starts ");
        boolean downloadStatus = false;
        try {
            File dir = DownloadPaths.getPdfDirFile(context, folder);
            if (dir==null){
                downloadStatus = false;
                Logger.logDebug("com.ralvotor.app.v3.viewer.Downloader perpdfdownload returning false>>>>>>>>>>>>>>>>>>");
                DebugLog.log("ERROR Downloader :: perpdfdownload : dir "+dir);
            }
            else{
                String fullpath= dir.toString()+"/"+fileName;
                // The body goes to fileName plus ".temp" and is renamed to fileName only after a
                // full copy, so a partial download never sits under the final name.
                downloadStatus = downloadWithUserAgent(dir.toString()+"/"+fileName+".temp",fullpath);
                Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader","perpdfdownload::downloadStatus>>>>>>>>>>>>>>>"+downloadStatus);
            }

        } catch (Exception e) {
            e.printStackTrace();
            downloadStatus = false;
            Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader","perpdfdownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage());
            DebugLog.log("ERROR Downloader :: perpdfdownload : Exception e "+e.getMessage());
        }
        return downloadStatus;
    }

    /**
     * Starts from true and turns false when the network check fails or the copy throws; unlike
     * downloadWithUserAgent it sends no User-Agent header.
     */
    public boolean downloadToFile(String temporaryPath, String finalPath) throws IOException {
        Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader", " startDownload starts " );
        boolean downloadStatus = true;
        // Built before the network check, so a malformed URL throws MalformedURLException to the
        // caller even when offline.
        URL url = new URL(this.url);
        if (!Helper.isNetworkAvailable(context))
        {
            Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader", "startDownload : NO NETWORK AVAILABLE ");
            DebugLog.log("ERROR Downloader :: startDownload : network unavailable");
            downloadStatus = false;
        }
        else {
            OutputStream os = null;
            InputStream is = null;
            try {
                is = url.openStream();
                os = new FileOutputStream(temporaryPath);

                byte[] b = new byte[1024];
                int length;
                // read blocks until at least one byte or end of stream, so with this nonempty
                // buffer the loop ends only on -1.
                while ((length = is.read(b,0,b.length)) >= 0 ) {
                    os.write(b, 0, length);
                }

            }  catch(Exception e) {
                Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader", "startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage());
                downloadStatus = false;
                DebugLog.log("ERROR Downloader :: startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage() + " getCause  " +e.getCause());
                e.printStackTrace();

            } finally {
                // os is closed before is; an IOException from either close escapes the method and
                // skips the rename.
                if (os != null)
                    os.close();
                if (is != null)
                    is.close();
            }

            if (downloadStatus){
                // Only a completed copy is renamed; on failure the partial file stays at
                // temporaryPath.
                new File(temporaryPath).renameTo(new File(finalPath));
            }
            Logger.logDebug("com.ralvotor.app.v3.viewer.Downloader startDownload : " + finalPath + " >> downloadStatus = "+downloadStatus);
        }

        return downloadStatus;

    }

    /**
     * Same flow as downloadToFile, but sends Helper.getUserAgent() as the User-Agent and starts
     * from false, becoming true only after the last chunk is written.
     */
    private boolean downloadWithUserAgent(String temporaryPath, String finalPath) throws IOException {
        Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader", " startDownload starts " );
        boolean downloadStatus = false;
        URL url = new URL(this.url);
        if (!Helper.isNetworkAvailable(context))
        {
            Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader", "startDownload : NO NETWORK AVAILABLE ");
            DebugLog.log("ERROR Downloader :: startDownload : network unavailable");
        }
        else {
            OutputStream os = null;
            InputStream is = null;
            try {
                URLConnection urlConnection = HttpInstrumentation.openConnection(url.openConnection());
                urlConnection.setRequestProperty("User-Agent", Helper.getUserAgent());
                is = urlConnection.getInputStream();
                os = new FileOutputStream(temporaryPath);

                byte[] b = new byte[1024];
                int length;
                while ((length = is.read(b,0,b.length)) >= 0 ) {
                    os.write(b, 0, length);
                }
                // Set after the loop, so an exception mid-copy keeps the result false.
                downloadStatus = true;

            }  catch(Exception e) {
                Logger.logDebugTag("com.ralvotor.app.v3.viewer.Downloader", "startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage());
                downloadStatus = false;
                DebugLog.log("ERROR Downloader :: startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage() + " getCause  "
                        +e.getCause());

                e.printStackTrace();

            } finally {
                if (os != null)
                    os.close();
                if (is != null)
                    is.close();
            }

            if (downloadStatus){
                new File(temporaryPath).renameTo(new File(finalPath));
            }
            Logger.logDebug("com.ralvotor.app.v3.viewer.Downloader startDownload : " + finalPath + " >> downloadStatus = "+downloadStatus);
        }

        return downloadStatus;

    }

}
