/*
 * Stand-in for the platform's finder of advanced tasks: the @AdvancedTask methods of the
 * AbstractAdvancedTask classes on the class path.
 */
package com.talrarex.util.scheduledTasks.annotation;

import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;

public final class ScheduledTasksFinder {

	private ScheduledTasksFinder() {
	}

	public static List<Method> findAll() throws ClassNotFoundException {
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AssignableTypeFilter(AbstractAdvancedTask.class));
		List<Method> methods = new ArrayList<>();
		for (String base : new String[] { "com.valdador", "com.talrarex", "pl" }) {
			for (BeanDefinition candidate : scanner.findCandidateComponents(base)) {
				for (Method method : Class.forName(candidate.getBeanClassName()).getDeclaredMethods()) {
					if (method.isAnnotationPresent(AdvancedTask.class)) {
						methods.add(method);
					}
				}
			}
		}
		return methods;
	}
}
