/*
 * Logs JVM memory usage through log4j at info level: heap and non-heap totals from the platform
 * MemoryMXBean, plus the pool named PS Perm Gen when the running JVM has one. Each MemoryUsage is
 * formatted as four timestamped lines in megabytes.
 */
package com.talrarex.util.memory;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class MemoryManager {
	private static final Logger log = Logger.getLogger(MemoryManager.class);
	private static final String newLine = System.getProperty("line.separator");
	private static final String datetimeFormat = "yyyy-MM-dd HH:mm:ss.SSS";
	
	/**
	 * Method prints memory usage.
	 */
	public static void logMemoryUsage() {
		MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
		MemoryUsage permUsage=null;
		for(MemoryPoolMXBean memoryPool : ManagementFactory.getMemoryPoolMXBeans()) {
			// Exact name match; this pool exists only with some collectors and JVMs, and when none
			// matches the perm-gen line is not logged.
			if("PS Perm Gen".equals(memoryPool.getName())) {
				permUsage = memoryPool.getUsage();
				break;
			}
		}
		
		log.info("JVM heap memory usage (MB):"+newLine+getMemoryString(memory.getHeapMemoryUsage()));
		log.info("JVM non-heap memory usage (MB):"+newLine+getMemoryString(memory.getNonHeapMemoryUsage()));
		if(permUsage!=null) {
			log.info("JVM perm-gen memory pool usage (MB):"+newLine+getMemoryString(permUsage));
		}
	}
	
	private static String getMemoryString(MemoryUsage usage) {
		StringBuilder memory = new StringBuilder();
		double init = convertToMB(usage.getInit());
		double used = convertToMB(usage.getUsed());
		double committed = convertToMB(usage.getCommitted());
		// MemoryUsage reports -1 when no maximum is defined, which prints as about -9.5E-7 MB.
		double max = convertToMB(usage.getMax());
		// One timestamp serves all four lines; a new SimpleDateFormat per call means no instance
		// is shared between threads.
		String date = new SimpleDateFormat(datetimeFormat).format(new Date());
		memory.append(date).append(" - ").append("init:\t\t").append(init).append(newLine);
		memory.append(date).append(" - ").append("used:\t\t").append(used).append(newLine);
		memory.append(date).append(" - ").append("commitedd:\t").append(committed).append(newLine);
		memory.append(date).append(" - ").append("max:\t\t").append(max);
		return memory.toString();
	}
	
	private static double convertToMB(long bytes) {
		// Multiplying by 1.0 makes the division floating-point, so 1572864 bytes gives 1.5 rather
		// than 1.
		return (bytes*1.0)/(1024*1024);
	}
}
