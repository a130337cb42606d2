/*
 * Reads the index tables of packed image files into parallel public arrays, where one position in
 * names, offsets, lens, dataOffset and packPath describes one entry. unZip replaces the tables
 * with the index of one pack. addPackedData appends another pack's entries after the existing
 * ones, or calls unZip when nothing is loaded yet. Only the index is read here.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.utils.StreamUtils;
import java.io.DataInputStream;

public class CatImagePackReader {
	public String[] names;
	public int[] offsets;
	public int[] lens;
	public int[] dataOffset;
	public String[] packPath;

	public void unZip(String packPath) {
		DataInputStream din = null;
		try {
			// The index is big-endian: a short entry count, an int data offset shared by every
			// entry, then for each entry a modified-UTF-8 name, an int offset and an int length.
			// If the pack is missing, read returns null and the call throws. The exception is
			// printed and the fields keep their old values.
			din = new DataInputStream(CatFileReader.read(packPath).read());
			short total = din.readShort();
			// The arrays are replaced before any entry is read, so a stream that ends early leaves
			// them partly filled with nulls and zeros.
			this.packPath = new String[total];

			names = new String[total];
			offsets = new int[total];
			lens = new int[total];
			dataOffset = new int[total];
			int offset = din.readInt();

			for (int i = 0; i < dataOffset.length; i++) {
				dataOffset[i] = offset;
			}

	
			

			for (int j = 0; j < total; j++) {
							
				
				this.packPath[j] = packPath;
				
				names[j] = din.readUTF();
											
				offsets[j] = din.readInt();
				 
				lens[j] = din.readInt();
								
				
				
			}
			din.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(din);
		}

	}
	
	public void addPackedData(String packPath){
		if(this.packPath==null){
			unZip(packPath);
			return ;
		}
		DataInputStream din = null;
		
		try {
			din = new DataInputStream(CatFileReader.read(packPath).read());
			short total = din.readShort();
						
			String[] packPaths = new String[total];
			String[] names = new String[total];
			int[] offsets = new int[total];
			int[] lens = new int[total];
			int[] dataOffset = new int[total];
			int offset = din.readInt();

			for (int i = 0; i < dataOffset.length; i++) {
				dataOffset[i] = offset;
			}

			for (int j = 0; j < total; j++) {
				
				packPaths[j] = packPath;
				
				names[j] = din.readUTF();
											
				offsets[j] = din.readInt();
				 
				lens[j] = din.readInt();
								
				
				
			}
			din.close();
			// Existing entries keep their indexes and the new entries follow them. With 3 loaded
			// and 2 read, the tables grow to 5 and the new entries sit at 3 and 4. Duplicate names
			// are kept.
			String[] names2 = new String[names.length+this.names.length];
			int[] offsets2 = new int[ names.length+this.names.length];
			int[] lens2 = new int[ names.length+this.names.length];
			int[] dataOffset2 = new int[ names.length+this.names.length];
			String[] packPath2 = new String[ names.length+this.names.length];
			
			for(int n=0;n<this.names.length;n++){
				names2[n]=this.names[n];
				offsets2[n]=this.offsets[n];
				lens2[n]=this.lens[n];
				dataOffset2[n]=this.dataOffset[n];
				packPath2[n]=this.packPath[n];
				
			}
			
			for(int n=this.names.length;n<this.names.length+names.length;n++){
				names2[n]=names[n-this.names.length];
				offsets2[n]=offsets[n-this.names.length];
				lens2[n]=lens[n-this.names.length];
				dataOffset2[n]=dataOffset[n-this.names.length];
				packPath2[n]=packPaths[n-this.names.length];
		
				
			}
			
			// The fields are swapped only after the whole new index has been read, so a failure
			// above leaves the old tables intact.
			this.names=names2;
			this.offsets=offsets2;
			this.lens=lens2;
			this.dataOffset=dataOffset2;
			this.packPath=packPath2;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(din);
		}
	}
	
	
}
