package jp.norvinia;

import java.io.File;

public class StorageUtil
{
	/**
	 * Returns the path of a second (removable) storage, listed in SECONDARY_STORAGE (colon
	 * separated), that is writable and has at least the given bytes usable, or null.
	 */
	public static String getSecondStorageWithFreeSize( long bytes )
	{
		String secondary = System.getenv( "SECONDARY_STORAGE" );
		if( secondary == null ) return null;
		for( String path : secondary.split( ":" ) )
		{
			File storage = new File( path );
			if( !path.isEmpty() && storage.canWrite() && storage.getUsableSpace() >= bytes ) return storage.getAbsolutePath();
		}
		return null;
	}

	/** Deletes everything inside dir, subfolders included, and keeps dir itself. */
	public static void removeDirFiles( File dir )
	{
		File[] files = dir.listFiles();
		if( files == null ) return;
		for( File file : files )
		{
			if( file.isDirectory() ) removeDirFiles( file );
			file.delete();
		}
	}
}
