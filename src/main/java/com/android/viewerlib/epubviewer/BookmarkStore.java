/*
 * Saves and loads one book's bookmark list as a single Java-serialized ArrayList in a file named
 * .bookmarks inside the book's "<bookId>/epub" directory. The constructor resolves that directory
 * once. Each read or write opens the file fresh and transfers the whole list, so a write must pass
 * the complete list. Both methods report failure through their return value instead of throwing.
 */
package com.android.viewerlib.epubviewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import com.android.viewerlib.utility.Logger;

public class BookmarkStore 
{
	
	EpubViewerActivity activity;
	public int bookId;
	public File bookmarkFile;
    public String logTag="com.ralvotor.app.epubviewer.EpubBookMarkOperations";

	
	public BookmarkStore(EpubViewerActivity activity, int id) 
	{
		this.activity = activity;
		this.bookId=id;
		// This holds the directory, not the file; each method appends ".bookmarks" to it.
		bookmarkFile=EpubFileHelper.ensureDir(activity,bookId+"/epub");
	}

	@SuppressWarnings("unchecked")
	public ArrayList<Bookmark> readBookmarks()
	{
		ArrayList<Bookmark> bookmarkArray=null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try 
		{
			File file=new File(bookmarkFile, ".bookmarks");
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);

			// The IOException branch handles a missing file as well as an unreadable stream.
			// Callers therefore get null both when nothing was saved yet and when reading failed.
			bookmarkArray = (ArrayList<Bookmark>) ois.readObject();

			// On an exception the file stream is closed in the finally block.
			fis.close();
			ois.close();
		}
		catch (IOException e)
		{
			
			Logger.logError(logTag,"Reading Failed::IO Error::"+e.toString());
			bookmarkArray=null;
		}
		catch (ClassNotFoundException e) 
		{
			Logger.logError(logTag,"Reading Failed :: Class Not Found::"+e.toString());
			bookmarkArray=null;
		}
		finally
		{
			// Closing the FileInputStream again after the explicit close above has no effect.
			closeQuietly(fis);
		}
		return bookmarkArray;
	}
	
	/* Called When Writting Bookmark*/
	public boolean writeBookmarks(ArrayList<Bookmark> bookMarkArray)
	{
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		boolean flag;
		try 
		{
			File file=new File(bookmarkFile, ".bookmarks");
			// FileOutputStream truncates any existing file first, so a failure part-way leaves a
			// partial file and the method returns false.
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(bookMarkArray);
			oos.close();
			fos.close();
			Logger.logInfo(logTag,"BookMarksWritten::"+bookMarkArray.size());
			flag = true;
		} 
		catch (IOException e) {
			
			Logger.logError(logTag,"Writting Failed::"+e.toString());
			flag = false;
		}
		finally
		{
			closeQuietly(fos);
		}
		
		return flag;
	}

	/**
	 * Closes the stream while ignoring a null argument and any IOException, so cleanup in a
	 * finally block cannot replace the method's result.
	 */
	private static void closeQuietly(java.io.Closeable stream)
	{
		if (stream == null)
			return;
		try
		{
			stream.close();
		}
		catch (IOException e)
		{
		}
	}

}
