/*
 * Describes a catalog node, whose subsalecatalog list holds more nodes of the same type. Catalogs
 * therefore nest to any depth.
 */
package com.valvilio.android.bean;

import java.util.List;

public class NCatalogBean {
	private String catalog_id;
	private String catalog_name;
	/**
	 * A plain String with nothing checking that it matches the catalog_id of the node whose list
	 * holds this one.
	 */
	private String catalog_parentid;
	private String catalog_theme;
	/**
	 * Null until set. Code that walks the tree must treat both null and an empty list as having no
	 * children.
	 */
	private List<NCatalogBean> subsalecatalog;

	public String getCatalog_id() {
		return catalog_id;
	}

	public void setCatalog_id(String catalog_id) {
		this.catalog_id = catalog_id;
	}

	public String getCatalog_name() {
		return catalog_name;
	}

	public void setCatalog_name(String catalog_name) {
		this.catalog_name = catalog_name;
	}

	public String getCatalog_parentid() {
		return catalog_parentid;
	}

	public void setCatalog_parentid(String catalog_parentid) {
		this.catalog_parentid = catalog_parentid;
	}

	public String getCatalog_theme() {
		return catalog_theme;
	}

	public void setCatalog_theme(String catalog_theme) {
		this.catalog_theme = catalog_theme;
	}

	public List<NCatalogBean> getSubsalecatalog() {
		return subsalecatalog;
	}

	public void setSubsalecatalog(List<NCatalogBean> subsalecatalog) {
		this.subsalecatalog = subsalecatalog;
	}
	
}
