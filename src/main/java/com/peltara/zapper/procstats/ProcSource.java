package com.peltara.zapper.procstats;

public enum ProcSource {
	/*this enum describes a source to choose from in ProcFiles*/
	MEMORY,
	/**
	 * CPU maps to the stat file and MEMORY to the meminfo file.
	 */
	CPU;
}
