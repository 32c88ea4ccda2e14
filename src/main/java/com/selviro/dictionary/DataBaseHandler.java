/*
 * Keeps the dictionary in one SQLite database. onCreate builds the words, favourite and history
 * tables and seeds the words from WORDS; the other methods query or change them by word Id. The
 * list queries return open cursors that toList reads into ListModel objects and then closes.
 * favourite and history hold only word Ids and are joined to words when read.
 */
package com.selviro.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.time.LocalDate;
import java.util.ArrayList;

/**
 * The word list, the favourites and the history, in one database on the device.
 */
public class DataBaseHandler extends SQLiteOpenHelper
{
	// English, Hindi, pronunciation.
	private static final String[][] WORDS = {
			{ "air", "हवा", "air" }, { "apple", "सेब", "ap-uhl" }, { "book", "किताब", "buk" },
			{ "boy", "लड़का", "boi" }, { "bread", "रोटी", "bred" }, { "cable", "केबल", "kay-buhl" },
			{ "car", "गाड़ी", "kahr" }, { "cat", "बिल्ली", "kat" }, { "cold", "ठंडा", "kohld" },
			{ "day", "दिन", "day" }, { "dog", "कुत्ता", "dawg" }, { "door", "दरवाज़ा", "dor" },
			{ "earth", "पृथ्वी", "urth" }, { "fire", "आग", "fahyuhr" }, { "flower", "फूल", "flou-er" },
			{ "friend", "दोस्त", "frend" }, { "girl", "लड़की", "gurl" }, { "gold", "सोना", "gohld" },
			{ "happy", "खुश", "hap-ee" }, { "house", "घर", "hous" }, { "king", "राजा", "king" },
			{ "moon", "चाँद", "moon" }, { "mother", "माँ", "muhth-er" }, { "night", "रात", "nahyt" },
			{ "river", "नदी", "riv-er" }, { "scar", "निशान", "skahr" }, { "school", "विद्यालय", "skool" },
			{ "sun", "सूरज", "suhn" }, { "tree", "पेड़", "tree" }, { "water", "पानी", "waw-ter" } };

	public DataBaseHandler( Context context )
	{
		// This is version 1; SQLiteOpenHelper calls onCreate only when the database file does not
		// exist yet.
		super( context, "dictionary.db", null, 1 );
	}

	@Override
	public void onCreate( SQLiteDatabase db )
	{
		db.execSQL( "CREATE TABLE words ( Id INTEGER PRIMARY KEY, English TEXT, Hindi TEXT, Voice TEXT )" );
		db.execSQL( "CREATE TABLE favourite ( Id INTEGER PRIMARY KEY )" );
		// UNIQUE keeps one history row per word, and the table's implicit rowid records the order
		// in which the words were opened.
		db.execSQL( "CREATE TABLE history ( Id INTEGER UNIQUE )" );
		for ( String[] word : WORDS )
		{
			// Each row binds English, Hindi and Voice in that order; SQLite numbers the INTEGER
			// PRIMARY KEY Id itself, so the Ids rise in array order.
			db.execSQL( "INSERT INTO words ( English, Hindi, Voice ) VALUES ( ?, ?, ? )", word );
		}
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
	}

	public void opendb( )
	{
		// Opening the database here runs onCreate on first use, before any query.
		getWritableDatabase( );
	}

	public Cursor getAllWord( )
	{
		return getReadableDatabase( ).rawQuery( "SELECT * FROM words ORDER BY English", null );
	}

	public Cursor getFavourites( )
	{
		// The join drops any favourite Id that has no matching word.
		return getReadableDatabase( ).rawQuery( "SELECT words.* FROM favourite JOIN words USING ( Id ) ORDER BY English", null );
	}

	public Cursor getHistory( )
	{
		// A reopened word gets a new, higher rowid from addHistory's REPLACE, so sorting by rowid
		// in descending order puts the latest word first.
		return getReadableDatabase( ).rawQuery( "SELECT words.* FROM history JOIN words USING ( Id ) ORDER BY history.rowid DESC", null );
	}

	// REPLACE drops a word's earlier row, so the new one comes last and the word reads as the latest.
	public void addHistory( int id )
	{
		getWritableDatabase( ).execSQL( "INSERT OR REPLACE INTO history ( Id ) VALUES ( ? )", new Object[]{ id } );
	}

	public boolean isFavourite( int id )
	{
		// The count is 0 or 1, because Id is favourite's primary key.
		return DatabaseUtils.longForQuery( getReadableDatabase( ), "SELECT COUNT(*) FROM favourite WHERE Id = ?", new String[]{ "" + id } ) > 0;
	}

	public void setFavourite( int id, boolean favourite )
	{
		// Because of INSERT OR IGNORE, adding a word that is already a favourite does nothing, and
		// deleting an Id that is not there changes nothing.
		getWritableDatabase( ).execSQL( favourite ? "INSERT OR IGNORE INTO favourite ( Id ) VALUES ( ? )" : "DELETE FROM favourite WHERE Id = ?", new Object[]{ id } );
	}

	/**
	 * Sets ListModel's word of the day from the date, the same word all day and the next one the next
	 * day, then closes the database.
	 */
	public void wordOfTheDay( )
	{
		// SQLite applies % to the bound day count: with 30 words, day 95 gives offset 5, the sixth
		// word by Id, and day 96 gives the seventh, wrapping every 30 days.
		Cursor c = getReadableDatabase( ).rawQuery( "SELECT * FROM words ORDER BY Id LIMIT 1 OFFSET ? % ( SELECT COUNT(*) FROM words )", new String[]{ "" + LocalDate.now( ).toEpochDay( ) } );
		// When there is no row, the static fields keep their earlier values.
		if ( c.moveToFirst( ) )
		{
			ListModel.wodEnglish = c.getString( c.getColumnIndex( "English" ) );
			ListModel.wodMean = c.getString( c.getColumnIndex( "Hindi" ) );
			ListModel.wodvoice = c.getString( c.getColumnIndex( "Voice" ) );
		}
		c.close( );
		close( );
	}

	// Reads the words of a cursor from getAllWord, getFavourites or getHistory, then closes it.
	public static ArrayList< ListModel > toList( Cursor c )
	{
		ArrayList< ListModel > list = new ArrayList<>( );
		// The cursor starts before the first row, so moveToNext visits every row, and an empty
		// cursor gives an empty list; Voice is not copied.
		while ( c.moveToNext( ) )
		{
			ListModel word = new ListModel( );
			word.setId( c.getInt( c.getColumnIndex( "Id" ) ) );
			word.setEnglish( c.getString( c.getColumnIndex( "English" ) ) );
			word.setHindi( c.getString( c.getColumnIndex( "Hindi" ) ) );
			list.add( word );
		}
		c.close( );
		return list;
	}
}
