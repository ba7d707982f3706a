package com.peltara.zapper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.peltara.zapper.procstats.CpuUsageCalculator;
import com.peltara.zapper.procstats.ProcessStats;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the running packages, one RunningItem each, with their CPU and memory use read from the
 * proc files of their processes.
 */
public class AppListProvider {

	private static final AppListProvider INSTANCE = new AppListProvider();

	/**
	 * CPU time of each process and of the whole device at the previous load, the earlier sample
	 * that CPU usage is measured against.
	 */
	private Map previousCpuTimes = new HashMap();

	private long previousTotal;

	private AppListProvider() {
	}

	public static AppListProvider getInstance(Context context) {
		return INSTANCE;
	}

	/**
	 * On the first load there is no earlier sample, so no item has CPU and memory values (-1).
	 */
	public List loadRunningApps(Context context, boolean firstLoad) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager packageManager = context.getPackageManager();
		if (firstLoad) {
			previousCpuTimes.clear();
			previousTotal = 0;
		}

		// The processes of each package, in the order the packages first appear.
		Map processes = new LinkedHashMap();
		for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
			for (String packageName : process.pkgList) {
				List pids = (List) processes.get(packageName);
				if (pids == null) {
					pids = new ArrayList();
					processes.put(packageName, pids);
				}
				pids.add(process.pid);
			}
		}
		Map services = new HashMap();
		for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
			String packageName = service.service.getPackageName();
			Integer count = (Integer) services.get(packageName);
			services.put(packageName, count == null ? 1 : count + 1);
		}

		ProcessStats stats = CpuUsageCalculator.readStats();
		long total = stats == null ? 0 : stats.total();
		Map cpuTimes = new HashMap();
		List items = new ArrayList();
		for (Object entry : processes.entrySet()) {
			String packageName = (String) ((Map.Entry) entry).getKey();
			List pids = (List) ((Map.Entry) entry).getValue();
			ApplicationInfo appInfo;
			try {
				appInfo = packageManager.getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
			boolean system = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			RunningItem item = new RunningItem(packageName, packageManager.getApplicationLabel(appInfo).toString(),
					(Integer) pids.get(0), system, ItemType.APPLICATION);
			item.setUid(appInfo.uid);
			item.setLocked(!system && !packageName.equals(context.getPackageName()));
			item.setProcessCount(pids.size());
			Integer serviceCount = (Integer) services.get(packageName);
			item.setServiceCount(serviceCount == null ? 0 : serviceCount);

			// Both values are shown only when every process was measured now and at the last load.
			boolean measured = previousTotal > 0 && total > previousTotal;
			long busy = 0;
			long residentKb = 0;
			for (Object pid : pids) {
				long cpuTime = readCpuTime((Integer) pid);
				long resident = readResidentKb((Integer) pid);
				Long before = (Long) previousCpuTimes.get(pid);
				if (cpuTime < 0 || resident < 0 || before == null) {
					measured = false;
				}
				if (cpuTime >= 0) {
					cpuTimes.put(pid, cpuTime);
					busy += before == null ? 0 : cpuTime - before;
				}
				residentKb += resident;
			}
			if (measured) {
				// The package's share of all CPU time since the last load, rounded as cpuPercent does.
				ProcessStats share = new ProcessStats();
				share.setUser(busy);
				share.setIdle(total - previousTotal - busy);
				item.setCpuUsage(ProcessStats.cpuPercent(new ProcessStats(), share));
				item.setMemoryUsage((int) (residentKb / 1024));
			} else {
				item.setCpuUsage(-1);
				item.setMemoryUsage(-1);
			}
			items.add(item);
		}
		previousCpuTimes = cpuTimes;
		previousTotal = total;
		return items;
	}

	/**
	 * User and system time of a process in clock ticks, fields 14 and 15 of its stat file, or -1.
	 */
	private static long readCpuTime(int pid) {
		String line = readLine("/proc/" + pid + "/stat", "");
		if (line == null) {
			return -1;
		}
		// The fields after the command name, which is in parentheses and may hold spaces; the
		// first of them is field 3.
		String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
		return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
	}

	/**
	 * Resident memory of a process in kB, from the VmRSS line of its status file, or -1.
	 */
	private static long readResidentKb(int pid) {
		String line = readLine("/proc/" + pid + "/status", "VmRSS:");
		return line == null ? -1 : Long.parseLong(line.split("\\s+")[1]);
	}

	/**
	 * The first line of the file that starts with the prefix, or null.
	 */
	private static String readLine(String path, String prefix) {
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.startsWith(prefix)) {
					return line;
				}
			}
		} catch (IOException e) {
			// the process is gone or can't be read
		}
		return null;
	}
}
