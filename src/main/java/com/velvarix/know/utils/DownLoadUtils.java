/*
 * An empty public class that declares no fields or methods.
 */
package com.velvarix.know.utils;

public class DownLoadUtils {
}
