/*
 * Stand-in for the platform's part in an advanced task (stubs.Run's advancedtask kind).
 *
 * advancedtask CLASS[#METHOD] [name=value]...: the task's method with the parameters of those
 * names (text, or AppParameter values).
 */
package stubs;

import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.enhydra.shark.api.internal.toolagent.AppParameter;

final class ProcessJobs {

	private ProcessJobs() {
	}

	static void advancedTask(PrintStream out, Object task, String methodName, List<String> rest) throws Exception {
		Map<String, Object> given = Run.variables(rest);
		Method method = Arrays.stream(task.getClass().getMethods())
				.filter(m -> m.isAnnotationPresent(AdvancedTask.class) && (methodName == null || m.getName().equals(methodName))).findFirst()
				.orElseThrow(() -> new IllegalArgumentException(task.getClass() + " has no advanced task " + methodName));
		Object[] arguments = new Object[method.getParameterCount()];
		for (int i = 0; i < arguments.length; i++) {
			Parameter parameter = method.getParameters()[i];
			Object value = given.get(parameter.getName());
			arguments[i] = parameter.getType() == AppParameter.class ? new AppParameter(parameter.getName(), value) : value;
		}
		out.println("task: " + method.getAnnotation(AdvancedTask.class).name());
		method.invoke(Modifier.isStatic(method.getModifiers()) ? null : task, arguments);
		out.println("done");
	}
}
