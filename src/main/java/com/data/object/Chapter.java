package com.data.object;

import com.google.gson.annotations.SerializedName;

//Bảng chapter
public class Chapter {
	
	/**
	 * Gson key case matters: chapters use lowercase "id" and "idBook", while books use "Id".
	 */
	@SerializedName("id") public int id;
	@SerializedName("idBook") public int idBook;	
	@SerializedName("Name") public String Name;
	@SerializedName("Content") public String Content;
	
	// Id nội dung
	public int getIdContent()
	{
		return id;
	}
	
	// Id sách
	public int getIdBook()
	{
		return idBook;
	}
	
	// Tiêu đề chương
	public String getNameChapter()
	{
		return Name;
	}
	
	// Nội dung chương
	public String getContentChapter()
	{
		return Content;
	}
	
	
	
 
}
