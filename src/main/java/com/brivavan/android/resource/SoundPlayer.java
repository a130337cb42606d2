/*
 * Loads short sound effects into static arrays and plays them by index or by name, limiting how
 * often and how many play at once. Each sound has a last start time, a minimum gap in minDivide, a
 * length in sndLength and optional overlap slots in multiSum. All of these are indexed like
 * sndResStr and sized by init, which must run before the setters or any play call. The play
 * overloads lead into the two index-based methods that take forcePlay. These differ in that one
 * takes a volume for each call and the other uses the base volume.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.Global;

import java.io.File;

public class SoundPlayer {
	public static Sound[] snds;
	private static long[] lastPlayTime;
	public static String[] sndResStr;
	public static boolean enableSound = true;
	/**
	 * For each sound, the start times of the instances allowed to overlap. A null row means
	 * overlap is unlimited when won is true.
	 */
	public static long[][] multiSum;
	/**
	 * For each sound, how many milliseconds must pass after its last start before it may start
	 * again.
	 */
	public static long[] minDivide;
	public static long[] sndLength;
	/**
	 * A non-forced play returns once this many sounds count as playing.
	 */
	public static int maxSndSum=Integer.MAX_VALUE;
	
	private static boolean enableCenterSnd;
	private static float centerX,centerY,effectRadius,effectRadius2,minSnd;
	public static String[] replace;
	private static float volume = 1.0f;
	public static String suffix=".ogg";
	
	public static void setSuffix(String suffix){
		SoundPlayer.suffix=suffix;
	}
	
	public static void setMaxSndSum(int max){
		maxSndSum=max;
	}

	public SoundPlayer() {

	}

	public static void setSoundCenter(boolean enableCenter, float cx,
			float cy, float effectorRadius, float min) {
		enableCenterSnd = enableCenter;
		centerX = cx;
		centerY = cy;
		effectRadius = effectorRadius;
		effectRadius2 = effectRadius * effectRadius;
		minSnd = min;
	}

	/**
	 * Without a center the volume is full. With one, effectRadius 10 gives effectRadius2 100, so
	 * soundX 75 gives (100-75)/100 = 0.25. That result is raised to minSnd if minSnd is higher,
	 * and soundX above 100 returns minSnd.
	 */
	public static float getVolume(float soundX) {
		if (enableCenterSnd) {
			if (soundX > effectRadius2)
				return minSnd;

			float fx = (effectRadius2 - soundX) / effectRadius2;

			if (fx < minSnd) {
				fx = minSnd;
			}
			return fx;
		}
		return 1f;
	}

	public static void init(String[] resStr) {
		if(resStr.length==0)return ;
		
		for(int i=0;i<resStr.length;i++){
			if(!resStr[i].endsWith(suffix)){
				resStr[i]+=suffix;
			}
		}
		
		SoundPlayer.sndResStr = resStr;
		snds = new Sound[sndResStr.length];
		lastPlayTime = new long[sndResStr.length];
		sndLength = new long[sndResStr.length];
		minDivide = new long[sndResStr.length];
		multiSum = new long[sndResStr.length][];
		
		// A failed load is printed and leaves a null slot, and the play methods skip null slots.
		for(int i=0;i<snds.length;i++){
			try{
				snds[i]=Gdx.audio.newSound(CatFileReader.read(sndResStr[i]));
				Gdx.app.debug("cat-engine", "new sound "+ sndResStr[i]);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Retries creating any sound that the first pass left null.
		for (int index = 0; index < snds.length; index++) {
			try {
				FileHandle input=CatFileReader.read(sndResStr[index]);
				
				File file=new File(input.path());
				if (snds[index] == null)
					snds[index] = Gdx.audio.newSound(CatFileReader.read(sndResStr[index]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The new slots all start at 0, so the first max plays with won true are not held back by
	 * them.
	 */
	public static void setMultiSum(int index, int max) {
		multiSum[index] = new long[max];
	}

	public static void setSndLength(int index, long piecesMillseconds) {
		sndLength[index] = piecesMillseconds;
	}
	
	public static void setSndLength(long[] piecesMillsecond){
		sndLength=piecesMillsecond;
	}

	public static void play(int index, boolean won, float vlft) {
		if (!Global.enableSound) return;
		if(vlft<=0)return ;
		play(index, won, vlft, false);
	}
	
	/**
	 * Matches resStr as given, without adding suffix or applying replace.
	 */
	public static void play(String resStr, boolean won, float vlft) {
		if (!Global.enableSound) return;
		if(vlft<=0)return ;
		for (int index = 0; index < sndResStr.length; index++) {
			if (sndResStr[index].endsWith(resStr)) {
				play(index, won, vlft, false);
				break;
			}
		}
	}

	public static void play(int index, boolean won, float vlft,boolean forcePlay) {
		if (!Global.enableSound) return;
		if(vlft<=0)return ;
		
		if(!forcePlay){
			long soundPlaying=0;
			// A sound counts as playing while less than its sndLength has passed since its last
			// start. A sound with sndLength 0 never counts.
			for(int i=0;i<lastPlayTime.length;i++){
				if(System.currentTimeMillis()-lastPlayTime[i]<sndLength[i])soundPlaying++;
			}
			if(soundPlaying>=maxSndSum){
				return ;
			}
		}
		
		
		if (snds[index] == null)
			return;
		// With minDivide 0, a second start in the same millisecond is still skipped.
		if (System.currentTimeMillis() - lastPlayTime[index] <= minDivide[index])
			return;
		
		long maxTime = Long.MAX_VALUE;
		int maxID = 0;
		// Without won a sound never overlaps itself: it starts only after more than sndLength has
		// passed since its last start.
		if (!won && System.currentTimeMillis() - lastPlayTime[index] > sndLength[index]) {
			snds[index].play(vlft);
			lastPlayTime[index] = System.currentTimeMillis();
			
			
		} else if (won) {
			if (multiSum[index] == null) {
				snds[index].play(vlft);
				lastPlayTime[index] = System.currentTimeMillis();
				
			} else {
				// pick the slot that started playing longest ago
				for (int i = 0; i < multiSum[index].length; i++) {
					if (multiSum[index][i] < maxTime) {
						maxTime = multiSum[index][i];
						maxID = i;
					}
				}
				// The oldest slot must have finished. With slots {1000,1500,1200}, sndLength 400
				// and time 1450, slot 0 is picked because 1000+400 < 1450, and 1450 is stored
				// there. At time 1390 nothing plays.
				if (maxTime + sndLength[index] < System.currentTimeMillis()) {
					snds[index].play(vlft);
					multiSum[index][maxID] = System.currentTimeMillis();
					lastPlayTime[index] = System.currentTimeMillis();
				}
			}
		}
		
	}

	public static void play(int index, boolean won) {
		play(index, won, false);
	}

	/**
	 * Follows the same rules as the overload that takes a volume, but plays at the volume set by
	 * setBaseVolume and has no volume check.
	 */
	public static void play(int index, boolean won,boolean forcePlay) {
		if (!Global.enableSound) return;
		if(!forcePlay){
			long soundPlaying=0;
			for(int i=0;i<lastPlayTime.length;i++){
				if(System.currentTimeMillis()-lastPlayTime[i]<sndLength[i])soundPlaying++;
			}
			if(soundPlaying>=maxSndSum){
				return ;
			}
		}
		
		if (snds[index] == null)
			return;

		if (System.currentTimeMillis() - lastPlayTime[index] <= minDivide[index])
			return;


		long maxTime = Long.MAX_VALUE;
		int maxID = 0;
		if (!won && System.currentTimeMillis() - lastPlayTime[index] > sndLength[index]) {
			snds[index].play(volume);
			lastPlayTime[index] = System.currentTimeMillis();
			
		} else if (won) {
			if (multiSum[index] == null) {
				snds[index].play(volume);
				lastPlayTime[index] = System.currentTimeMillis();
				
			} else {
					// pick the slot that started playing longest ago
					for (int i = 0; i < multiSum[index].length; i++) {
						if (multiSum[index][i] < maxTime) {
							maxTime = multiSum[index][i];
							maxID = i;
						}
					}
					if (maxTime + sndLength[index] < System.currentTimeMillis()) {
						snds[index].play(volume);
						multiSum[index][maxID] = System.currentTimeMillis();
						lastPlayTime[index] = System.currentTimeMillis();
					}
			}
		}

	}
	
	public static void setReplace(String[] replaceId){
		replace=replaceId;
	}
	
	public static void play(String str, boolean won){
		if (!Global.enableSound) return;
		if(!str.endsWith(suffix)){
			str+=suffix;
		}
		
		if(replace!=null){
			for(int i=0;i<replace.length;i++){
				if(replace[i].equals(str)){
					str=sndResStr[i];
					break;
				}
			}
		}
		
		for (int index = 0; index < sndResStr.length; index++) {
			
			if (sndResStr[index].endsWith(str)) {	
				play(index, won);
				break;
			}
		}
	}
	
	public static void play(String str, boolean won,boolean forcePlay){
		if (!Global.enableSound) return;
		if(!str.endsWith(suffix)){
			str+=suffix;
		}
		
		if(replace!=null){
			for(int i=0;i<replace.length;i++){
				if(replace[i].equals(str)){
					str=sndResStr[i];
					break;
				}
			}
		}
		
		for (int index = 0; index < sndResStr.length; index++) {
			
			if (sndResStr[index].endsWith(str)) {	
				play(index, won,forcePlay);
				break;
			}
		}
		
	}
	
	public static void play(String str,float vol){
		if (!Global.enableSound) return;
		
		if(vol<=0)return ;
		
		if(!str.endsWith(suffix)){
			str+=suffix;
		}
		
		
		if(replace!=null){
			for(int i=0;i<replace.length;i++){
				if(replace[i].equals(str)){
					str=sndResStr[i];
					break;
				}
			}
		}
		
		for (int index = 0; index < sndResStr.length; index++) {
			if (sndResStr[index].endsWith(str)) {	
				// A name given with a volume always plays with won true, so the sound may overlap
				// itself.
				play(index,true,vol );
				break;
			}
		}
	}
	
	public static void play(String str){
		if (!Global.enableSound) return;
		
		if(!str.endsWith(suffix)){
			str+=suffix;
		}
		
		if(replace!=null){
			for(int i=0;i<replace.length;i++){

				if(replace[i].equals(str)){
					str=sndResStr[i];
					break;
				}
			}
		}
		
		for (int index = 0; index < sndResStr.length; index++) {
			if (sndResStr[index].endsWith(str)) {	
				// Also plays with won true, at the base volume.
				play(index,true);
				break;
			}
		}
	}
	
	public static void setBaseVolume(float vol){
		volume=vol;
	}

}
