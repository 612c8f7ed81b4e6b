/*
 * One static UID String, shared by all code in the process, starting at "0".
 */
package com.velvarix.know.bean;

public class User {

	public static String UID = "0"  ;
}
