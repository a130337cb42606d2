/*
 * Reads the index of image packs into parallel public arrays, so that entry i is described by
 * packPath[i], names[i], offsets[i], lens[i] and dataOffset[i]. A pack starts with a short entry
 * count and an int data pointer shared by its entries, then holds for each entry a UTF name, an
 * int offset and an int length. unZip replaces the arrays with one pack's index, and addPackedData
 * appends a further pack after the existing entries. Read errors are printed and swallowed.
 */
package cat.platform.android.resource;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * <p>Title: CatImagePackReader.java<／p>
 * <p>Description: 图像打包读取器,封装了解压算法</p>
 */
public class CatImagePackReader
{

	//打包的文件名
	public String[] packPath;//每个单元所属的打包文件路径
	public String[] names;//文件名
	public int[] offsets;//索引偏移量
	public int[] lens;//索引长度
	public int[] dataOffset;//该单元的索引起始数据
	
	public CatImagePackReader()
	{
		
	}
	
	/**
	 * The arrays are allocated before the entries are read, so an exception partway leaves them
	 * full length with only the entries read so far filled in.
	 */
	public void unZip(String path)
	{
		DataInputStream din=null;
		try
		{
			din=new DataInputStream(
					CatFileReader.read(path).read());
			
			//文件数目
			short size=din.readShort();
			
			packPath=new String[size];
			names=new String[size];
			offsets=new int[size];
			lens=new int[size];
			dataOffset=new int[size];
			
			//导入数据指针
			int pDataOffset=din.readInt();
			// Every entry of one pack gets the same pointer; adding offsets[i] gives the entry's
			// first byte, e.g. pointer 1200 and offset 300 give byte 1500.
			for(int i=0;i<dataOffset.length;i++)
				dataOffset[i]=pDataOffset;

			//读取文件名和索引
			for(int i=0;i<size;i++)
			{
				packPath[i]=path;
				names[i]=din.readUTF();
				offsets[i]=din.readInt();
				lens[i]=din.readInt();
			}
			din.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(din);
		}
	}
	
	private static void closeQuietly(DataInputStream din)
	{
		if(din==null)
			return;
		try
		{
			din.close();
		}
		catch(IOException e)
		{
		}
	}
	
	/**
	 * On first use this is just unZip; later packs go after the existing entries, so a
	 * front-to-back name search finds the earlier pack's duplicate first.
	 */
	public void addPackedData(String path)
	{
		//合并两个压缩包的索引
		if(packPath==null)
		{
			this.unZip(path);
		}
		else
		{
			DataInputStream din=null;
			try
			{
				din=new DataInputStream(
						CatFileReader.read(path).read());
				
				//文件数目
				short size=din.readShort();

				String[] packPath=new String[size];
				String[] names=new String[size];
				int[] offsets=new int[size];
				int[] lens=new int[size];
				int[] dataOffset=new int[size];
				
				//导入数据指针
				int pDataOffset=din.readInt();
				for(int i=0;i<dataOffset.length;i++)
					dataOffset[i]=pDataOffset;

				//读取文件名和索引
				for(int i=0;i<size;i++)
				{
					packPath[i]=path;
					names[i]=din.readUTF();
					offsets[i]=din.readInt();
					lens[i]=din.readInt();
				}
				din.close();
				
				//合并
				String[] tpackPath=new String[this.names.length+names.length];
				String[] tnames=new String[this.names.length+names.length];
				int[] toffsets=new int[this.names.length+names.length];
				int[] tlens=new int[this.names.length+names.length];
				int[] tdataOffset=new int[this.names.length+names.length];
				for(int i=0;i<this.names.length;i++)
				{
					tpackPath[i]=this.packPath[i];
					tnames[i]=this.names[i];
					toffsets[i]=this.offsets[i];
					tlens[i]=this.lens[i];
					tdataOffset[i]=this.dataOffset[i];
				}
				for(int i=this.names.length;
						i<this.names.length+names.length;i++)
				{
					tpackPath[i]=packPath[i-this.names.length];
					tnames[i]=names[i-this.names.length];
					toffsets[i]=offsets[i-this.names.length];
					tlens[i]=lens[i-this.names.length];
					tdataOffset[i]=dataOffset[i-this.names.length];
				}
				
				// The fields are swapped only after the new pack has been read in full, so a
				// failed read leaves the merged index unchanged.
				this.packPath=tpackPath;
				this.names=tnames;
				this.offsets=toffsets;
				this.lens=tlens;
				this.dataOffset=tdataOffset;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				closeQuietly(din);
			}
		}
		
	}
}
