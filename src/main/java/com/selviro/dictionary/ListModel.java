package com.selviro.dictionary;

/**
 * One word of the list. The static fields carry the chosen word to Meaning and the word of the day
 * to the main screen.
 */
public class ListModel
{
	public static int TableId;
	public static String meanEnglish, meanMean;
	public static String wodEnglish, wodMean, wodvoice;

	private int id;
	private String english;
	private String hindi;

	public int getId( )
	{
		return id;
	}

	public void setId( int id )
	{
		this.id = id;
	}

	public String getEnglish( )
	{
		return english;
	}

	public void setEnglish( String english )
	{
		this.english = english;
	}

	public String getHindi( )
	{
		return hindi;
	}

	public void setHindi( String hindi )
	{
		this.hindi = hindi;
	}
}
