/*
 * Plays libGDX Sound effects from a static table built by init and gates each request by timing
 * data kept in parallel per-sound arrays. A request is refused when too many sounds are still
 * within their length, or when it comes no later than minDivide after the last start. In single
 * mode it is also refused while the last start is within the sound's length; multi mode rotates
 * through timestamp slots set up by setMultiSum. getVolume gives optional distance attenuation,
 * and the name overloads map a name to an index.
 */
package cat.platform.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

/**
 * <p>Title: SoundPlayer.java<／p>
 * <p>Description: 手机游戏的声效播放器,解决特效和音乐的播放接口</p>
 */
public class SoundPlayer
{
	/**最大同时播放音效的数目*/
	public static int maxSndSum=Integer.MAX_VALUE;
	/**音效后缀设置(默认为.ogg)*/
	public static String suffix=".ogg"; 

	public static String[] sndResStr;
	public static Sound[] snds;
	/**后一个音效播放必须要比前面的播放大的最小间隔(ms)*/
	public static long[] minDivide;
	public static long[] sndLength;
	/**
	 * Start time in ms of each sound's latest play; it starts at 0, so a sound's first request is
	 * not held back by it.
	 */
	private static long[] lastPlayTime;
	/**记录可同时播放的数目,下次播放时时间大于该值的才播放*/
	public static long[][] multiSum;
	/**是否开启基于中心点的声音系统*/
	private static boolean enableCenterSnd=false;
	/**声音传播的中心点*/
	private static float centerX,centerY;
	/**有声效的最大半径的平方*/
	private static float effectRadius2;
	/**有声效的最大半径*/
	private static float effectRadius;
	/**最小声效值*/
	private static float minSnd;
	
	//替换不同的音效
	public static String[] replace;

	public static void setSuffix(String suffix)
	{
		SoundPlayer.suffix=suffix;
	}

	public static void setMaxSndSum(int max)
	{
		maxSndSum=max;
	}

	public static void setSoundCenter(boolean enable,
			float centerX,float centerY,float effectRadius,float minSound)
	{
		SoundPlayer.enableCenterSnd=enable;
		SoundPlayer.centerX=centerX;
		SoundPlayer.centerY=centerY;
		SoundPlayer.effectRadius=effectRadius;
		SoundPlayer.effectRadius2=effectRadius*effectRadius;
		SoundPlayer.minSnd=minSound;
	}

	/**
	 * dist2 is a squared distance and volume falls linearly with it: radius 10 gives 100, so dist2
	 * 36 yields (100-36)/100 = 0.64, while dist2 100 yields 0 and is raised to minSnd; with the
	 * centre system off it returns 1.
	 */
	public static float getVolume(float dist2)
	{
		float volume=1;//默认是1
		if(enableCenterSnd)
		{
			if(dist2>effectRadius2)
			{
				//超出范围是最小声
				volume=minSnd;
			}
			else
			{
				//按距离衰减
				volume=(effectRadius2-dist2)/effectRadius2;
				//不低于最小声效值
				if(volume<minSnd)volume=minSnd;
			}
		}

		return volume;
	}

	/**
	 * An empty list returns before any array is built, keeping earlier tables; the timing arrays
	 * start at zero and every multiSum entry starts null.
	 */
	public static void init(String[] sndStr)
	{
		if(sndStr.length==0)return;
		
		sndResStr=sndStr;
		snds=new Sound[sndResStr.length];
		lastPlayTime=new long[sndResStr.length];
		sndLength=new long[sndResStr.length];
		minDivide=new long[sndResStr.length];
		multiSum=new long[sndResStr.length][];
		
		for(int i=0;i<snds.length;i++)
		{
			try
			{
				snds[i]=Gdx.audio.newSound(
						CatFileReader.read(sndResStr[i]));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		// A second pass retries each sound whose first load threw; one that fails again stays null
		// and play skips it.
		for(int i=0;i<snds.length;i++)
		{
			try
			{
				if(snds[i]!=null)continue;
				FileHandle fh=CatFileReader.read(sndResStr[i]);
				File file=new File(fh.path());
				snds[i]=Gdx.audio.newSound(
						CatFileReader.read(sndResStr[i]));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Must follow init, which creates the outer array; the new zeroed slots allow that many
	 * overlapping plays, and calling it again resets them.
	 */
	public static void setMultiSum(int sndId,int multiSum)
	{
		SoundPlayer.multiSum[sndId]=new long[multiSum];
	}

	public static void setSndLength(int sndId,long length)
	{
		SoundPlayer.sndLength[sndId]=length;
	}
	
	/**
	 * Replaces the array from init; the loops in play index it alongside lastPlayTime, so it needs
	 * an entry for every sound.
	 */
	public static void setSndLength(long[] length)
	{
		SoundPlayer.sndLength=length;
	}

	public static void play(int sndId,boolean multi,float volum)
	{
		if(volum<=0)return;
		play(sndId,multi,volum,false);
	}
	
	public static void play(int sndId,boolean multi,float volum,boolean force)
	{
		if(volum<=0)return;
		
		//当前启动音效数目
		if(!force)
		{
			// Counts sounds started less than their length ago; with the default maxSndSum of
			// Integer.MAX_VALUE this never refuses.
			int ss=0;
			long currMM=System.currentTimeMillis();
			for(int i=0;i<SoundPlayer.lastPlayTime.length;i++)
			{
				if(currMM-SoundPlayer.lastPlayTime[i]<SoundPlayer.sndLength[i])
					ss++;
			}
			if(ss>=maxSndSum)return;//不再播放
		}

		// The next check uses <=, so with the default minDivide of 0 a second request in the same
		// millisecond is dropped.
		if(snds[sndId]==null)return;
		
		//启动的连续时间太短
		if(System.currentTimeMillis()-lastPlayTime[sndId]
		    <=minDivide[sndId])return;

		//如果不是多重播放,则只允许单一播放
		if(!multi)
		{
			// With the default length 0, one elapsed millisecond is enough.
			if(System.currentTimeMillis()-lastPlayTime[sndId]
			     > sndLength[sndId])
			{
				//上一次已播放完毕
				snds[sndId].play(volum);
				lastPlayTime[sndId]=System.currentTimeMillis();
			}
		}
		else//多重播放
		{
			//如果没有队列,按照单一播放
			if(multiSum[sndId]==null)
			{
				snds[sndId].play(volum);
				lastPlayTime[sndId]=System.currentTimeMillis();
				return;
			}

			//从队列中找到播放时间最早的音效
			long play=Long.MAX_VALUE;
			int sele=0;
			for(int i=0;i<multiSum[sndId].length;i++)
			{
				if(multiSum[sndId][i]<play)
				{
					play=multiSum[sndId][i];
					sele=i;
				}
			}
			
			//如果播放间隔太小,悄悄过滤
			if(sndLength[sndId]+play < System.currentTimeMillis())
			{
				snds[sndId].play(volum);
				multiSum[sndId][sele]=System.currentTimeMillis();
				lastPlayTime[sndId]=System.currentTimeMillis();
			}
		}
	}

	public static void play(int sndId,boolean multi)
	{
		play(sndId,multi,false);
	}
	
	/**
	 * Same gating as the volume overload, but at volume 1.0.
	 */
	public static void play(int sndId,boolean multi,boolean force)
	{
		//当前启动音效数目
		if(!force)
		{
			int ss=0;
			long currMM=System.currentTimeMillis();
			for(int i=0;i<SoundPlayer.lastPlayTime.length;i++)
			{
				if(currMM-SoundPlayer.lastPlayTime[i]<SoundPlayer.sndLength[i])
					ss++;
			}
			if(ss>=maxSndSum)return;//不再播放
		}
	
		if(snds[sndId]==null)return;
		
		//启动的连续时间太短
		if(System.currentTimeMillis()-lastPlayTime[sndId]
		    <=minDivide[sndId])return;

		//如果不是多重播放,则只允许单一播放
		if(!multi)
		{
			if(System.currentTimeMillis()-lastPlayTime[sndId]
			     > sndLength[sndId])
			{
				//上一次已播放完毕
				snds[sndId].play(1.0f);
				lastPlayTime[sndId]=System.currentTimeMillis();
			}
		}
		else//多重播放
		{
			//如果没有队列,按照单一播放
			if(multiSum[sndId]==null)
			{
				snds[sndId].play(1.0f);
				lastPlayTime[sndId]=System.currentTimeMillis();
				return;
			}

			//从队列中找到播放时间最早的音效
			long play=Long.MAX_VALUE;
			int sele=0;
			for(int i=0;i<multiSum[sndId].length;i++)
			{
				if(multiSum[sndId][i]<play)
				{
					play=multiSum[sndId][i];
					sele=i;
				}
			}
			
			//如果播放间隔太小,悄悄过滤
			if(sndLength[sndId]+play < System.currentTimeMillis())
			{
				snds[sndId].play(1.0f);
				multiSum[sndId][sele]=System.currentTimeMillis();
				lastPlayTime[sndId]=System.currentTimeMillis();
			}
		}
	}
	
	public static void setReplace(String[] str)
	{
		SoundPlayer.replace=str;
	}
	
	/**
	 * 通过名字播放音效
	 * 
	 * @param name 音效名字
	 * @param isMulti 是否支持多重播放
	 */
	public static void play(String name,boolean isMulti)
	{
		// A replace entry equal to the name is swapped for sndResStr at its index, and the first
		// path ending with the name plays, so "hit.ogg" also matches an earlier "fx/bighit.ogg".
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
					name=sndResStr[i];
					break;
				}
			}
		}
	
		for(int i=0;i<sndResStr.length;i++)
		{
			if(sndResStr[i].endsWith(name))
			{
				play(i,isMulti);
				break;
			}
		}
	}

	/**
	 * 通过名字播放音效
	 * 
	 * @param name 音效名字
	 * @param isMulti 是否支持多重播放
	 * @param force 是否忽略同时播放数目的限制
	 */
	public static void play(String name,boolean isMulti,boolean force)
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
					name=sndResStr[i];
					break;
				}
			}
		}
	
		for(int i=0;i<sndResStr.length;i++)
		{
			if(sndResStr[i].endsWith(name))
			{
				play(i,isMulti,force);
				break;
			}
		}
	}
	
	/**
	 * 通过名字播放音效(频繁播放的效果)
	 * 
	 * @param name 音效名字
	 * @param volum 播放音量
	 */
	public static void play(String name,float volum)
	{
		if(volum<=0)return;
		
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
					name=sndResStr[i];
					break;
				}
			}
		}
		
		for(int i=0;i<sndResStr.length;i++)
		{
			if(sndResStr[i].endsWith(name))
			{
				play(i,true,volum);
				break;
			}
		}
	}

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
					name=sndResStr[i];
					break;
				}
			}
		}
		
		for(int i=0;i<sndResStr.length;i++)
		{
			if(sndResStr[i].endsWith(name))
			{
				play(i,true);
				break;
			}
		}
	}
}
