/*
 * Caches textures by name with reference counts in three Vectors that share indexes. loadTexture
 * returns the cached instance and raises its count, or builds a new one through getTexture; the
 * unloadTexture overloads lower the count and dispose at one. getTexture reads from image packs
 * registered with setUseImagePackage once their index is loaded, else from the plain file.
 */
package cat.platform.android.resource;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.util.Vector;

/**
 * <p>Title: TextureManager.java<／p>
 * <p>Description: 纹理管理者,避免资源重复载入问题</p>
 */
public class TextureManager
{
	
	//纹理的缓冲(空间换时间)
	private static final boolean buffTexture=true;
	//纹理过滤采用的算法
	private static final boolean linear=false;
	
	//数据的存放方式(变长动态存储)
	private static Vector<String> texturesName=new Vector<String>();
	/**
	 * Kept aligned with texturesName and texturesSum: every add or remove touches all three at the
	 * same index.
	 */
	private static Vector<Texture> textures=new Vector<Texture>();
	private static Vector<Integer> texturesSum=new Vector<Integer>();
	
	//支持压缩资源的读写
	public static boolean useImagePackage=false;
	public static CatImagePackReader reader=new CatImagePackReader();

	public static void printMemoryUse()
	{
		System.out.println("===============MEMORY USE(TextureManager)=================");
		System.out.println("Auth datas with:"
				+texturesName.size()+" "
				+textures.size()+" "
				+texturesSum.size());
		
		for(int i=0;i<texturesName.size();i++)
		{
			System.out.println("name: ["+texturesName.get(i)+"], instance = "
					+texturesSum.get(i));
		}
		System.out.println("=======================END PRINT==========================");
	}

	/*
	 * 获取纹理
	 */
	public static Texture loadTexture(String name)
	{
		// Each name is stored once, because a new entry is added only after this search misses.
		for(int i=0;i<texturesName.size();i++)
		{
			//如果已载入该名字的纹理,增加引用
			if(name.equals(texturesName.get(i)))
			{
				//数量++
				texturesSum.set(i,texturesSum.get(i)+1);
				return textures.get(i);
			}
		}
		
		System.out.println("loadTexture(" +name+")");
		Texture t=getTexture(name);
		textures.add(t);
		texturesName.add(name);
		texturesSum.add(1);
		
		return t;
	}

	//设置加载采用的图片压缩包
	public static void setUseImagePackage(String... zips)
	{
		// Packs merge into the shared reader in argument order, so for a duplicate file name the
		// earlier pack wins.
		useImagePackage=true;
		for(int i=0;i<zips.length;i++)
		{
			reader.addPackedData(zips[i]);
		}
	}

	//采用判断语句,只读取该图片相应的数据
	public static Texture getTexture(String path)
	{
		FileHandle fh=null;
		if(useImagePackage&&reader.names!=null)
		{
			// Only the part after the last slash is looked up, e.g. "img/ui/btn.png" becomes
			// "btn.png"; a path without a slash is used whole.
			String newName=path.substring(
					path.lastIndexOf("/")+1,path.length());
			//遍历压缩文件,直接匹配文件名
			String packPath=null;
			int offset=0;
			int len=0;
			int dataOffset=0;
			for(int i=0;i<reader.names.length;i++)
			{
				if(reader.names[i].equals(newName))
				{
					packPath=reader.packPath[i];
					offset=reader.offsets[i];
					len=reader.lens[i];
					dataOffset=reader.dataOffset[i];
					break;
				}
			}
			// len stays 0 when no entry matches, and a matched entry of length 0 lands here too.
			if(len==0)
			{
				System.err.println("No Pcaked Image as \""
						+ newName
						+ "\"! load image from original file: "+path);
				fh=CatFileReader.read(path);//使用原始的图片
				Texture texture=new Texture(fh);
				return texture;
			}
			// The entry's bytes start at the pack's data pointer plus the entry offset.
			CatPackedTextureData data=new CatPackedTextureData(
					CatFileReader.read(packPath),
					dataOffset+offset,len,false);
			Texture texture=new Texture(data);
			return texture;
		}
		else
		{
			//加载纹理
			fh=CatFileReader.read(path);
			Texture texture=new Texture(fh);
			return texture;
		}
	}

	/**
	 * 卸载纹理
	 */
	public static void unloadTexture(String str)
	{
		System.out.println("TextureManager.unloadTexture(" +str+")");
		
		boolean unload=false;
		if(str!=null)
		{
			for(int i=0;i<texturesName.size();i++)
			{
				if(str.equals(texturesName.get(i)))
				{
					//数量--
					int s=texturesSum.get(i);
					// At count 1 the entry leaves all three Vectors at the same index before the
					// texture is disposed.
					if(s==1)//彻底释放
					{
						Texture t=textures.get(i);
						textures.removeElementAt(i);
						texturesName.removeElementAt(i);
						texturesSum.removeElementAt(i);	
						t.dispose();
					}
					else if(s>1)
					{
						texturesSum.set(i,texturesSum.get(i)-1);
					}
					unload=true;
				}
			}
		}
		
		if(!unload)System.err.println(
				"Unload Texture Error: No such texture["+str+"]!");
	}

	/**
	 * Finds the entry by instance with indexOf instead of by name, then applies the same count
	 * rule.
	 */
	public static void unloadTexture(Texture tex)
	{
		int idx=textures.indexOf(tex);
		if(idx==-1)
		{
			System.err.println(
					"Unload Texture Error: No such texture["+tex+"]!");
		}
		else
		{
			//数量--
			int s=texturesSum.get(idx);
			if(s==1)//彻底释放
			{
				Texture t2=textures.remove(idx);
				texturesName.removeElementAt(idx);
				texturesSum.removeElementAt(idx);
				
				t2.dispose();
			}
			else if(s>1)
			{
				texturesSum.set(idx,texturesSum.get(idx)-1);
			}
		}
	}
	
	/**
	 * Disposes every cached texture whatever its count, so textures callers still hold become
	 * disposed.
	 */
	public static void clear()
	{
		for(int i=0;i<textures.size();i++)
		{
			textures.get(i).dispose();
		}
		texturesName.clear();
		textures.clear();
		texturesSum.clear();
	}

	//不需要压缩的文件后缀
	static final String[]	kNoCompressExt	= new String[]{
		".jpg",".jpeg",".png",".gif",
		".wav",".mp2",".mp3",".ogg",".aac",
		".mpg",".mpeg",".mid",".midi",".smf",".jet",
		".rtttl",".imy",".xmf",".mp4",".m4a",".m4v",
		".3gp",".3gpp",".3g2",".3gpp2",".amr",
		".awb",".wma",".wmv"
	};
	
}
