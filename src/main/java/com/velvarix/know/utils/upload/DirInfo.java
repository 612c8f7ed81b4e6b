/*
 * Plain holder for one listing row: icon resource, directory flag and absolute path.
 */
package com.velvarix.know.utils.upload;

public class DirInfo {
 public int imgRes;
 public boolean isDir;
 public String fullPathName;
 
 public DirInfo(int imgRes, boolean isDir, String fullPathName) {
	 
	 this.imgRes = imgRes;
	 this.isDir = isDir;
	 this.fullPathName = fullPathName;
 }
}
