/*
 * Implements DynamicService over the MongoDB collection named DYNAMIC. Each feed overload builds a
 * document from the creation time, url, channel and type names, and the producer's id, username
 * and avatar, merges in the data columns, and saves it on a new thread. The caller therefore
 * returns before the write happens, and exceptions from that thread never reach the caller.
 * Queries filter on user_id and an optional channel and return the newest entries first. The
 * shorter overloads pass a null channel. deleteById removes a document by its ObjectId.
 */
package dynamic.core;

import com.jfinal.ext.plugin.monogodb.MongoKit;
import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;
import com.mongodb.BasicDBObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.bson.types.ObjectId;

public class DynamicServiceImpl implements DynamicService {

	// 动态记录
	public void feed(final Model producter, final String url,
			final DynamicChannel channel, final DynamicType type,
			final Record data) {
		// The document is built inside the thread, so producter and data are read when the thread
		// runs. A null channel or type fails there, not in the caller.
		new Thread(new Runnable() {
			public void run() {
				Record dynamic = new Record();
				// setColumns(data) runs last, so a key in data such as url or user_id replaces the
				// value set before it.
				dynamic.set("create_at", new Date()).set("url", url)
						.set("channel", channel.toString())
						.set("type", type.toString())
						//--------------用户数据-----------------
						.set("user_id", producter.get("id"))
						.set("username", producter.get("username"))
						.set("avatar", producter.get("avatar"))
						//------------具体的内容数据--------------
						.setColumns(data);
				MongoKit.save(DynamicService.DYNAMIC, dynamic);
			}
		}).start();
	}

	@Override
	public Page<Record> getMyDynamics(Object uid, DynamicChannel channel, int page,
			int limit) {
		Map<String, Object> filter = new HashMap<String, Object>();

		// The only filter when channel is null.
		filter.put("user_id", uid);

		if (channel != null) {
			filter.put("channel", channel.toString());
		}

		Map<String, Object> sort = new HashMap<String, Object>();
		// create_at holds the Date set in feed, so this ordering puts the newest dynamics first.
		sort.put("create_at", "desc");
		return MongoKit.paginate(DynamicService.DYNAMIC, page, limit, filter,
				null, sort);
	}

	@Override
	public Page<Record> getAllDynamics(DynamicChannel channel, int page,
			int limit) {
		Map<String, Object> filter = new HashMap<String, Object>();


		// With no channel the filter stays empty, and every document in the collection is paged.
		if (channel != null) {
			filter.put("channel", channel.toString());
		}

		Map<String, Object> sort = new HashMap<String, Object>();
		sort.put("create_at", "desc");
		return MongoKit.paginate(DynamicService.DYNAMIC, page, limit, filter,
				null, sort);
	}

	@Override
	public void deleteById(String id) {
		Map<String, Object> filter = new HashMap<String, Object>();
		// ObjectId(String) throws IllegalArgumentException when id is not a valid ObjectId hex
		// string, so nothing is removed in that case.
		filter.put("_id", new ObjectId(id));
		MongoKit.remove(DynamicService.DYNAMIC, filter);
	}


	@Override
	public Page<Record> getMyDynamics(Object uid, int page, int limit) {
		// Passes a null channel, which means all channels.
		return getMyDynamics(uid,null, page, limit);
	}

	@Override
	public Page<Record> getAllDynamics(int page, int limit) {
		return getAllDynamics(null, page, limit);
	}

	@Override
	public void feed(final Record producter, final String url,
			final DynamicChannel channel, final DynamicType type,
			final Record data) {

		new Thread(new Runnable() {
			public void run() {
				Record dynamic = new Record();
				dynamic.set("create_at", new Date()).set("url", url)
						.set("channel", channel.toString())
						.set("type", type.toString())
						//--------------用户数据-----------------
						.set("user_id", producter.get("id"))
						.set("username", producter.get("username"))
						.set("avatar", producter.get("avatar"))
						//------------具体的内容数据--------------
						.setColumns(data);
				
				// Unlike the Model overload, keys are lowercased here, so a data column "Title" is
				// saved as "title". If two keys differ only by case, one overwrites the other.
				BasicDBObject dd=new BasicDBObject();
				for (Map.Entry<String, Object> e : dynamic.getColumns().entrySet()) {
					dd.append(e.getKey().toLowerCase(), e.getValue());
				}
				MongoKit.getCollection(DynamicService.DYNAMIC).save(dd).getN();
			}
		}).start();
	}

}
