/*
 * Subclass of Record that adds no fields or behaviour.
 */
package dynamic.core;

import com.jfinal.plugin.activerecord.Record;

public class DynamicData extends Record {

	private static final long serialVersionUID = 1L;

}
