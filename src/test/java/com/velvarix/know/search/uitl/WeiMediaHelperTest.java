/*
 * Checks WeiMediaHelper.parseWeiMedia, which pairs literal '#' characters in order, wraps each
 * pair with its text in <g>…<gf> and collects the text between them as tags. An escaped hash
 * written as an HTML entity is not counted as one of a pair.
 */
package com.velvarix.know.search.uitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

/** How a mini-blog's #tags# become the <g>…<gf> links its list rows make clickable. */
public class WeiMediaHelperTest {
	@Test
	public void eachPairOfHashesIsOneTag() {
		WeiMediaHelper.HtmlMediaInfo i = WeiMediaHelper.parseWeiMedia("a #x# b #yy# c");
		assertEquals("a <g>#x#<gf> b <g>#yy#<gf> c", i.getHtmlContent());
		assertEquals(List.of("x", "yy"), i.getTagList());

		// The entity does not count as a hash, so the only pair is the two literal '#' characters,
		// and the wrapped span runs from the first to the second.
		i = WeiMediaHelper.parseWeiMedia("&#35;不是话题# 单个#");
		assertEquals("&#35;不是话题<g># 单个#<gf>", i.getHtmlContent());
		assertEquals(List.of("A&#38;B"), WeiMediaHelper.parseWeiMedia("#A&#38;B# x").getTagList());
		// Text without a pair gives a result whose tag list is null, not empty.
		assertNull(WeiMediaHelper.parseWeiMedia("c#d").getTagList());
		// Empty input gives no result object at all.
		assertNull(WeiMediaHelper.parseWeiMedia(""));
	}
}
