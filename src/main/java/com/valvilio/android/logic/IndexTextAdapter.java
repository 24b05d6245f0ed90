/*
 * Holds five fixed promotional text lines in a static list. getTxtList returns null until getText
 * has filled it, and each getText call replaces the list.
 */
package com.valvilio.android.logic;

import java.util.ArrayList;

public class IndexTextAdapter {
	private static ArrayList<String> txtList;

	public void getText() {
		txtList = new ArrayList<String>();
		txtList.add("文字促销1");
		txtList.add("文字促销2");
		txtList.add("文字促销3");
		txtList.add("文字促销4");
		txtList.add("文字促销5");
	}

	public static ArrayList<String> getTxtList() {
		return txtList;
	}
}
