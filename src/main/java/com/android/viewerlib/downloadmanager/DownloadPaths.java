/*
 * Builds relative path strings and file names for a volume's downloaded data, most of them under
 * the root volumeId + "/data". Every per-page file name is the same hash of "volumeId-pageIndex",
 * so pages are told apart only by their directory. A few methods choose between cache and
 * permanent storage using CurrentVolume.getVolumeTitle(), where the value "s" selects the cache.
 * Several getters return their argument unchanged.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.storage.FileManager;

import java.io.File;

public class DownloadPaths
{

	/**
	 * Example for volume "v1": data root "v1/data", page storage "v1/data/.fit/.p", list dir
	 * "v1/data/.fit/.l", thumbnails "v1/data/.thumb".
	 */
	private static String dataRoot = "/data", dataSuffix = ".datav1", pounceSuffix = ".pounce", thumbSuffix = ".thumb", fitDir = "/.fit", pageDir = "/.p",
	                pluginPounceSuffix = ".pluginpounce", pluginSuffix = ".plugin", chunkSuffix = ".chunk", sdPageMetaSuffix = ".sdpagemeta", listDir = "/.l";

	public static String getPluginSuffix()
	{
		return pluginSuffix;
	}

	/**
	 * Unlike the pounce paths, this path has no data root: "v1" gives "v1/.plugin".
	 */
	public static String getPluginPath(String volumeId)
	{
		return getVolumeId(volumeId) + "/" + getPluginSuffix();
	}

	public static String getPageFilePath(Context context, String volumeId, int pageNo)
	{
		String pagePath = "";
		// A null title is treated like "s" here, giving cacheDir + Helper.getBaseUrl() +
		// "v1/data/" + hash; any other title uses the storage path.
		if (CurrentVolume.getVolumeTitle() == null || CurrentVolume.getVolumeTitle().equals("s"))
			pagePath = context.getCacheDir() + Helper.getBaseUrl() + appendDataRoot(volumeId) + "/"
			                + getPageHash(volumeId, pageNo);
		else
			pagePath = FileManager.getStoragePath(context) + appendDataRoot(volumeId) + "/"
			                + getPageHash(volumeId, pageNo);
		return pagePath;
	}

	public static String getPageFileName(String volumeId, int pageNo)
	{

		return getPageHash(volumeId, pageNo);
	}

	public static File getPdfDirFile(Context context, String volumeId)
	{
		File dir = null;
		// The title must be non-null here, since equals is called on it directly.
		if (CurrentVolume.getVolumeTitle().equals("s"))
			dir = FileManager.getCacheSubdir(context, volumeId);
		else
			dir = FileManager.getOrCreateDir(context, volumeId);
		return dir;
	}

	public static File getVolumeFile(Context context, String volumeId)
	{
		File volumeFile = null;
		// Unlike getPageFilePath, a null title goes to findCachedFile, just as a non-"s" title
		// does.
		if (CurrentVolume.getVolumeTitle() != null)
			if (CurrentVolume.getVolumeTitle().equals("s"))
				volumeFile = FileManager.findCacheFile(context, volumeId);
			else
				volumeFile = FileManager.findCachedFile(context, volumeId);
		else
			volumeFile = FileManager.findCachedFile(context, volumeId);
		return volumeFile;
	}

	/* To get paths according to requirements */
	public static String getVolumeIdentifier(String volumeId)
	{
		return volumeId;
	}

	public static String getVolumeId(String volumeId)
	{
		return volumeId;
	}

	public static String getVolumeName(String volumeName)
	{
		return volumeName;
	}

	public static String getPageHash(String volumeId, int pageIndex)
	{
		// Example: volume "v1", page 3 hashes "v1-3" with MD5; the same inputs always give the
		// same name.
		return Helper.hash(volumeId + "-" + pageIndex, "MD5");
	}

	public static String getPageHashForDir(String volumeId, int pageIndex)
	{
		return getPageHash(volumeId, pageIndex);
	}

	public static String getPageHashForFit(String volumeId, int pageIndex)
	{
		return getPageHash(volumeId, pageIndex);
	}

	public static String getDataSuffix()
	{
		return dataSuffix;
	}

	public static String getDataDirPath(String volumeId)
	{
		// No data root here: "v1" gives "v1/.datav1".
		return getVolumeIdentifier(volumeId) + "/" + getDataSuffix();
	}

	public static String getPageDirFilePath(String volumeId, int pageIndex)
	{
		// "v1" and page 3 give "v1/data/" followed by the hash of "v1-3".
		return appendDataRoot(volumeId) + "/" + getPageHash(volumeId, pageIndex);
	}

	public static String getDataRootPath(String volumeId)
	{
		return appendDataRoot(volumeId);
	}

	private static String appendDataRoot(String volumeId)
	{
		return volumeId + dataRoot;
	}

	public static String getThumbSuffix()
	{
		return thumbSuffix;
	}

	public static String getThumbDirPath(String volumeId)
	{
		return getDataRootPath(volumeId) + "/" + getThumbSuffix();
	}

	public static String getVolumeDataDir(String volumeId)
	{
		return appendDataRoot(volumeId);
	}

	public static String getPluginPounceDir(String volumeId)
	{
		return appendDataRoot(volumeId) + "/" + pluginPounceSuffix;
	}

	public static String getPluginPounceFilePath(String volumeId, int pageIndex)
	{
		return getPluginPounceDir(volumeId) + "/" + getPageHash(volumeId, pageIndex);
	}

	public static String getPageStorageDir(String volumeId)
	{
		return appendDataRoot(volumeId) + fitDir + pageDir;
	}

	public static String getLightDir(String volumeId)
	{
		return appendDataRoot(volumeId) + fitDir + listDir;
	}

	public static String getFitPageFile(String volumeId, int pageNo)
	{
		return getPageStorageDir(volumeId) + "/" + getPageHash(volumeId, pageNo);
	}

	public static String getPounceDirPath(String volumeId)
	{
		return appendDataRoot(volumeId) + "/" + pounceSuffix;
	}

	// For Sd Data
	public static String getSdPageMetaSuffix()
	{
		return sdPageMetaSuffix;
	}

	public static String getSdPageMetaDirPath(String volumeId)
	{
		return getVolumeName(volumeId) + "/" + getSdPageMetaSuffix();
	}

	public static String getSdPageMetaPath(String volumeId, int pageNumber)
	{
		// Uses the pounce directory, not sdPageMetaSuffix: "v1" and page 3 give "v1/data/.pounce/"
		// followed by the hash.
		return getPounceDirPath(volumeId) + "/" + getPageHash(volumeId, pageNumber);
	}

	public static String getSdPageMetaFilePath(Context context, String volumeId, int pageNumber)
	{
		// Same relative path as getSdPageMetaPath, prefixed with the storage alias path.
		return FileManager.getStoragePathAlias(context) + getPounceDirPath(volumeId) + "/" + getPageHashForFit(volumeId, pageNumber);
	}

	public static String getChunkDirPath(String volumeId)
	{
		return appendDataRoot(volumeId) + "/" + chunkSuffix;
	}
}
