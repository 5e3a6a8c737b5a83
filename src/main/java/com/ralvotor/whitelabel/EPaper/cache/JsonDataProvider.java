package com.ralvotor.whitelabel.EPaper.cache;

import android.content.Context;

import com.ralvotor.whitelabel.other.logging.Logger;
import com.ralvotor.whitelabel.other.share.Helper;

import java.io.File;

public class JsonDataProvider{
    private String dataUrl;
    private String data="";
    Context context;
    JsonDataProvider self=this;
    public JsonDataProvider(Context context,String URL){

        this.context = context;
        this.dataUrl = URL;
    }

    public String getData(){
        File file =CacheFiles.getCacheFile(context, dataUrl);
        data = null;
        // The network is tried first whenever it is available. The cached file is read when
        // offline or when the download fails, if a cache file exists.
        if(file==null || Helper.isNetworkAvailable(context)) {
            Downloader d = new Downloader(dataUrl, context);

            if(d.download())
            {
                Logger.info("JsonDataProvider : getDownloadedData :: success download");
                // The file is looked up again after the download, because the first lookup returns
                // null when the file did not exist yet.
                file = CacheFiles.getCacheFile(context, dataUrl);
                if(file!=null)
                    data = Helper.readFile(file);
            }
            else if(file!=null)
                data = Helper.readFile(file);
        }else{
            data = Helper.readFile(file);
        }
        return data;
    }

}
