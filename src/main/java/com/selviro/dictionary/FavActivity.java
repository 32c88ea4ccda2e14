/*
 * Shows a word list in a ListView built in code. onCreate copies the cursor returned by words into
 * a list, so the database can close before display; subclasses change the list by overriding
 * words.
 */
package com.selviro.dictionary;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the favourite words.
 */
public class FavActivity extends AppCompatActivity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		ListView list = new ListView( this );
		DataBaseHandler db = new DataBaseHandler( this );
		list.setAdapter( new AlternateRowCursorAdapter( this, DataBaseHandler.toList( words( db ) ) ) );
		db.close( );
		setContentView( list );
	}

	protected Cursor words( DataBaseHandler db )
	{
		return db.getFavourites( );
	}
}
