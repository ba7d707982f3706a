/*
 * Reads the kernel's CPU counters from /proc/stat or memory figures from /proc/meminfo as text,
 * chosen by ProcSource. read calls open, appends each byte as a char until end of stream, and
 * calls close in its finally block. Each source keeps its stream in one static field that its
 * opener sets and its closer closes. An open must therefore be followed by the matching close
 * before that source is opened again.
 */
package com.peltara.zapper.procstats;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ProcFiles {
	
	private static InputStream cpuStream = null;
	
	private static InputStream memInfoStream = null;
	
	private static InputStream openMeminfo() {
		File meminfoFiles = new File("/proc","meminfo");
		
		try {
		
			memInfoStream = new BufferedInputStream(new FileInputStream(meminfoFiles));
		
		} catch (FileNotFoundException e) {
		
			e.printStackTrace();
		
		}
		return memInfoStream; 
	}
	
	/**
	 * A null source matches neither branch and yields null, which read turns into a null result.
	 */
	protected static InputStream open(ProcSource source)  {
		InputStream inputStream = null;
		if(source != null && source.equals(ProcSource.CPU)) {
			inputStream = openStat();
		}else if(source != null && source.equals(ProcSource.MEMORY)) {
			inputStream = openMeminfo();
		}
		return inputStream;
	}
	
	private static InputStream openStat()  {
		File proc = new File("/proc","stat");
		try {
		
			cpuStream = new BufferedInputStream(new FileInputStream(proc));
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		}
		return cpuStream; 
	}
	
	/**
	 * Dispatches the same way open does, so passing the same source closes the stream that open
	 * stored in that source's field.
	 */
	protected static void close(ProcSource source) {
		if(source != null && source.equals(ProcSource.CPU)) {
			closeCpu();
		}else if(source != null && source.equals(ProcSource.MEMORY)) {
			closeMemory();
		}
	}
	private static void closeCpu() {
		try {
			cpuStream.close();
		} catch (IOException e) {

			e.printStackTrace();

		}
	}
	
	/**
	 * Reads the whole file of the source, or returns null when it can't be read. Bytes are taken
	 * one at a time from the buffer, as a proc file can't tell how many bytes are available.
	 */
	static String read(ProcSource source) {
		InputStream inputStream = open(source);
		if (inputStream == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		try {
			for (int c = inputStream.read(); c != -1; c = inputStream.read()) {
				text.append((char) c);
			}
			return text.toString();
		} catch (IOException e) {
			return null;
		} finally {
			close(source);
		}
	}

	private static void closeMemory() {
		try {
			memInfoStream.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}


	
}
