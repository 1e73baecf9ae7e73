/*
 * Maps a user's profile to the profile table, keyed by userid, with the naming entries giving
 * property paths their column names: the nested bannerdata.favouriteCategoryId becomes
 * favcategory, listOption becomes mylistopt, languagePreference becomes langpref and bannerOption
 * becomes banneropt.
 */
package com.ibatis.jpetstore.domain;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.ColumnNaming;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.TableNaming;

@TableNaming(table="profile",
		namings={
		@ColumnNaming(column="bannerdata.favouriteCategoryId",name="favcategory"),
		@ColumnNaming(column="listOption",name="mylistopt"),
		@ColumnNaming(column="languagePreference",name="langpref"),
		@ColumnNaming(column="bannerOption",name="banneropt")
})
@Entity
public class Profile {
	private String userid;
	private String languagePreference;
	private BannerData bannerdata;
	
	private boolean listOption;
	private boolean bannerOption;
	
	@Id
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}	
	public String getLanguagePreference() {
		return languagePreference;
	}
	
	public void setLanguagePreference(String languagePreference) {
		this.languagePreference = languagePreference;
	}
	
	// The banner link may be null; when present, its favourite category id is stored in the
	// favcategory column named in the table naming above.
	@Column(nullable=true)
	public BannerData  getBannerdata() {
		return bannerdata;
	}
	
	public void setBannerdata(BannerData bannerdata) {
		this.bannerdata = bannerdata;
	}
	// The two boolean options use get rather than is in their getter names, and their values are
	// stored in mylistopt and banneropt.
	public boolean getListOption() {
		return listOption;
	}
	
	public void setListOption(boolean listOption) {
		this.listOption = listOption;
	}
	
	public boolean getBannerOption() {
		return bannerOption;
	}
	
	public void setBannerOption(boolean bannerOption) {
		this.bannerOption = bannerOption;
	}
}
