/*
 * Resolves resource paths to libGDX FileHandles under one of three roots and returns null when the
 * file does not exist. The static readLocation picks the root for read(String), which exists also
 * uses, so setFileReadLocation and the two prefix setters should run before lookups.
 * read(String,int) takes the root from each call instead.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class CatFileReader {
	public static final int INTERNAL=0;
	public static final int EXTERNAL=1;
	public static final int ABSOLUTE=2;
	
	/**
	 * This value goes in front of resStr. With the default, an external read of a/b.ogg asks for
	 * /sdcard/a/b.ogg.
	 */
	public static String externalSuffix="/sdcard/";
	public static String absoluteSuffix="/sdcard/";
	
	public static int readLocation;
	
	public CatFileReader(){
		
		
	}
	
	public static FileHandle read(String resStr){
		FileHandle file;
		// Any value other than the three constants falls back to the internal root.
		switch(readLocation){
		case INTERNAL://assets
			file= Gdx.files.internal(resStr);
			
			break;
		case EXTERNAL:
			file=Gdx.files.external(externalSuffix+resStr);
			
			break;
		case ABSOLUTE:
			file=Gdx.files.absolute(absoluteSuffix+resStr);
			break;
		default:
			file=Gdx.files.internal(resStr);
			break;
		}
		
		if(file.exists()){			
		}else{
			return null;
		}
		return file;
	}

	
	public static FileHandle read(String resStr,int location){
		FileHandle file;
		switch(location){
		case INTERNAL://assets
			file= Gdx.files.internal(resStr);
			
			break;
		case EXTERNAL:
			file=Gdx.files.external(externalSuffix+resStr);
			
			break;
		case ABSOLUTE:
			file=Gdx.files.absolute(absoluteSuffix+resStr);
			break;
		default:
			file=Gdx.files.internal(resStr);
			break;
		}
		
		if(file.exists()){			
		}else{
			return null;
		}
		return file;
	}
	
	public static void setFileReadLocation(int location){
		readLocation=location;
	}
	
	public static void setExternalSuffix(String suffix){
		externalSuffix=suffix;
	}
	
	public static void setAbsoluteSuffix(String suffix){
		absoluteSuffix=suffix;
	}
	
	public static boolean exists(String resStr){
		return read(resStr)!=null;
	}
	
	
	
	
}
