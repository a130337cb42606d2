/*
 * Holds a static table of libGDX Music objects built from resource paths and controls them by
 * index or by name. Name-based calls append the suffix when it is missing, then act on the first
 * path ending with that name. play and stop first translate the name through replace, whose entry
 * i stands for musicResStr[i]. init must run before any playback call, since these calls index
 * musics and musicResStr.
 */
package cat.platform.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

/**
 * <p>Title: MusicPlayer.java<／p>
 * <p>Description: 手机游戏的音乐播放器,解决音乐的播放接口</p>
 */
public class MusicPlayer
{
	/**音乐后缀设置(默认为.ogg)*/
	public static String suffix=".ogg";

	public static String[] musicResStr;
	public static Music[] musics;
	
	
	//替换不同的音乐
	public static String[] replace;
	
	public static void setSuffix(String suffix)
	{
		MusicPlayer.suffix=suffix;
	}
	
	/**
	 * Every track loops, and an empty list leaves both tables empty.
	 */
	public static void init(String[] musicStr)
	{
		musicResStr=musicStr;
		musics=new Music[musicResStr.length];
		for(int i=0;i<musics.length;i++)
		{
			musics[i]=Gdx.audio.newMusic(
					CatFileReader.read(musicResStr[i]));
			musics[i].setLooping(true);
		}
	}
	
	/**
	 * isLoop is read at the same indexes, so it needs at least as many entries as musicStr; an
	 * empty musicStr keeps the previous tables.
	 */
	public static void init(String[] musicStr,boolean[] isLoop)
	{
		if(musicStr.length==0)return;
		
		musicResStr=musicStr;
		musics=new Music[musicResStr.length];
		for(int i=0;i<musics.length;i++)
		{
			musics[i]=Gdx.audio.newMusic(
					CatFileReader.read(musicResStr[i]));
			musics[i].setLooping(isLoop[i]);
		}
	}

	public static void play(int musicId)
	{
		musics[musicId].play();
	}
	
	public static void play(int musicId,float volum,boolean loop)
	{
		musics[musicId].setVolume(volum);
		musics[musicId].setLooping(loop);
		musics[musicId].play();
	}

	public static void pause(int musicId)
	{
		musics[musicId].pause();
	}
	
	public static void stop(int musicId)
	{
		musics[musicId].stop();
	}
	
	public static void setReplace(String[] str)
	{
		replace=str;
	}
	
	/**
	 * Example: with suffix ".ogg", "bgm" becomes "bgm.ogg" and matches "music/bgm.ogg"; if no path
	 * matches, nothing plays.
	 */
	public static void play(String name)
	{
		if(!name.endsWith(suffix))
		{
			name=name+suffix;
		}
		
		if(replace!=null)
		{
			//查询匹配路径
			for(int i=0;i<replace.length;i++)
			{
				if(replace[i].equals(name))
				{
					name=musicResStr[i];
					break;
				}
			}
		}
		
		for(int i=0;i<musicResStr.length;i++)
		{
			if(musicResStr[i].endsWith(name))
			{
				play(i);
				break;
			}
		}
	}
	
	
	/**
	 * No replace lookup happens here, so the name must match the path itself.
	 */
	public static void pause(String name)
	{
		if(!name.endsWith(suffix))
		{
			name=name+suffix;
		}
		
		for(int i=0;i<musicResStr.length;i++)
		{
			if(musicResStr[i].endsWith(name))
			{
				pause(i);
				break;
			}
		}

	}
	
	
	public static void stop(String name)
	{
		if(!name.endsWith(suffix))
		{
			name=name+suffix;
		}
		
		if(replace!=null)
		{
			//查询匹配路径
			for(int i=0;i<replace.length;i++)
			{
				if(replace[i].equals(name))
				{
					name=musicResStr[i];
					break;
				}
			}
		}
		
		for(int i=0;i<musicResStr.length;i++)
		{
			if(musicResStr[i].endsWith(name))
			{
				stop(i);
				break;
			}
		}
	}

	public static void setVolume(int musicId,int volum)
	{
		musics[musicId].setVolume(volum);
	}
	
}
