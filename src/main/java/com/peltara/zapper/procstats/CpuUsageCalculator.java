package com.peltara.zapper.procstats;

import java.util.List;

public class CpuUsageCalculator {

	/**
	 * Reads the first line of the stat file, the counters of all CPUs together, or returns null
	 * when it can't be read.
	 */
	public static ProcessStats readStats() {
		String text = ProcFiles.read(ProcSource.CPU);
		if (text == null) {
			return null;
		}
		// "cpu  user nice system idle iowait irq softirq ..."
		String[] fields = text.substring(0, text.indexOf('\n')).trim().split("\\s+");
		ProcessStats stats = new ProcessStats();
		stats.setUser(Long.parseLong(fields[1]));
		stats.setNice(Long.parseLong(fields[2]));
		stats.setSystem(Long.parseLong(fields[3]));
		stats.setIdle(Long.parseLong(fields[4]));
		stats.setIowait(Long.parseLong(fields[5]));
		stats.setIrq(Long.parseLong(fields[6]));
		stats.setSoftirq(Long.parseLong(fields[7]));
		return stats;
	}

	/**
	 * Takes a new sample and returns the CPU usage since the previous one in the list, which the
	 * new sample then replaces. Returns -1 without a previous sample, while the counters have not
	 * moved, or when the file can't be read.
	 */
	public int computeUsage(List samples) {
		ProcessStats current = readStats();
		if (current == null) {
			return -1;
		}
		ProcessStats before = samples.isEmpty() ? null : (ProcessStats) samples.get(samples.size() - 1);
		if (before != null && before.total() == current.total()) {
			return -1;
		}
		samples.clear();
		samples.add(current);
		return before == null ? -1 : ProcessStats.cpuPercent(before, current);
	}
}
