/*
 * Maps a banner record to the bannerdata table through annotations on its getters: the favourite
 * category id is the key, in the non-null favcategory column, and the banner name goes in
 * bannername, which may be null.
 */
package com.ibatis.jpetstore.domain;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;

@Entity(name ="bannerdata")
public class BannerData {
	private String favouriteCategoryId;
	private String bannerName;

	@Id @Column(name="favcategory",nullable=false)
	public String getFavouriteCategoryId() {
		return favouriteCategoryId;
	}

	public void setFavouriteCategoryId(String favouriteCategoryId) {
		this.favouriteCategoryId = favouriteCategoryId;
	}
	@Column(name="bannername",nullable=true)
	public String getBannerName() {
		return bannerName;
	}

	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}
}
