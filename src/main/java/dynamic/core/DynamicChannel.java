/*
 * Channels a dynamic comes from, saved by name in its channel field.
 */
package dynamic.core;

/**
 * 用户动态渠道
 */
public enum DynamicChannel {

	news, community, conference, weibo, others

}
