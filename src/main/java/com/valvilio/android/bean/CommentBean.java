/*
 * Holds one review record as serializable fields read and written through plain accessors: author,
 * text sections, flags, score, reply and vote counters. No accessor validates or converts its
 * value, so ranges noted on the fields, such as the 1-5 score, are kept only by whoever fills the
 * object.
 */
package com.valvilio.android.bean;

import java.io.Serializable;

public class CommentBean implements Serializable{
	/**
	 * Fixed stream version; a mismatch on load throws InvalidClassException, so keep it while
	 * serialized instances must stay readable.
	 */
	private static final long serialVersionUID = 8289924915766536577L;
	private String member_vipcode_;//会员编号
	/**
	 * Primitive int, so an unset value reads as 0 rather than null.
	 */
	private int mer_code_;
	/**
	 * Wrapper Long ids are null until set, while the int ids beside them default to 0, so callers
	 * must check the two kinds differently.
	 */
	private Long comment_id;//评论ID
	private int comment_masterid;//评论主ID
	private Long member_id;//会员ID
	private String member_nickname;//会员昵称
	/**
	 * A new instance reads 0 here, which by the flag's own meaning is hidden.
	 */
	private short comment_displayflag;//允许显示(0隐藏，1显示)
	private String comment_title;//标题
	private String comment_benefits;//带给消费者的好处
	private String comment_defect;//你认为不足的地方
	private String comment_summary;//综合评论给出你的总结评语
	private String comment_createtime;//创建评论时间
	private short merchandist_score;//单品评分(1-5)不显示
	private String comment_reply;//商家的回复[不能回复]
	/**
	 * Plain short with no documented values; it defaults to 0, and nothing here ties it to whether
	 * comment_reply holds text.
	 */
	private short comment_replyflag;
	private Long merchandise_id;//商品ID
	/**
	 * These two counters are independent ints starting at 0; neither setter bounds them or updates
	 * the other.
	 */
	private int comment_canuse;
	private int comment_notuse;
	private String member_imgurl_;//头像
	/**
	 * Starts at 0 explicitly, the same value an int field gets anyway; setIsMore stores any int,
	 * not only 0 or 1.
	 */
	private int isMore = 0;//是否加载更多
	
	public String getMember_vipcode_() {
		return member_vipcode_;
	}
	public void setMember_vipcode_(String member_vipcode_) {
		this.member_vipcode_ = member_vipcode_;
	}
	public int getMer_code_() {
		return mer_code_;
	}
	public void setMer_code_(int mer_code_) {
		this.mer_code_ = mer_code_;
	}
	public Long getComment_id() {
		return comment_id;
	}
	public void setComment_id(Long comment_id) {
		this.comment_id = comment_id;
	}
	public int getComment_masterid() {
		return comment_masterid;
	}
	public void setComment_masterid(int comment_masterid) {
		this.comment_masterid = comment_masterid;
	}
	public Long getMember_id() {
		return member_id;
	}
	public void setMember_id(Long member_id) {
		this.member_id = member_id;
	}
	public String getMember_nickname() {
		return member_nickname;
	}
	public void setMember_nickname(String member_nickname) {
		this.member_nickname = member_nickname;
	}
	public short getComment_displayflag() {
		return comment_displayflag;
	}
	public void setComment_displayflag(short comment_displayflag) {
		this.comment_displayflag = comment_displayflag;
	}
	public String getComment_title() {
		return comment_title;
	}
	public void setComment_title(String comment_title) {
		this.comment_title = comment_title;
	}
	public String getComment_benefits() {
		return comment_benefits;
	}
	public void setComment_benefits(String comment_benefits) {
		this.comment_benefits = comment_benefits;
	}
	public String getComment_defect() {
		return comment_defect;
	}
	public void setComment_defect(String comment_defect) {
		this.comment_defect = comment_defect;
	}
	public String getComment_summary() {
		return comment_summary;
	}
	public void setComment_summary(String comment_summary) {
		this.comment_summary = comment_summary;
	}
	public String getComment_createtime() {
		return comment_createtime;
	}
	public void setComment_createtime(String comment_createtime) {
		this.comment_createtime = comment_createtime;
	}
	public short getMerchandist_score() {
		return merchandist_score;
	}
	public void setMerchandist_score(short merchandist_score) {
		this.merchandist_score = merchandist_score;
	}
	public String getComment_reply() {
		return comment_reply;
	}
	public void setComment_reply(String comment_reply) {
		this.comment_reply = comment_reply;
	}
	public short getComment_replyflag() {
		return comment_replyflag;
	}
	public void setComment_replyflag(short comment_replyflag) {
		this.comment_replyflag = comment_replyflag;
	}
	public Long getMerchandise_id() {
		return merchandise_id;
	}
	public void setMerchandise_id(Long merchandise_id) {
		this.merchandise_id = merchandise_id;
	}
	public int getComment_canuse() {
		return comment_canuse;
	}
	public void setComment_canuse(int comment_canuse) {
		this.comment_canuse = comment_canuse;
	}
	public int getComment_notuse() {
		return comment_notuse;
	}
	public void setComment_notuse(int comment_notuse) {
		this.comment_notuse = comment_notuse;
	}
	public String getMember_imgurl_() {
		return member_imgurl_;
	}
	public void setMember_imgurl_(String member_imgurl_) {
		this.member_imgurl_ = member_imgurl_;
	}
	public int getIsMore() {
		return isMore;
	}
	public void setIsMore(int isMore) {
		this.isMore = isMore;
	}

	
}
