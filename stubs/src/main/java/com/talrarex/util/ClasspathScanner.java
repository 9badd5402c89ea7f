/*
 * Stand-in for the platform's scan of its classes (under com.valdador, com.talrarex and pl) by
 * Spring's class path scanner.
 */
package com.talrarex.util;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.AssignableTypeFilter;

public final class ClasspathScanner {

	private ClasspathScanner() {
	}

	public static List<Class<?>> getAllClassesWithAnnotationAndInterface(Class<? extends Annotation> annotation, Class<?> type)
			throws ClassNotFoundException {
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AnnotationTypeFilter(annotation));
		scanner.addIncludeFilter(new AssignableTypeFilter(type));
		List<Class<?>> found = new ArrayList<>();
		for (String base : new String[] { "com.valdador", "com.talrarex", "pl" }) {
			for (BeanDefinition candidate : scanner.findCandidateComponents(base)) {
				Class<?> candidateClass = Class.forName(candidate.getBeanClassName());
				if (candidateClass.isAnnotationPresent(annotation) && type.isAssignableFrom(candidateClass)) {
					found.add(candidateClass);
				}
			}
		}
		return found;
	}
}
