package com.solbedor.mrcy.utils;

import com.solbedor.mrcy.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The level rules (0..12, names, icons, progress) and the five parts of an allusion. */
public class UtilsTest {

	@Test
	public void levelRulesAndParts() {
		assertEquals(0, Utils.getUserLevel(49));
		assertEquals(1, Utils.getUserLevel(50));
		assertEquals(11, Utils.getUserLevel(6599));
		assertEquals(12, Utils.getUserLevel(100000));
		assertEquals("白丁", Utils.getUserLevelName(0));
		assertEquals("成语宗师", Utils.getUserLevelName(12));
		assertEquals(R.drawable.n12, Utils.getUserLevelIcon(12, "男"));
		assertEquals(R.drawable.nv12, Utils.getUserLevelIcon(12, "女"));
		assertEquals(R.drawable.n0, Utils.getUserLevelIcon(0, null));
		// 60 is 10 into level 1 (50..150)
		assertEquals(100, Utils.getUserMaxProgressVal(60));
		assertEquals(10, Utils.getUserProgressVal(60));
		// past the last level the bar stays full
		assertEquals(1400, Utils.getUserMaxProgressVal(9000));
		assertEquals(1400, Utils.getUserProgressVal(9000));
		// an allusion is shown in five parts
		List<String> parts = Utils.getContentList("一二三四五六七八九十十一十二");
		assertEquals(5, parts.size());
		assertEquals("一二三", parts.get(0));
		assertEquals("一二三四五六七八九十十一十二", String.join("", parts));
		assertEquals("甲|乙|||", String.join("|", Utils.getContentList("甲乙")));
	}
}
