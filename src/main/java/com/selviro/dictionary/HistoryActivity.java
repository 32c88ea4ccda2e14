package com.selviro.dictionary;

import android.database.Cursor;

/**
 * Lists the words opened, the latest first.
 */
public class HistoryActivity extends FavActivity
{
	@Override
	protected Cursor words( DataBaseHandler db )
	{
		return db.getHistory( );
	}
}
