/*
 * Static helpers read and write the app's files: raw bytes or text from the packaged assets, and
 * line lists or a single string from app-private internal storage. Errors are caught and printed
 * rather than thrown, so callers see null, an empty or partial list, or a write that did nothing.
 * Both asset readers reset and reuse the static in and out stream fields on every call.
 */
package com.norlevo.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class FileUtil {
	/**
	 * Set again by each asset read; after a successful read, out still holds the last file's
	 * bytes.
	 */
	public static InputStream in=null;
	public static ByteArrayOutputStream out=null;
	
	public static byte[] readFileFromAssets(Context mContext, String nameFile){
    	byte[] bufferReadFile = null;
    	in=null;
    	out=null;
    	// Copies the asset in 128-byte chunks, so a 300-byte file is written as 128, 128 and 44
    	// bytes; a read of 0 or -1 ends the loop.
    	byte[] readBuffer=new byte[128];
    	try {
			in=mContext.getAssets().open(nameFile);
			out=new ByteArrayOutputStream();
			int size;
			while((size=in.read(readBuffer))>0){
				out.write(readBuffer,0,size);
			}
			out.close();
			in.close();
			// Assigned only after the whole asset is read, so any failure returns null.
			bufferReadFile=out.toByteArray();
		} catch (Exception e) {
			if(out!=null){
				try {
					out.close();
				} catch (Exception e2) {
				}
			}
			if(in!=null){
				try {
					in.close();
				} catch (Exception e2) {
				}
			}
		}
    	return bufferReadFile;
    }
	
	/**
	 * Looks only in the app's internal files directory, the one that openFileInput and
	 * openFileOutput use.
	 */
	public static boolean FileExist(String StrFile, Context mContext){
		File file = mContext.getFileStreamPath(StrFile);
        return file.exists();
	}
	
	/**
	 * Each line, without its line terminator, becomes one element. If the file can't be opened the
	 * list comes back empty, and an error partway through returns the lines read so far.
	 */
	public static ArrayList<String> ReadLineByLine(Context mContext, String filename){
		ArrayList<String> list = new ArrayList<String>();
		
		FileInputStream fIn;
		try {
			fIn = mContext.openFileInput(filename);
			 if (fIn!=null) {
				 InputStreamReader inputreader = new InputStreamReader(fIn);
				 BufferedReader buffreader = new BufferedReader(inputreader);
				 String line="";
				 do {
					 line = buffreader.readLine();
						// readLine gives null at end of file; that null is printed but not added,
						// and it ends the loop.
						if(line!=null)
							list.add(line);
						System.out.println("rea line "+line);
					} while(line != null);
		      }
			 try {
				fIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("read fail");
		}

	     
	      return list;
	}
	
	/**
	 * TypeWrite is passed straight to openFileOutput as the mode, so for example
	 * Context.MODE_PRIVATE replaces the file and Context.MODE_APPEND adds to it. Each element is
	 * followed by a line separator, so ReadLineByLine returns the same lines.
	 */
	public static void WriteLineByLine(Context mContext, ArrayList<String> al ,String filename, int TypeWrite){
		FileOutputStream fOut = null;
		OutputStreamWriter output_write = null;
		 try {
			fOut = mContext.openFileOutput(filename,TypeWrite);
			output_write = new OutputStreamWriter(fOut);
			BufferedWriter buffwrite = new BufferedWriter(output_write);
			for(int i=0;i<al.size();i++){
				buffwrite.write(al.get(i));
				buffwrite.newLine();
				System.out.println("write line by line "+al.get(i));
			}
			// Closing the buffered writer flushes its buffer into fOut; without it the written
			// lines could be lost.
			buffwrite.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		finally {
			try {
				if (fOut != null)
					fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the whole file into one string through a 255-char buffer, so a 600-char file takes
	 * reads of 255, 255 and 90. Returns null when the file is missing or reading fails.
	 */
	public static String ReadSettings(Context context, String filename){
		FileInputStream fIn = null;
		InputStreamReader isr = null;
		char [] inputBuffer = new char[255];
		String data = null;
		try {
			fIn = context.openFileInput(filename);
			isr = new InputStreamReader(fIn);
			StringBuilder read = new StringBuilder();
			for (int n; (n = isr.read(inputBuffer)) != -1;)
				read.append(inputBuffer, 0, n);
			data = read.toString();
			System.out.println("read sucess");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("read fail");
		}
		finally {
			try {
				if (isr != null)
					isr.close();
				if (fIn != null)
					fIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	
	/**
	 * Replaces the whole file with data in private mode. flush pushes the writer's buffer before
	 * the streams are closed in finally.
	 */
	public static void WriteSettings(Context context, String data, String filename) {
		
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		
		
		try{
			fOut = context.openFileOutput(filename,Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			

			
			osw.write(data);
			osw.flush();
			System.out.println("saved sucess");
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("saved false");
		}
		finally {
			try {
				if (osw != null)
					osw.close();
				if (fOut != null)
					fOut.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Looks under the assets "file/" folder. Bytes are decoded with the platform default charset
	 * by toString. A file that can't be read gives null.
	 */
	public static String readFileTxtFromAssets(Context context, String nameFile){
	    	in=null;
	    	out=null;
	    	String path="";
	    	try {
	    		path = "file/"+nameFile;
				in = context.getAssets().open(path);
				out = new ByteArrayOutputStream();
				// Copies one byte per read call until read returns -1.
				int i=in.read();
				while(i!=-1){
					out.write(i);
					i=in.read();
				}
			    in.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return out.toString();
	    }
	
}
