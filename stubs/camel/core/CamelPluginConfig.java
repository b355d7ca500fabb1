package camel.core;

import com.jfinal.aop.Interceptor;
import com.jfinal.config.Handlers;
import com.jfinal.config.Interceptors;
import com.jfinal.config.Plugins;
import com.jfinal.config.Routes;

import java.util.Map;

import org.beetl.core.GroupTemplate;

/**
 * Stand-in for the host program's plug-in base (camel.core), which is not rebuilt here: only the
 * members that the plug-in overrides.
 */
public abstract class CamelPluginConfig {

	/**
	 * 插件类型
	 */
	public enum Type {
		component
	}

	public abstract Map<String, Interceptor> configBeforeInterceptor();

	public abstract void configGroupTemplate(GroupTemplate groupTemplate);

	public abstract void configHandler(Handlers handlers);

	public abstract void configInterceptor(Interceptors interceptors);

	public abstract void configPlugin(Plugins plugins);

	public abstract void configRoute(Routes routes);

	public abstract String getDescription();

	public abstract String getId();

	public abstract String getName();

	public abstract String getNamespace();

	public abstract Type getType();

	public abstract void initStartup();

}
