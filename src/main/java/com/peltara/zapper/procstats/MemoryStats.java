package com.peltara.zapper.procstats;

import android.content.Context;

/**
 * Total and free memory in MB, read once from the meminfo file when constructed. Both stay 0 when
 * it can't be read.
 */
public class MemoryStats {

	private long totalMemory;

	private long freeMemory;

	public MemoryStats(Context context) {
		String text = ProcFiles.read(ProcSource.MEMORY);
		if (text == null) {
			return;
		}
		// Lines look like "MemTotal:       16318436 kB".
		for (String line : text.split("\n")) {
			String[] fields = line.split("\\s+");
			if (fields[0].equals("MemTotal:")) {
				totalMemory = Long.parseLong(fields[1]) / 1024;
			} else if (fields[0].equals("MemFree:")) {
				freeMemory = Long.parseLong(fields[1]) / 1024;
			}
		}
	}

	public long getTotalMemory() {
		return totalMemory;
	}

	public long getFreeMemory() {
		return freeMemory;
	}
}
