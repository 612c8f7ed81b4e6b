/*
 * Lists topics in VelvaRix; TopicID is an int while Name and both icon fields stay Strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceTopicList  implements Serializable{
	public static class VelvaRix implements Serializable{
		public int TopicID;
		public String IconHighLight;
		public String Name;
		public String Icon;
	}
	public List<VelvaRix> VelvaRix;
}
