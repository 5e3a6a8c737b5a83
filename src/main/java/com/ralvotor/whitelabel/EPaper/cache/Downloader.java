/*
 * Fetches a URL as text and stores it in the CacheFiles cache directory under the name derived
 * from the URL, reporting success as a boolean. download percent-encodes two characters, fetches
 * through fetchUrl, then copies the text to the cache file in 1 KB chunks. The constructor only
 * stores values, and no network work happens until download is called.
 */
package com.ralvotor.whitelabel.EPaper.cache;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.ralvotor.whitelabel.other.logging.Logger;
import com.ralvotor.whitelabel.other.networkmanager.NetworkManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    private String url;
    private String localPath;
    private boolean downloaded;
    private Context context;
    public Downloader(String url,Context context){
    	Logger.debug("Downloader.Downloader() :: start");
        this.url = url;
        // The cache name is keyed on this raw URL, not the escaped one, so CacheFiles.getCacheFile
        // with the same raw URL finds the file.
        this.localPath = url;
        downloaded = false;
        this.context = context;
        Logger.debug("Donloader.Downloader() :: end");
    }
    

    /**
     * Lines are joined without line breaks, and the result is null on any failure.
     */
    private String fetchUrl(String u)
    {
        String jsonString = null;
        InputStream is = null;
        StringBuffer sb = new StringBuffer();
        
        try
        {
            URL url = new URL(u);
            final HttpURLConnection urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            urlConnection.connect();
            is = new BufferedInputStream(urlConnection.getInputStream());
            
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            BufferedReader bufferReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferReader.readLine()) != null)
            {
                sb.append(line);
            }
            jsonString = sb.toString();
        } catch (Exception e)
        {
            jsonString = null;
        } finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                    is = null;
                }
            } catch (IOException ioe)
            {
                ;
            }
        }
        return jsonString;
    }

    public boolean download(){

        try{
            String filePath = CacheFiles.resolveFile(CacheFiles.getCacheDir(context),localPath).toString();
            // Only '>' and spaces are encoded: "a b>c" becomes "a%20b%3Ec".
            String url0 =url.replace(">", "%3E");

            String url2 = url0.replace(" ", "%20");

            Logger.debug("Downloader : url "+url2);
            Logger.debug("Downloader : NetworkManager starts");

            // The instance is not kept, and its override only logs when no network is available.
            new NetworkManager(context) {
                @Override
                public void onNetworkUnavailable() {
                    Logger.debug("Downloader : No Network Available ");
                }
            };

            String data = fetchUrl(url2);

            // A null fetch result throws here and lands in the catch, so a failed fetch returns
            // false without opening the file.
            long total =data.length();
            // For an empty body total is 0, but read returns -1 at once, so the division never
            // runs and an empty file is written.
            InputStream is= new    ByteArrayInputStream(data.getBytes());
            FileOutputStream os  = new FileOutputStream(filePath);
            try {
            byte[] buffer = new byte[1024];
            long reached = 0,bytes = 0;
            long currentPer = 0,prevPer = 0;
            while((bytes=is.read(buffer))!=-1)
            {
                reached +=bytes;
                // With total 2500, the reads reach 1024, 2048 and 2500, which give 40, 81 and 100.
                currentPer = (100* reached ) / total;
                if(currentPer%10==0 && prevPer!=currentPer) {
                    prevPer = currentPer;
                }
                os.write(buffer, 0, (int)bytes);
            }
            } finally {
                os.close();
            }
            is.close();
            // Set only after every chunk has been written and the file closed.
            downloaded =true;
        }
        catch (Exception e)
        {
        	downloaded = false;
        }
        Logger.debug("Downloader : Download status "+downloaded);

        return downloaded;
    }

}
