/*
 * Wraps a VelvaRix list of blog summaries, each with BlogID, Title, AddTime and Summary as
 * strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserBlogListBean implements Serializable {
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String BlogID;//	博客ID（文章ID）
        public String Title;//	文章标题
        public String AddTime;//	发布日期
        public String Summary;//	摘要
    }
}
