/*
 * Stand-in for the platform's upgrader, run at start: it runs the upgrade tasks that the parts
 * register, one class name a line, in upgrader/*.tasks on the classpath. A task that fails is
 * logged and the others still run.
 */
package com.valdador.pwfl.upgrade;

import com.valdador.upgrader.change.task.Task;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.util.StreamUtils;

public class SystemUpgrader {

	private static final Logger log = Logger.getLogger(SystemUpgrader.class);

	public void upgrade() {
		try {
			for (Resource list : new PathMatchingResourcePatternResolver().getResources("classpath*:upgrader/*.tasks")) {
				for (String line : StreamUtils.copyToString(list.getInputStream(), StandardCharsets.UTF_8).split("\\R")) {
					if (!line.isBlank()) {
						run(line.trim());
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void run(String taskClass) {
		try {
			log.info("Upgrade task " + taskClass);
			((Task) Class.forName(taskClass).getDeclaredConstructor().newInstance()).run();
		} catch (ReflectiveOperationException | RuntimeException e) {
			log.error("Upgrade task " + taskClass + " failed", e);
		}
	}
}
