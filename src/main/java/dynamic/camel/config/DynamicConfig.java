/*
 * Configures a user-activity plugin: configPlugin adds a MongodbPlugin built from the three
 * connection fields, and initStartup registers a DynamicServiceImpl as the DynamicService bean in
 * Camel. The remaining hooks add nothing, and configBeforeInterceptor returns null. The fields are
 * read only when configPlugin runs, so their setters have to be called before that, or null and 0
 * are passed instead. getId, getName, getNamespace and getType return fixed values: the plugin
 * sits in the "dynamic" namespace as a component.
 */
package dynamic.camel.config;

import camel.core.Camel;
import camel.core.CamelPluginConfig;

import com.jfinal.aop.Interceptor;
import com.jfinal.config.Handlers;
import com.jfinal.config.Interceptors;
import com.jfinal.config.Plugins;
import com.jfinal.config.Routes;
import com.jfinal.ext.plugin.monogodb.MongodbPlugin;

import dynamic.core.DynamicService;
import dynamic.core.DynamicServiceImpl;

import java.util.Map;

import org.beetl.core.GroupTemplate;

/**
 * 掌上医讯动态插件 采用mongodb 集合掌上医讯用户的动态
 */
public class DynamicConfig extends CamelPluginConfig {

	/**
	 * Returned by getId; this is the id under which the plugin is known.
	 */
	public static final String ID = "camel_plugins_dynamic";

	/**
	 * Connection settings, set through the setters below and read only by configPlugin.
	 */
	private String mongodb_url;
	private int mongodb_post;
	private String mongodb_dbname;

	@Override
	public Map<String, Interceptor> configBeforeInterceptor() {
		return null;
	}

	@Override
	public void configGroupTemplate(GroupTemplate groupTemplate) {

	}

	@Override
	public void configHandler(Handlers handlers) {

	}

	@Override
	public void configInterceptor(Interceptors interceptors) {

	}

	/**
	 * The plugin is built from the field values at this moment, in the order url, mongodb_post,
	 * dbname, and a later setter call does not change it.
	 */
	@Override
	public void configPlugin(Plugins plugins) {
		// 配置mongodb
		MongodbPlugin mongoDb = new MongodbPlugin(this.mongodb_url,
				this.mongodb_post, this.mongodb_dbname);
		plugins.add(mongoDb);
	}

	@Override
	public void configRoute(Routes routes) {

	}

	@Override
	public String getDescription() {
		return "掌上医讯动态插件 采用mongodb 集合掌上医讯用户的动态";
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getName() {
		return "掌上医讯动态插件";
	}

	@Override
	public String getNamespace() {
		return "dynamic";
	}

	@Override
	public Type getType() {
		return Type.component;
	}

	/**
	 * Binds the service to its interface type, so callers get the bean by DynamicService.class
	 * rather than by the implementation.
	 */
	@Override
	public void initStartup() {
		// 注册动态服务
		Camel.me().setBean(DynamicService.class, new DynamicServiceImpl());
	}

	public String getMongodb_url() {
		return mongodb_url;
	}

	public void setMongodb_url(String mongodb_url) {
		this.mongodb_url = mongodb_url;
	}

	public int getMongodb_post() {
		return mongodb_post;
	}

	public void setMongodb_post(int mongodb_post) {
		this.mongodb_post = mongodb_post;
	}

	public String getMongodb_dbname() {
		return mongodb_dbname;
	}

	public void setMongodb_dbname(String mongodb_dbname) {
		this.mongodb_dbname = mongodb_dbname;
	}

}
