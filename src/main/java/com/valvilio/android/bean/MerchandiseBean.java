/*
 * Holds one merchandise record as mutable state, with a getter and a setter for each field and no
 * other logic. Nothing is computed, checked or converted here, so any derived value, such as a
 * discounted price or a minimum count, must be stored by whoever fills the bean. Numbers come in
 * three forms: primitives that read 0 until set, boxed Double, Short and Long that read null until
 * set, and BigDecimal that also starts null. Reservation dates and times are kept as two separate
 * array-and-map pairs. Arrays and maps are stored by reference.
 */
package com.valvilio.android.bean;

import java.math.BigDecimal;
import java.util.Map;

public class MerchandiseBean {
	/**
	 * A plain double with no range check. Nothing in the bean ties it to zhekou_price,
	 * merchandise_percent_ or merchandise_zhekouprice_, so a caller that changes one must update
	 * the others itself.
	 */
	private double zhekou_;//商品折扣
	
	private String merkw_;//商品关键字
	
	/**
	 * Stored as an int rather than a boolean, so it reads 0 until set, and the setter does not
	 * limit it to 0 or 1.
	 */
	private int is_more;//是否有多规格
	
	/**
	 * Reads 0 when never set. It is held apart from count_ and merchandise_buying_count, and no
	 * setter here compares them.
	 */
	private int expect;//期望下单数量
	
	private int groups_count;
	
	private double zhekou_price;//折扣
	
	/**
	 * The group id and the group name are set separately, and nothing here keeps them matching.
	 */
	private String merchandisegroup_id;//商品所属组ID 
	private String merchandisegroup_name;//商品所属组组名 
	/**
	 * MerchandiseShopCartMapper bases its equals and hashCode on this string. It must therefore be
	 * set to a non-null value before a mapper that holds this bean is compared or put in a hash
	 * collection.
	 */
	private String merchandise_id;//商品主键
	private int count_;//共多少数量
	/**
	 * No setter caps this value at count_ or at merchandise_mincount. Any limit has to be enforced
	 * by the code that fills the bean.
	 */
	private int merchandise_buying_count;//购买的数量
	
	/**
	 * The five price tiers are five independent doubles with no array behind them. Code that picks
	 * a tier must name the matching getter, and an unset tier reads 0.0, the same as a real zero
	 * price.
	 */
	private double merchandise_corpprice1;//均价1
	
	private double merchandise_corpprice2;//均价2
	
	private double merchandise_corpprice3;//均价3
	
	private double merchandise_corpprice4;//均价4
	
	private double merchandise_corpprice5;//均价5
	
	/**
	 * Despite its name, this field is a String, not a number. It is not linked to the int count
	 * fields.
	 */
	private String merchandise_count;//配送单位
	
	/**
	 * A primitive double, so an unset price reads 0.0. The boxed merchandise_zhekouprice_ reads
	 * null in the same situation.
	 */
	private double merchandise_currentprice;//当前折扣价
	
	/**
	 * Held as a String, so a caller doing arithmetic must parse it first and handle null or text
	 * that is not a number.
	 */
	private String merchandise_gx;//可购数量（预订专用）
	
	private String merchandise_kw;//商品关键字
	
	private String merchandise_lb;//商品分类
	
	/**
	 * An int flag that defaults to 0. The bean does not restrict it to any set of values.
	 */
	private int merchandise_mark;//称重标记
	
	private double merchandise_marketprice;//商品市场价
	
	private String merchandise_mertimer;//商品预订时间段
	
	/**
	 * The three sale-price tiers pair with merchandise_normaldiscount1 to 3 only by their suffix.
	 * No code here applies a discount to a price.
	 */
	private double merchandise_normalprice1;//销价1
	
	private double merchandise_normalprice2;//销价2
	
	private double merchandise_normalprice3;//销价3
	
	/**
	 * Dates and periods such as this one are plain Strings with no parsing or format check, so
	 * their format is whatever the setter was given.
	 */
	private String merchandise_outofdate;//商品下架日期
	
	/**
	 * Starts as the empty string, so the getter returns "" rather than null until a setter stores
	 * something else. Storing null through the setter is still allowed.
	 */
	private String merchandise_pic_ = "";//商品介绍图片
	
	/**
	 * Reads 0.0 until set. Multiplying a price by an unset factor therefore gives 0, not the
	 * price.
	 */
	private double merchandise_pricefactor;//商品售价与进价系数预留字段
	
	private String merchandise_rq;//商品有效期
	
	/**
	 * This code and the separate merchandise_code field further down are independent Strings.
	 * Writing one does not change the other.
	 */
	private String merchandise_sku;//商品条形码
	
	private String merchandise_specinfo;//商品规格信息
	
	private int merchandise_type;//商品类型
	
	/**
	 * merchandise_unit and merchandise_unit_ are two separate fields with the same label. A write
	 * to one is not seen when the other is read.
	 */
	private String merchandise_unit;//商品计价单位
	
	private String merchandise_unit_;//商品计价单位
	
	private int merchandise_validflag;//商品有效标记
	
	private int merchandise_viewcount_;//商品人气
	
	/**
	 * Null until set, like every String field here except merchandise_pic_.
	 */
	private String activitiesContent;
	
	/**
	 * 商城专用 开始
	 */
	private String merchandise_name;
	/**
	 * This field and the Doubles that follow are boxed and start as null. Unboxing a null one into
	 * a double throws NullPointerException, so callers check for null before doing arithmetic.
	 */
	private Double merchandise_zhekouprice_;//打折后的价格
	private Double merchandise_percent_;//商品折扣的百分比
	/**
	 * A Double, while the other counts in this bean are ints. A value such as 1.5 is kept as
	 * given, and code that needs a whole count converts it.
	 */
	private Double merchandise_mincount;//默认购买商品梯度表中的第一个数量（最小购买数量）
	private int sku_count;//商品属性SKU的总数
	private String merchandise_picp_;//商品的预览图片
	private int merchandise_point;//赠送积分（订购后赠送的积分）
	/**
	 * Both voucher validity fields are Strings. A day count stored in merchandise_seldays must be
	 * parsed before it can be added to a date.
	 */
	private String merchandise_seltime;//代金券的有效截止时间
	private String merchandise_seldays;//代金券的有效时间（注册后开始算有效期为多少天）
	private String merchandise_mertimerday;//预订商品的预订日期
	/**
	 * A boxed Short, so null (unset) is different from 0 here.
	 */
	private Short merchandise_isdiscount;//是否打折,0不打折,1打折
	/**
	 * Each member discount is a boxed Short and may be null. Its scale, for example whether 95 or
	 * 0.95 means the same thing, is not fixed by this bean.
	 */
	private Short merchandise_normaldiscount1;//普通会员折扣1
	private Short merchandise_normaldiscount2;//普通会员折扣2
	private Short merchandise_normaldiscount3;//普通会员折扣3
	/**
	 * BigDecimal keeps decimal values exact, unlike the double price fields. Comparing or adding
	 * across the two types needs an explicit conversion, such as BigDecimal.valueOf(double).
	 */
	private BigDecimal merchandise_inprice;
	private BigDecimal merchandise_patchprice;//面板价
	private String merchandise_code;//商超编码
	private String merchandise_brandname;//品牌名称
	/**
	 * A primitive short, so it reads 0 until set. The boxed merchandise_isdiscount reads null
	 * instead.
	 */
	private short isshowprice;
	public String getActivitiesContent() {
		return activitiesContent;
	}
	public void setActivitiesContent(String activitiesContent) {
		this.activitiesContent = activitiesContent;
	}
	public Double getMerchandise_zhekouprice_() {
		return merchandise_zhekouprice_;
	}
	public void setMerchandise_zhekouprice_(Double merchandise_zhekouprice_) {
		this.merchandise_zhekouprice_ = merchandise_zhekouprice_;
	}
	public Double getMerchandise_percent_() {
		return merchandise_percent_;
	}
	public void setMerchandise_percent_(Double merchandise_percent_) {
		this.merchandise_percent_ = merchandise_percent_;
	}
	public String getMerchandise_seltime() {
		return merchandise_seltime;
	}
	public void setMerchandise_seltime(String merchandise_seltime) {
		this.merchandise_seltime = merchandise_seltime;
	}
	public String getMerchandise_seldays() {
		return merchandise_seldays;
	}
	public void setMerchandise_seldays(String merchandise_seldays) {
		this.merchandise_seldays = merchandise_seldays;
	}
	public int getSku_count() {
		return sku_count;
	}
	public void setSku_count(int sku_count) {
		this.sku_count = sku_count;
	}
	public int getMerchandise_point() {
		return merchandise_point;
	}
	public void setMerchandise_point(int merchandise_point) {
		this.merchandise_point = merchandise_point;
	}
	public String getMerchandise_picp_() {
		return merchandise_picp_;
	}
	public void setMerchandise_picp_(String merchandise_picp_) {
		this.merchandise_picp_ = merchandise_picp_;
	}
	public BigDecimal getMerchandise_patchprice() {
		return merchandise_patchprice;
	}
	public void setMerchandise_patchprice(BigDecimal merchandise_patchprice) {
		this.merchandise_patchprice = merchandise_patchprice;
	}
	public Short getMerchandise_normaldiscount1() {
		return merchandise_normaldiscount1;
	}
	public void setMerchandise_normaldiscount1(Short merchandise_normaldiscount1) {
		this.merchandise_normaldiscount1 = merchandise_normaldiscount1;
	}
	public Short getMerchandise_normaldiscount2() {
		return merchandise_normaldiscount2;
	}
	public void setMerchandise_normaldiscount2(Short merchandise_normaldiscount2) {
		this.merchandise_normaldiscount2 = merchandise_normaldiscount2;
	}
	public Short getMerchandise_normaldiscount3() {
		return merchandise_normaldiscount3;
	}
	public void setMerchandise_normaldiscount3(Short merchandise_normaldiscount3) {
		this.merchandise_normaldiscount3 = merchandise_normaldiscount3;
	}
	public String getMerchandise_name() {
		return merchandise_name;
	}
	public void setMerchandise_name(String merchandise_name) {
		this.merchandise_name = merchandise_name;
	}
	public Double getMerchandise_mincount() {
		return merchandise_mincount;
	}
	public void setMerchandise_mincount(Double merchandise_mincount) {
		this.merchandise_mincount = merchandise_mincount;
	}
	public String getMerchandise_mertimerday() {
		return merchandise_mertimerday;
	}
	public void setMerchandise_mertimerday(String merchandise_mertimerday) {
		this.merchandise_mertimerday = merchandise_mertimerday;
	}
	public Short getMerchandise_isdiscount() {
		return merchandise_isdiscount;
	}
	public void setMerchandise_isdiscount(Short merchandise_isdiscount) {
		this.merchandise_isdiscount = merchandise_isdiscount;
	}
	public BigDecimal getMerchandise_inprice() {
		return merchandise_inprice;
	}
	public void setMerchandise_inprice(BigDecimal merchandise_inprice) {
		this.merchandise_inprice = merchandise_inprice;
	}
	public String getMerchandise_code() {
		return merchandise_code;
	}
	public void setMerchandise_code(String merchandise_code) {
		this.merchandise_code = merchandise_code;
	}
	public String getMerchandise_brandname() {
		return merchandise_brandname;
	}
	public void setMerchandise_brandname(String merchandise_brandname) {
		this.merchandise_brandname = merchandise_brandname;
	}
	public short getIsshowprice() {
		return isshowprice;
	}
	public void setIsshowprice(short isshowprice) {
		this.isshowprice = isshowprice;
	}
	/**
	 * 商城专用 结束*/
	
	private Long brand_id;
	
	/**
	 * The field behind this getter is a boxed Long that stays null until set. Unboxing the result
	 * into a long without a null check throws NullPointerException.
	 */
	public Long getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(Long brand_id) {
		this.brand_id = brand_id;
	}
	public int getIs_more() {
		return is_more;
	}
	public void setIs_more(int is_more) {
		this.is_more = is_more;
	}
	public double getZhekou_price() {
		return zhekou_price;
	}
	public void setZhekou_price(double zhekou_price) {
		this.zhekou_price = zhekou_price;
	}
	public String getMerchandisegroup_id() {
		return merchandisegroup_id;
	}
	public void setMerchandisegroup_id(String merchandisegroup_id) {
		this.merchandisegroup_id = merchandisegroup_id;
	}
	public String getMerchandisegroup_name() {
		return merchandisegroup_name;
	}
	public void setMerchandisegroup_name(String merchandisegroup_name) {
		this.merchandisegroup_name = merchandisegroup_name;
	}
	
	
	public String getMerchandise_id() {
		return merchandise_id;
	}
	public void setMerchandise_id(String merchandise_id) {
		this.merchandise_id = merchandise_id;
	}
	public int getCount_() {
		return count_;
	}
	public void setCount_(int count_) {
		this.count_ = count_;
	}
	public int getMerchandise_buying_count() {
		return merchandise_buying_count;
	}
	public void setMerchandise_buying_count(int merchandise_buying_count) {
		this.merchandise_buying_count = merchandise_buying_count;
	}
	public int getExpect() {
		return expect;
	}
	public void setExpect(int expect) {
		this.expect = expect;
	}
	public int getGroups_count() {
		return groups_count;
	}
	public void setGroups_count(int groups_count) {
		this.groups_count = groups_count;
	}
	
	
	
	public double getMerchandise_corpprice1() {
		return merchandise_corpprice1;
	}
	public void setMerchandise_corpprice1(double merchandise_corpprice1) {
		this.merchandise_corpprice1 = merchandise_corpprice1;
	}
	public double getMerchandise_corpprice2() {
		return merchandise_corpprice2;
	}
	public void setMerchandise_corpprice2(double merchandise_corpprice2) {
		this.merchandise_corpprice2 = merchandise_corpprice2;
	}
	public double getMerchandise_corpprice3() {
		return merchandise_corpprice3;
	}
	public void setMerchandise_corpprice3(double merchandise_corpprice3) {
		this.merchandise_corpprice3 = merchandise_corpprice3;
	}
	public double getMerchandise_corpprice4() {
		return merchandise_corpprice4;
	}
	public void setMerchandise_corpprice4(double merchandise_corpprice4) {
		this.merchandise_corpprice4 = merchandise_corpprice4;
	}
	public double getMerchandise_corpprice5() {
		return merchandise_corpprice5;
	}
	public void setMerchandise_corpprice5(double merchandise_corpprice5) {
		this.merchandise_corpprice5 = merchandise_corpprice5;
	}
	public String getMerchandise_count() {
		return merchandise_count;
	}
	public void setMerchandise_count(String merchandise_count) {
		this.merchandise_count = merchandise_count;
	}
	public double getMerchandise_currentprice() {
		return merchandise_currentprice;
	}
	public void setMerchandise_currentprice(double merchandise_currentprice) {
		this.merchandise_currentprice = merchandise_currentprice;
	}
	public String getMerchandise_gx() {
		return merchandise_gx;
	}
	public void setMerchandise_gx(String merchandise_gx) {
		this.merchandise_gx = merchandise_gx;
	}
	public String getMerchandise_kw() {
		return merchandise_kw;
	}
	public void setMerchandise_kw(String merchandise_kw) {
		this.merchandise_kw = merchandise_kw;
	}
	public String getMerchandise_lb() {
		return merchandise_lb;
	}
	public void setMerchandise_lb(String merchandise_lb) {
		this.merchandise_lb = merchandise_lb;
	}
	public int getMerchandise_mark() {
		return merchandise_mark;
	}
	public void setMerchandise_mark(int merchandise_mark) {
		this.merchandise_mark = merchandise_mark;
	}
	public double getMerchandise_marketprice() {
		return merchandise_marketprice;
	}
	public void setMerchandise_marketprice(double merchandise_marketprice) {
		this.merchandise_marketprice = merchandise_marketprice;
	}
	public String getMerchandise_mertimer() {
		return merchandise_mertimer;
	}
	public void setMerchandise_mertimer(String merchandise_mertimer) {
		this.merchandise_mertimer = merchandise_mertimer;
	}
	public double getMerchandise_normalprice1() {
		return merchandise_normalprice1;
	}
	public void setMerchandise_normalprice1(double merchandise_normalprice1) {
		this.merchandise_normalprice1 = merchandise_normalprice1;
	}
	public double getMerchandise_normalprice2() {
		return merchandise_normalprice2;
	}
	public void setMerchandise_normalprice2(double merchandise_normalprice2) {
		this.merchandise_normalprice2 = merchandise_normalprice2;
	}
	public double getMerchandise_normalprice3() {
		return merchandise_normalprice3;
	}
	public void setMerchandise_normalprice3(double merchandise_normalprice3) {
		this.merchandise_normalprice3 = merchandise_normalprice3;
	}
	public String getMerchandise_outofdate() {
		return merchandise_outofdate;
	}
	public void setMerchandise_outofdate(String merchandise_outofdate) {
		this.merchandise_outofdate = merchandise_outofdate;
	}
	public String getMerchandise_pic_() {
		return merchandise_pic_;
	}
	public void setMerchandise_pic_(String merchandise_pic_) {
		this.merchandise_pic_ = merchandise_pic_;
	}
	public double getMerchandise_pricefactor() {
		return merchandise_pricefactor;
	}
	public void setMerchandise_pricefactor(double merchandise_pricefactor) {
		this.merchandise_pricefactor = merchandise_pricefactor;
	}
	public String getMerchandise_rq() {
		return merchandise_rq;
	}
	public void setMerchandise_rq(String merchandise_rq) {
		this.merchandise_rq = merchandise_rq;
	}
	public String getMerchandise_sku() {
		return merchandise_sku;
	}
	public void setMerchandise_sku(String merchandise_sku) {
		this.merchandise_sku = merchandise_sku;
	}
	public String getMerchandise_specinfo() {
		return merchandise_specinfo;
	}
	public void setMerchandise_specinfo(String merchandise_specinfo) {
		this.merchandise_specinfo = merchandise_specinfo;
	}
	public int getMerchandise_type() {
		return merchandise_type;
	}
	public void setMerchandise_type(int merchandise_type) {
		this.merchandise_type = merchandise_type;
	}
	public String getMerchandise_unit() {
		return merchandise_unit;
	}
	public void setMerchandise_unit(String merchandise_unit) {
		this.merchandise_unit = merchandise_unit;
	}
	public String getMerchandise_unit_() {
		return merchandise_unit_;
	}
	public void setMerchandise_unit_(String merchandise_unit_) {
		this.merchandise_unit_ = merchandise_unit_;
	}
	public int getMerchandise_validflag() {
		return merchandise_validflag;
	}
	public void setMerchandise_validflag(int merchandise_validflag) {
		this.merchandise_validflag = merchandise_validflag;
	}
	public int getMerchandise_viewcount_() {
		return merchandise_viewcount_;
	}
	public void setMerchandise_viewcount_(int merchandise_viewcount_) {
		this.merchandise_viewcount_ = merchandise_viewcount_;
	}
	public double getZhekou_() {
		return zhekou_;
	}
	public void setZhekou_(double zhekou_) {
		this.zhekou_ = zhekou_;
	}
	public String getMerkw_() {
		return merkw_;
	}
	public void setMerkw_(String merkw_) {
		this.merkw_ = merkw_;
	}
	
	/**
	 * An int that defaults to 0. No method here gives meaning to any particular value.
	 */
	private int ismain;

	public int getIsmain() {
		return ismain;
	}
	public void setIsmain(int ismain) {
		this.ismain = ismain;
	}
	
	/**
	 * The array and the map are two parallel holders that are filled separately. Nothing checks
	 * that every date in the array has an entry in the map.
	 */
	private String[] yuDingDateArr;
	private Map<String, String> yuDingTimeMap;
	
	public String[] getYuDingDateArr() {
		// Returns the stored array itself, not a copy, so an element changed by one holder is seen
		// by every other holder of this bean.
		return yuDingDateArr;
	}
	public void setYuDingDateArr(String[] yuDingDateArr) {
		// Keeps the caller's array by reference, so later changes the caller makes to it show
		// through this bean.
		this.yuDingDateArr = yuDingDateArr;
	}
	public Map<String, String> getYuDingTimeMap() {
		// Returns the live map. Its entries can be changed through any reference to it.
		return yuDingTimeMap;
	}
	public void setYuDingTimeMap(Map<String, String> yuDingTimeMap) {
		this.yuDingTimeMap = yuDingTimeMap;
	}
	/**
	 * A second, separate date-and-time pair shaped like yuDingDateArr and yuDingTimeMap. Setting
	 * one pair leaves the other untouched.
	 */
	private String[] yuDingFeiDateArr;
	private Map<String, String> yuDingFeiTimeMap;
	
	public String[] getYuDingFeiDateArr() {
		return yuDingFeiDateArr;
	}
	public void setYuDingFeiDateArr(String[] yuDingFeiDateArr) {
		this.yuDingFeiDateArr = yuDingFeiDateArr;
	}
	public Map<String, String> getYuDingFeiTimeMap() {
		return yuDingFeiTimeMap;
	}
	public void setYuDingFeiTimeMap(Map<String, String> yuDingFeiTimeMap) {
		this.yuDingFeiTimeMap = yuDingFeiTimeMap;
	}



}
