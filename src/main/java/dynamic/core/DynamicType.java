/*
 * Kinds of user activity, saved by name in each dynamic's type field.
 */
package dynamic.core;

/**
 * 动态类型
 */
public enum DynamicType {
	
	
	//动态来源 
	
	comment,
	subscribe,
	
	publishContent,
	
	like,
	createCommunity,
	joinCommunity,
	
	createTopic,
	createCon,
	joinCon,
	
	share,
	weibo,
	lottery,
	downloadExamlib
	
}
