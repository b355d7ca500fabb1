/*
 * Starts the dynamic plug-in the way its host would, against a MongoDB at the given host, port and
 * database, and then feeds one dynamic for a user. Because the save happens later, it polls the
 * user's total until it grows, then prints that user's dynamics and the channel's dynamics, and
 * stops the plug-ins. load stores the config and plug-in list in static fields that stop reuses,
 * so load must run first.
 */
package dynamic;

import camel.core.Camel;

import com.jfinal.config.Plugins;
import com.jfinal.plugin.IPlugin;
import com.jfinal.plugin.activerecord.Record;

import dynamic.camel.config.DynamicConfig;
import dynamic.core.DynamicChannel;
import dynamic.core.DynamicService;
import dynamic.core.DynamicType;

/**
 * Does the host's part: loads the plug-in from its MongoDB settings, feeds one dynamic and lists
 * the dynamics.
 * Usage: DynamicExample HOST PORT DBNAME UID USERNAME CHANNEL TYPE URL
 */
public class DynamicExample {

	static DynamicConfig config;
	static Plugins plugins;

	// 按宿主的方式加载插件
	static DynamicService load(String url, int port, String dbname) {
		// Kept static so that stop and main, and DynamicServiceTest, can reach them after load
		// returns.
		config = new DynamicConfig();
		config.setMongodb_url(url);
		config.setMongodb_post(port);
		config.setMongodb_dbname(dbname);
		plugins = new Plugins();
		config.configPlugin(plugins);
		for (IPlugin plugin : plugins.getPluginList()) {
			plugin.start();
		}
		config.initStartup();
		// Camel's getBean returns null when no bean was registered under DynamicService.class.
		return Camel.me().getBean(DynamicService.class);
	}

	/**
	 * Needs load to have run already, or plugins is null and the loop throws NullPointerException.
	 */
	static void stop() {
		for (IPlugin plugin : plugins.getPluginList()) {
			plugin.stop();
		}
	}

	public static void main(String[] args) throws InterruptedException {
		DynamicService service = load(args[0], Integer.parseInt(args[1]), args[2]);
		System.out.println("plug-in: " + config.getId() + " " + config.getName() + " "
				+ config.getNamespace() + " " + config.getType());
		String uid = args[3];
		// valueOf throws IllegalArgumentException for a name that is not a constant, as it does
		// for TYPE at args[6].
		DynamicChannel channel = DynamicChannel.valueOf(args[5]);
		// Page size 1 is enough here, since getTotalRow counts every matching row, not just one
		// page.
		int before = service.getMyDynamics(uid, 1, 1).getTotalRow();
		Record producter = new Record().set("id", uid).set("username", args[4]);
		service.feed(producter, args[7], channel, DynamicType.valueOf(args[6]), new Record());
		// feed 在单独的线程中保存
		for (int i = 0; i < 100 && service.getMyDynamics(uid, 1, 1).getTotalRow() == before; i++) {
			Thread.sleep(50);
		}
		System.out.println("dynamics of user " + uid + ":");
		for (Record dynamic : service.getMyDynamics(uid, 1, 20).getList()) {
			System.out.println(dynamic);
		}
		System.out.println("everyone's dynamics on " + channel + ":");
		for (Record dynamic : service.getAllDynamics(channel, 1, 20).getList()) {
			System.out.println(dynamic);
		}
		stop();
	}

}
