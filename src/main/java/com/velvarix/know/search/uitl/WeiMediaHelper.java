/*
 * Wraps each pair of '#' in media text with <g> before the opening '#' and <gf> after the closing
 * one, and collects the text between them as tags. Entities starting with "&#" are masked first so
 * their '#' is not taken as a marker. They are restored in the output and in every tag.
 */
package com.velvarix.know.search.uitl;

import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;

import java.util.ArrayList;

public class WeiMediaHelper {

	/**
	 * 根据输入的微媒体内容，输出带g标签的html代码
	 */
	public static HtmlMediaInfo parseWeiMedia(String mediaContent) {
		
		HtmlMediaInfo htmlMediaInfo = null;
		
		if (StringUtil.isEmpty(mediaContent)) {
			return htmlMediaInfo;
		}
		
		
		mediaContent = StringUtil.f(mediaContent);
		
		// protect html entities such as "&#35;" from being treated as tag markers
		String temp = mediaContent.replace("&#", "__&&__");
		
		StringBuffer sb = new StringBuffer(temp);
		
		boolean b = false;
		
		int start = -1;
		int end = -1;
		ArrayList<String> cList = null;
		
		do {
			// The search resumes after the previous closing '#', so "#a#b#c#" yields the tags a
			// and c but not b.
			start = temp.indexOf("#", end+1);
			
			if (start >= 0) {
				end = temp.indexOf("#", start+1);
				
				if (end >= 0) {
					String sub = temp.substring(start+1, end).replace("__&&__", "&#");
					
					if (cList == null) {
						cList = new ArrayList<String>();
					}
					
					int curFlagIndex = callAppendFlagIndex(cList);
					
					cList.add(sub);
					
					// Positions are taken from temp, so they are shifted by the 7 characters
					// already inserted for each earlier tag. For "x#a#" the first pass gives
					// "x<g>#a#<gf>".
					sb.insert(start + curFlagIndex, "<g>");
					
					sb.insert((end+ curFlagIndex+ "<g>".length()+1), "<gf>");
							
				}else{
					// An unmatched '#' ends the loop and stays as plain text.
					b = true;
				}
			}else{
				b = true;
			}
			
			
			
		} while (!b);
		
		temp = sb.toString();
		 temp = temp.replace("__&&__", "&#");
		 htmlMediaInfo = new HtmlMediaInfo(temp, cList);
		 
		
		return htmlMediaInfo;

	}

	// offset caused by the flags already inserted for earlier tags
	private static int callAppendFlagIndex(ArrayList<String> cList) {
		if (CListUtil.getSize(cList)==0) {
			return 0;
		}
		String allFlag = "<g>"+"<gf>";
		return allFlag.length()*cList.size();
	}
	
	public static class HtmlMediaInfo{
	
		private String htmlContent = null;
		private ArrayList<String> tagList = null;
		
		public HtmlMediaInfo(String htmlContent, ArrayList<String> tagList){
			this.htmlContent = htmlContent;
			this.tagList = tagList;
		}
		
		public String getHtmlContent() {
			return htmlContent;
		}
		public ArrayList<String> getTagList() {
			return tagList;
		}
		
	}
}
