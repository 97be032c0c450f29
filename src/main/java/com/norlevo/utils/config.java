/*
 * Holds app-wide static settings: title and chapter display strings, the preference keys for saved
 * book list, page, chapter, book id and font, a minimum scroll distance, and three section labels.
 */
package com.norlevo.utils;

public class config {
	public static String TITLE = "TRUYỆN HAY";//TEN APP
	public static String CHAPTER = "CHƯƠNG";
	public static String SAVE_LISTBOOK = "LISTBOOK";
	public static String FILENAME_PART1 = "c", FILENAME_PART2 = ".txt";//FILENAME
	public static int MIN_DISTANCE_SCROLL = 10;//DISTANCE SCOLL
	public static String SAVE_PAGE = "SAVE_PAGE";
	public static String SAVE_CHAPTER = "SAVE_CHAPTER";
	public static String SAVE_IDBOOK = "SAVE_IDBOOK";
	public static String SAVE_FONT = "SAVE_FONT";
	/**
	 * Kept equal to the length of nameChapter, which has three entries.
	 */
	public static int NUM_CHAPTER = 3;//NUMBER IFKEYS
	public static String[] nameChapter = {"Địa điểm","Thông tin hữu ích","About"};//TEN IFKEYS
}
