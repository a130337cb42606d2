/*
 * Holds one libGDX Music per resource path in static arrays and plays, pauses or stops each track
 * by index or by name. A name lookup appends suffix when it is missing, can map an alias through
 * replace to the path at the same index, and then takes the first path that ends with the result.
 * An init method must run first, because every lookup reads musicResStr and musics.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.brivavan.engine.Global;

public class MusicPlayer {
	public static Music[] musics;
	public static String[] musicResStr;
	public static boolean enableMusic=true;
	public static String[] replace;
	
	public static String suffix=".ogg";
	
	public static void setSuffix(String suffix){
		MusicPlayer.suffix=suffix;
	}
	
	
	
	/**
	 * The paths are used as given, with no suffix added, and every track loops.
	 */
	public static void init(String[] resStr){
		
		MusicPlayer.musicResStr = resStr;
		musics=new Music[musicResStr.length];
		for(int i=0;i<musics.length;i++){
			musics[i]=Gdx.audio.newMusic(CatFileReader.read(musicResStr[i]));
			musics[i].setLooping(true);
		}
	}
	
	/**
	 * 
	 * @param resStr
	 * @param loops false for once play ,true for cycle play
	 */
	public static void init(String[] resStr,boolean[] loops){
		// An empty list returns early and keeps any earlier tracks. loops must have at least as
		// many entries as resStr.
		if(resStr.length==0)return ;
		
		for(int i=0;i<resStr.length;i++){
			if(!resStr[i].endsWith(suffix)){
				// This edits the caller's array in place, so the caller sees the suffixed paths
				// afterwards.
				resStr[i]+=suffix;
			}
		}
				
		MusicPlayer.musicResStr = resStr;
		musics=new Music[musicResStr.length];
		for(int i=0;i<musics.length;i++){
			musics[i]=Gdx.audio.newMusic(CatFileReader.read(musicResStr[i]));
			musics[i].setLooping(loops[i]);
		}
	}
	
	/**
	 * Plays without checking Global.enableSound, while play(int,float,boolean) and play(String)
	 * check it first.
	 */
	public static void play(int index){
		musics[index].play();
	}
	
	public static void play(int index,float vol,boolean repeat){
		if(!Global.enableSound)return ;
		musics[index].setVolume(vol);
		musics[index].setLooping(repeat);
		musics[index].play();
	}
	
	public static void setLooping(String resStr,boolean looping){
		if(!resStr.endsWith(suffix)){
			resStr+=suffix;
		}
		
		if(replace!=null){
			for(int i=0;i<replace.length;i++){
				// replace[i] is an alias for musicResStr[i], so the two arrays share indexes.
				if(replace[i].equals(resStr)){
					resStr=musicResStr[i];
					break;
				}
			}
		}
		for(int i=0;i<musicResStr.length;i++){
			if(musicResStr[i].endsWith(resStr)){
				musics[i].setLooping(looping);
				break;
			}
		}
	}
	
	
	public static void pause(int index){
		musics[index].pause();
	}
	
	public static void stop(int index){
		musics[index].stop();
	}
	
	public static void setReplace(String[] replaceIds){
		replace=replaceIds;
	}
	
	public static void play(String resStr){
		if(!Global.enableSound)return ;
		if(!resStr.endsWith(suffix)){
			resStr+=suffix;
		}
		
		if(replace!=null){
			for(int i=0;i<replace.length;i++){
				if(replace[i].equals(resStr)){
					resStr=musicResStr[i];
					break;
				}
			}
		}
		for(int i=0;i<musicResStr.length;i++){
			if(musicResStr[i].endsWith(resStr)){
				play(i);
				break;
			}
		}
	}
	
	/**
	 * Uses the same lookup as play(String) but skips the Global.enableSound check.
	 */
	public static void forcePlay(String resStr){
		if(!resStr.endsWith(suffix)){
			resStr+=suffix;
		}
		
		if(replace!=null){
			for(int i=0;i<replace.length;i++){
				if(replace[i].equals(resStr)){
					resStr=musicResStr[i];
					break;
				}
			}
		}
		for(int i=0;i<musicResStr.length;i++){
			if(musicResStr[i].endsWith(resStr)){
				play(i);
				break;
			}
		}
		
	}
	
	/**
	 * Unlike the other name lookups, this one does not apply the replace mapping.
	 */
	public static void pause(String resStr){
		if(!resStr.endsWith(suffix)){
			resStr+=suffix;
		}
		for(int i=0;i<musicResStr.length;i++){
			if(musicResStr[i].endsWith(resStr)){
				pause(i);
				break;
			}
		}
	}
	
	public static void stop(String resStr){
		if(!resStr.endsWith(suffix)){
			resStr+=suffix;
		}
		if(replace!=null){
			for(int i=0;i<replace.length;i++){
				if(replace[i].equals(resStr)){
					resStr=musicResStr[i];
					break;
				}
			}
		}
		
		for(int i=0;i<musicResStr.length;i++){
			if(musicResStr[i].endsWith(resStr)){
				stop(i);
				break;
			}
		}
	}
	
	public static void setVolume(int index,float vol){
		musics[index].setVolume(vol);
	}
}
