/*
 * Wraps a VelvaRix list of blog article entries: title, content, publish date, author UID and
 * author name, all as strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserBlogDetailBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{

        public String Title;//	标题
        public String Content;	//文章内容
        public String AddTime;	//发布日期
        public String UID;//	用户ID
        public String UserName;//	作者姓名
    }
}
