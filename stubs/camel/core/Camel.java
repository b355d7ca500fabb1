package camel.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host program's core (camel.core), which is not rebuilt here: it holds the beans
 * that plug-ins register, one for each type.
 */
public class Camel {

	private static final Camel me = new Camel();

	private final Map<Class<?>, Object> beans = new ConcurrentHashMap<Class<?>, Object>();

	public static Camel me() {
		return me;
	}

	public <T> void setBean(Class<T> type, T bean) {
		beans.put(type, bean);
	}

	public <T> T getBean(Class<T> type) {
		return type.cast(beans.get(type));
	}

}
