package dynamic.core;

import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;

/**
 * Records live in the DYNAMIC collection and are read newest first. Both feed methods save on a
 * separate thread, so a record may not show up in a read made right after feed returns.
 */
public interface DynamicService {
	
	/**
	 * mongodb 动态集合名称
	 */
	public final static String DYNAMIC="dynamic";
	
	/**
	 * mongodb 用户相关的所有动态内容
	 */
	public final static String USER_DYNAMIC="user_dynamic";
	
	
	/**
	 * 动态记录
	 * 
	 * @param producter 生产者
	 * @param url 链接地址
	 * @param channel
	 *            动态频道
	 * @param type
	 *            类型
	 * @param data
	 *            具体的内容
	 */
	public void feed(final Model producter, final String url,
			final DynamicChannel channel, final DynamicType type,
			final Record data);
	
	/**
	 * 动态纪录
	 * @param producter
	 * @param url
	 * @param channel
	 * @param type
	 * @param data
	 */
	public void feed(final Record producter, final String url,
			final DynamicChannel channel, final DynamicType type,
			final Record data);
	
	
	/**
	 * 获取我的动态
	 * @param uid
	 * @param page
	 * @param limit
	 * @return 
	 */
	public Page<Record> getMyDynamics(final Object uid,int page,int limit);
	
	/**
	 * 获取全部的动态
	 * @param page
	 * @param limit
	 * @return
	 */
	public Page<Record> getAllDynamics(int page,int limit);
	
	
	/**
	 * 获取动态
	 * @param uid 用户ID
	 * @param channel 动态渠道
	 * @param page
	 * @param limit
	 * @return
	 */
	public Page<Record> getMyDynamics(final Object uid,final DynamicChannel channel,int page,int limit);	
	
	/**
	 * 获取全部的动态
	 * @param channel
	 * @param page
	 * @param limit
	 * @return
	 */
	public Page<Record> getAllDynamics(final DynamicChannel channel,int page,int limit);
	
	
	
	/**
	 * 删除动态
	 * @param dynamic_id
	 */
	public void deleteById(final String dynamic_id);
	
	

}
