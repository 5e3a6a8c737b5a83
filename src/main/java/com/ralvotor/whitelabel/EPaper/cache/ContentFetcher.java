/*
 * Downloads a URL's body as text and saves a copy under a named directory. download resolves the
 * directory through FileHelper and builds a dot-prefixed temp path and a final path. saveAndRename
 * then fetches synchronously, writes and renames on a background thread, and returns the text at
 * once. fetchUrl is static and can be used on its own.
 */
package com.ralvotor.whitelabel.EPaper.cache;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.ralvotor.whitelabel.other.share.FileHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContentFetcher
{
    private String  url;
    private String  dirName;
    private String  fileName;
    private Context context = null;
    
    public ContentFetcher(Context context,String url,String dirName,String fileName)
    {
        this.context = context;
        this.url =url;
        this.dirName = dirName;
        this.fileName = fileName;
    }
    /**
     * Reads the response line by line and joins the lines with no separator, since readLine drops
     * line endings, so a body "a\nb" comes back as "ab". Any exception, including a failed
     * connection, gives null.
     */
    public static String fetchUrl(String u)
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
            
            // Decodes the bytes with the platform default charset.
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
    /**
     * The text is returned before the file exists, so the result does not show whether the write
     * finished or succeeded.
     */
    private String saveAndRename(final String tempPath,final String finalPath)
    {
        String data = null;
        
        try
        {
            data = fetchUrl(url);
            final String dataToSave = data;
            // Writing to the temp path and renaming only once the write completes means finalPath
            // never holds a partly written file.
            new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                    FileOutputStream is = new FileOutputStream(tempPath);
                    try
                    {
                    // A null fetch result throws here and the catch drops it, so no file is
                    // written and download returns null.
                    is.write(dataToSave.getBytes());
                    } finally
                    {
                    is.close();
                    }
                    File tempFile = new File(tempPath);
                    File newFile = new File(finalPath);
                    // The boolean result of renameTo is ignored.
                    tempFile.renameTo(newFile);
                    }catch(Exception e)
                    {
                    }
                    
                }
                
            }.start();
        }catch(Exception e)
        {
        }
        return data;
    }
    public String download()
    {
        String data = null;
        try
        {
            
            File dir = FileHelper.getDirectory(dirName);
            // If FileHelper gives no directory, nothing is fetched and download returns null.
            if (dir != null)
            {
                // A directory /x/news with fileName "feed.json" gives the final path
                // /x/news/feed.json and the temp path /x/news/.feed.json.
                String finalPath = dir.toString()+ "/" + fileName;
                String tempPath = dir.toString()+ "/." + fileName;
                data = saveAndRename(tempPath,finalPath);
            } 
            

        }catch (Exception e)
        {
        }
        return data;
        
    }
    
}
