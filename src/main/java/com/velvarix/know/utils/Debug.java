/*
 * Holds static debug switches that the getters expose. The fields are private and nothing in this
 * class assigns them, so each getter returns false at run time. LogType holds two int constants
 * for the log output format.
 */
package com.velvarix.know.utils;

public class Debug
{

	/**
	 * 控制程序是否输出日志
	 */
	private static boolean isOpen = false;

	/**
	 * 控制程序是否向某个文本文件输出日志
	 */
	private static boolean isOpenWriteFile = false;

	/**
	 * 控制_RDI数据是否支持写本地文件，若为真则可把DATA的数据都输入到本地文件
	 */
	private static boolean isOpenReayData = false;

	/**
	 * 控制程序_RDI是否用于监听用户操作
	 */
	private static boolean isOpenOpertion = false;

	// 输出类型
	public static final String PROBUFANALYZE = "probufanalyze";

	public static boolean getOpenOpertion()
	{
		return isOpenOpertion;
	}

	/**
	 * 获取是否打开回放数据功能
	 */
	public static boolean getOpenReayData()
	{
		return isOpenReayData;
	}

	/**
	 * 检查是否可以输出日志到文件
	 * 
	 * @return true--能 ,false--不能
	 */
	public static boolean getDebugWrite()
	{
		return isOpenWriteFile;
	}

	/**
	 * 检查是否可以从CLog来输出日志
	 * 
	 * @return true--能 ,false--不能
	 */
	public static boolean getDebug()
	{
		return isOpen;
	}

	/** Log的输出格式 */
	public class LogType
	{

		// Log的输出格式在那一个线程中
		public static final int THREADID = 0X03;

		// Log的输出格式在那一个方法中
		public static final int METHMOD = 0x01;
	}
}
