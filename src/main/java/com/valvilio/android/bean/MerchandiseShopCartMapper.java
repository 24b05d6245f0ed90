/*
 * Pairs a ShopCart with a MerchandiseBean and bases equality and hashing only on the bean's
 * merchandise_id. Two mappers with different carts but the same id therefore count as equal.
 */
package com.valvilio.android.bean;

public class MerchandiseShopCartMapper {
	private ShopCart shopCartBean;
	private MerchandiseBean merchandiseBean;
	public MerchandiseBean getMerchandiseBean() {
		return merchandiseBean;
	}
	public void setMerchandiseBean(MerchandiseBean merchandiseBean) {
		this.merchandiseBean = merchandiseBean;
	}
	public ShopCart getShopCartBean() {
		return shopCartBean;
	}
	public void setShopCartBean(ShopCart shopCartBean) {
		this.shopCartBean = shopCartBean;
	}
	@Override
	public boolean equals(Object o){
		MerchandiseShopCartMapper target = (MerchandiseShopCartMapper)o;
		return this.merchandiseBean.getMerchandise_id().equals(target.getMerchandiseBean().getMerchandise_id());
	}
	/** From the same merchandise_id as equals, so equal mappers meet in a hash set or map. */
	@Override
	public int hashCode(){
		return this.merchandiseBean.getMerchandise_id().hashCode();
	}
}
