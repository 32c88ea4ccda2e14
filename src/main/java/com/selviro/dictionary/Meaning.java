/*
 * Shows the word and meaning held in ListModel's static fields and records the word in history
 * each time the screen is created. Its button toggles the favourite state, and the button label
 * comes from reading that state back from the database.
 */
package com.selviro.dictionary;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the word chosen on the main screen, records it in the history and adds it to or removes it
 * from the favourites.
 */
public class Meaning extends AppCompatActivity
{
	private DataBaseHandler db;
	private Button favourite;
	private int id;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.meaning );
		TextView mean = findViewById( R.id.mean );
		( (TextView) findViewById( R.id.word ) ).setText( ListModel.meanEnglish );
		mean.setText( ListModel.meanMean );
		mean.setTypeface( Typeface.createFromAsset( getAssets( ), "font.ttf" ) );
		favourite = findViewById( R.id.favourite );
		id = ListModel.TableId;
		db = new DataBaseHandler( this );
		db.addHistory( id );
		showFavourite( );
		favourite.setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View v )
			{
				// The new state comes from the database, not from the button label.
				db.setFavourite( id, !db.isFavourite( id ) );
				showFavourite( );
			}
		} );
	}

	private void showFavourite( )
	{
		favourite.setText( db.isFavourite( id ) ? "Remove from favourites" : "Add to favourites" );
		// Closing after each check works because SQLiteOpenHelper reopens the database on the next
		// query.
		db.close( );
	}
}
