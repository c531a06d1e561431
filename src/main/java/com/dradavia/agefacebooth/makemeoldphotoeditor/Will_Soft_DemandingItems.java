/*
 * Holds four strings, a name, a category, a sample path and an image path, each starting as an
 * empty string and read or replaced through its own getter and setter.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

public class Will_Soft_DemandingItems {
	/**
	 * The fields have package access, so code in this package can also set them directly,
	 * bypassing the setters.
	 */
	String str_DemanName="";
	String str_DemanCat="";
	String str_DemanSamplePath="";
	String str_DemanImagePath="";
	
	
	public String getStr_DemanName() {
		return str_DemanName;
	}
	public void setStr_DemanName(String str_DemanName) {
		this.str_DemanName = str_DemanName;
	}
	public String getStr_DemanCat() {
		return str_DemanCat;
	}
	public void setStr_DemanCat(String str_DemanCat) {
		this.str_DemanCat = str_DemanCat;
	}
	public String getStr_DemanSamplePath() {
		return str_DemanSamplePath;
	}
	public void setStr_DemanSamplePath(String str_DemanSamplePath) {
		this.str_DemanSamplePath = str_DemanSamplePath;
	}
	public String getStr_DemanImagePath() {
		return str_DemanImagePath;
	}
	
	
	public void setStr_DemanImagePath(String str_DemanImagePath) {
		this.str_DemanImagePath = str_DemanImagePath;
	}

}
