/*
 * Stand-in for the platform's description of an advanced task's method, as the scheduler's window
 * lists it: the class, the method, its name and description (@AdvancedTask) and its parameters.
 */
package com.talrarex.util.scheduledTasks;

import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ScheduledTasksUtils {

	private ScheduledTasksUtils() {
	}

	public static Map<String, Object> getMethodInfo(Method method) {
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("classname", method.getDeclaringClass().getName());
		info.put("method", method.getName());
		AdvancedTask task = method.getAnnotation(AdvancedTask.class);
		info.put("name", task == null ? method.getName() : task.name());
		info.put("description", task == null ? "" : task.description());
		List<Map<String, String>> parameters = new ArrayList<>();
		for (Parameter parameter : method.getParameters()) {
			parameters.add(Map.of("name", parameter.getName(), "type", parameter.getType().getSimpleName()));
		}
		info.put("params", parameters);
		return info;
	}
}
