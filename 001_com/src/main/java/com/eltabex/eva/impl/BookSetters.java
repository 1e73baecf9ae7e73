/*
 * Declares twelve parameterless setter signatures for book fields, each tagged with an
 * AccessorTemplate whose pattern matches names starting with set.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface BookSetters {
	/**
	 * Title through stock are priority 5 and non-nullable; rating, tags and image are 10 with
	 * nullable left unset, and notes alone is 15.
	 */
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setTitle();
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setAuthor();
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setYear();
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setPublisher();
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setIsbn();
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setPages();
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setPrice();
	@AccessorTemplate(priority=5, pattern="set\\w*", nullable=false)
	void setStock();
	@AccessorTemplate(priority=10, pattern="set\\w*")
	void setRating();
	@AccessorTemplate(priority=10, pattern="set\\w*")
	void setTags();
	@AccessorTemplate(priority=10, pattern="set\\w*")
	void setImage();
	@AccessorTemplate(priority=15,pattern="set\\w*")
	void setNotes();
}
