/*
 * Holds one keyword group with its type, name, status and a list of keyword entries, each entry an
 * inner KeyWordInfo with its own id, name and status.
 */
package com.valvilio.android.bean;

import java.util.List;

public class KeyWordBean {
	private int keywordtypeId;
	private int keywordtype;
	private String typename;
	private int keywordstatus;
    /**
     * Null until setKeywordInfo runs; the getter hands back the stored list itself, so changes
     * made through it affect this bean.
     */
    private List<KeyWordInfo> keywordInfo;

	public int getKeywordtypeId() {
		return keywordtypeId;
	}

	public void setKeywordtypeId(int keywordtypeId) {
		this.keywordtypeId = keywordtypeId;
	}

	public int getKeywordtype() {
		return keywordtype;
	}

	public void setKeywordtype(int keywordtype) {
		this.keywordtype = keywordtype;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public int getKeywordstatus() {
		return keywordstatus;
	}

	public void setKeywordstatus(int keywordstatus) {
		this.keywordstatus = keywordstatus;
	}

	public List<KeyWordInfo> getKeywordInfo() {
		return keywordInfo;
	}

	public void setKeywordInfo(List<KeyWordInfo> keywordInfo) {
		this.keywordInfo = keywordInfo;
	}



	/**
	 * Non-static inner class: each instance holds a hidden reference to a KeyWordBean and can only
	 * be created through one, for example bean.new KeyWordInfo().
	 */
	public class KeyWordInfo{
		private int keywordinfoId;
		/**
		 * A String here, while the outer keywordtypeId is an int, so matching an entry to its
		 * group needs a conversion.
		 */
		private String keywordtypeId;
		private String keywordname;
		private int keywordinfoStatus;

		public int getKeywordinfoId() {
			return keywordinfoId;
		}
		public void setKeywordinfoId(int keywordinfoId) {
			this.keywordinfoId = keywordinfoId;
		}
		public String getKeywordtypeId() {
			return keywordtypeId;
		}
		public void setKeywordtypeId(String keywordtypeId) {
			this.keywordtypeId = keywordtypeId;
		}
		public String getKeywordname() {
			return keywordname;
		}
		public void setKeywordname(String keywordname) {
			this.keywordname = keywordname;
		}
		public int getKeywordinfoStatus() {
			return keywordinfoStatus;
		}
		public void setKeywordinfoStatus(int keywordinfoStatus) {
			this.keywordinfoStatus = keywordinfoStatus;
		}
	}

}
