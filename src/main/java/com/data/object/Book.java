/*
 * Holds one book entry that Gson fills from JSON keys matching each SerializedName; every getter
 * returns its field unchanged.
 */
package com.data.object;

import com.google.gson.annotations.SerializedName;

public class Book {
	@SerializedName("Id")
	public int Id;
	@SerializedName("Name")
	public String Name;
	@SerializedName("Url")
	public String Url;
	@SerializedName("Info")
	public String Info;
	
	
	public int getIdBook()
	{
		return Id;
	}
	
	public String getNameBook()
	{
		return Name;
	}
	
	public String getUrlBook()
	{
		return Url;
	}
	
	public String getInfoBook()
	{
		return Info;
	}
			
	
 
}
