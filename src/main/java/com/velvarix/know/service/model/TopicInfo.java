/*
 * Defines the fixed set of topic categories. Each constant carries a numeric id, a display label,
 * and drawable resources for the normal and selected states. Code that receives only the id turns
 * it back into a constant through parseTopicInfo.
 */
package com.velvarix.know.service.model;

import com.velvarix.know.R;

public enum TopicInfo
{
	/**
	 * Ids run 1 to 8 in declaration order. parseTopicInfo stops at the first match, so a
	 * duplicated id would make the later constant unreachable by id.
	 */
	INTERNET(1, "互联网+", R.drawable.topic_normal_internet, R.drawable.topic_pressed_internet),
	AI(2, "人工智能+", R.drawable.topic_normal_ai, R.drawable.topic_pressed_ai),
	FINANCIAL(3, "金融科技+", R.drawable.topic_normal_financial, R.drawable.topic_pressed_financial),
	EXPERIENCE(4, "行业经验", R.drawable.topic_normal_experience, R.drawable.topic_pressed_experience),

	STARTUP(5, "创业|融资", R.drawable.topic_normal_startup, R.drawable.topic_pressed_startup),
	LICAI(6, "投资理财", R.drawable.topic_normal_licai, R.drawable.topic_pressed_licai),
	ZHIYE_FAZHAN(7, "职业发展", R.drawable.topic_normal_zhiyefazhan, R.drawable.topic_pressed_zhiyefazhan),
	JIAOYUE(8, "教育|心理", R.drawable.topic_normal_jiaoyu, R.drawable.topic_pressed_jiaoyu);

	private final int id;
	private final String name;
	private final int normalImgRes;// 普通状态 图片
	private final int pressImgRes;// 选中状态 图片

	TopicInfo(int id, String name, int normalImg, int pressImg)
	{
		this.id = id;
		this.name = name;
		normalImgRes = normalImg;
		pressImgRes = pressImg;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getNormalImgRes()
	{
		return normalImgRes;
	}

	public int getPressImgRes()
	{
		return pressImgRes;
	}

	/**
	 * Scans values() in declaration order. An id outside 1 to 8, such as 9 or 0, matches nothing
	 * and returns null, so callers must handle null.
	 */
	public static TopicInfo parseTopicInfo(int id)
	{
		TopicInfo info = null;
		for (TopicInfo topic : TopicInfo.values())
		{
			if (id == topic.id)
			{
				info = topic;
				break;
			}
		}

		return info;
	}
}
