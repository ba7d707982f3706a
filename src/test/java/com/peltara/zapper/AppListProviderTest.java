/*
 * Tests AppListProvider and the CPU counters under Robolectric. The listing tests set up packages,
 * processes and service counts through FakeDevice. The measurement test gives its app the test
 * JVM's own pid, so that the real stat and status files under /proc are read. The other tests
 * check the rounding of cpuPercent and the sample handling of computeUsage.
 */
package com.peltara.zapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peltara.zapper.procstats.CpuUsageCalculator;
import com.peltara.zapper.procstats.ProcessStats;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The JVM's own pid, whose stat and status files readCpuTime and readResidentKb can really
     * open.
     */
    private final int self = (int) ProcessHandle.current().pid();

    /**
     * Busy-waits for the given milliseconds so this process's CPU ticks rise between two loads;
     * the sqrt result is discarded.
     */
    private static void burnCpu(long millis) {
        long end = System.nanoTime() + millis * 1000000;
        while (System.nanoTime() < end) {
            Math.sqrt(end);
        }
    }

    @Test
    public void rowGetsCpuAndMemoryFromTwoSamples() throws Exception {
        new FakeDevice().app("com.example.mail", "Mail", false, 0, self);
        // A first load clears the earlier samples, so neither value can be measured and both are
        // -1.
        RunningItem first = (RunningItem) AppListProvider.getInstance(context).loadRunningApps(context, true).get(0);
        assertEquals(-1, first.getCpuUsage());
        assertEquals(-1, first.getMemoryUsage());
        // Without this work the process's tick count could stay the same, and the second load's
        // CPU value could be 0.
        burnCpu(300);
        RunningItem second = (RunningItem) AppListProvider.getInstance(context).loadRunningApps(context, false).get(0);
        assertTrue(second.getCpuUsage() > 0 && second.getCpuUsage() <= 100);
        long rssMb = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/self/status"))) {
            if (line.startsWith("VmRSS:")) {
                rssMb = Long.parseLong(line.split("\\s+")[1]) / 1024;
            }
        }
        // A 10% margin allows for resident memory changing between the load and this read; for
        // example, 250 MB allows 225 to 275.
        assertEquals(rssMb, second.getMemoryUsage(), rssMb / 10);
    }

    @Test
    public void listsKnownPackagesAndLocksSystemAppsAndThisApp() {
        // The package at pid 13 is unknown to the package manager and is skipped, so four packages
        // give three items. The fourth argument, 1 for Mail, shows up as its service count.
        new FakeDevice().app("com.example.mail", "Mail", false, 1, 10, 11)
                .app("com.android.phone", "Phone", true, 0, 12)
                .run("com.example.gone", 0, 13)
                .run(context.getPackageName(), 0, 14);
        List<?> items = AppListProvider.getInstance(context).loadRunningApps(context, true);
        assertEquals(3, items.size());
        RunningItem mail = (RunningItem) items.get(0);
        assertEquals("Mail", mail.getName());
        assertEquals(2, mail.getProcessCount());
        assertEquals(1, mail.getServiceCount());
        assertTrue(mail.isLocked());
        // Items follow the order the packages first appear in: Phone is not locked because it is a
        // system app, and this app's own package is never locked.
        assertFalse(((RunningItem) items.get(1)).isLocked());
        assertFalse(((RunningItem) items.get(2)).isLocked());
    }

    @Test
    public void cpuPercentRoundsHalfUp() {
        // The busy share of the total: 69 of 400 is 17.25%, expected 17; 5 of 1000 is 0.5%,
        // expected 1; 4 of 1000 is 0.4%, expected 0.
        assertEquals(17, ProcessStats.cpuPercent(new ProcessStats(), stats(69, 331)));
        assertEquals(1, ProcessStats.cpuPercent(new ProcessStats(), stats(5, 995)));
        assertEquals(0, ProcessStats.cpuPercent(new ProcessStats(), stats(4, 996)));
    }

    private static ProcessStats stats(long user, long idle) {
        ProcessStats stats = new ProcessStats();
        stats.setUser(user);
        stats.setIdle(idle);
        return stats;
    }

    @Test
    public void computeUsageNeedsAnEarlierSample() throws Exception {
        List<Object> samples = new ArrayList<>();
        // Without an earlier sample the result is -1, but the new sample is still stored.
        assertEquals(-1, new CpuUsageCalculator().computeUsage(samples));
        assertEquals(1, samples.size());
        Object first = samples.get(0);
        // The pause lets the device counters move; unchanged totals would return -1 and keep the
        // old sample.
        Thread.sleep(200);
        int usage = new CpuUsageCalculator().computeUsage(samples);
        assertTrue(usage >= 0 && usage <= 100);
        assertEquals(1, samples.size());
        // The old sample was replaced by a new object, not updated in place.
        assertFalse(first == samples.get(0));
    }
}
