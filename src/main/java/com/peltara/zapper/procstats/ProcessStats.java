package com.peltara.zapper.procstats;

public class ProcessStats {
	
	private long user = 0;
    private long nice = 0;
    private long system = 0;
    private long idle = 0;
    private long iowait = 0;
    private long irq = 0;
	private long softirq = 0;
    
    /**
     * Sum of all seven counters, idle included, so cpuPercent can take idle out of the delta
     * itself.
     */
    public long total() {
        return this.user + this.nice + this.system + this.iowait + this.irq + this.softirq + this.idle;
    }
    

    /**
     * Computes the percentage of CPU usage from two instances of ProcessStats
	 * @param beforeStats - CPU prior to the change
	 * @param currentStats - CPU after the change
	 * @return Integer representing the percent of non-idle CPU time between the two samples. 
	 */
	public static int cpuPercent(ProcessStats beforeStats,ProcessStats currentStats) {
		// Both samples must come from the same counters, with currentStats taken later. If their
		// totals are equal, the division below divides by zero.
		long total = currentStats.total() - beforeStats.total();
		
        long idle = currentStats.getIdle() - beforeStats.getIdle();
        // Busy share in tenths of a percent, plus 5, then divided by 10 to round half up. Example:
        // total 400, idle 331 gives (69*1000/400+5)/10 = (172+5)/10 = 17.
        return (int)(((total - idle)*1000/total+5)/10);
	}


	public void setUser(long user) {
		this.user = user;
	}


	public long getIdle() {
		return idle;
	}


	public void setNice(long nice) {
		this.nice = nice;
	}

	
    
	public void setSystem(long system) {
		this.system = system;
	}


	public void setIdle(long idle) {
		this.idle = idle;
	}


	public void setIowait(long iowait) {
		this.iowait = iowait;
	}


	public void setIrq(long irq) {
		this.irq = irq;
	}


	public void setSoftirq(long softirq) {
		this.softirq = softirq;
	}
}
