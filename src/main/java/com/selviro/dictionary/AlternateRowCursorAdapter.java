/*
 * Fills each list row with a word's English and Hindi text from the adapter's list, reusing the
 * recycled row when one is given and inflating a new one only when none is.
 */
package com.selviro.dictionary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists words with their meanings, alternate rows in two background colours.
 */
public class AlternateRowCursorAdapter extends ArrayAdapter< ListModel >
{
	public AlternateRowCursorAdapter( Context context, ArrayList< ListModel > list )
	{
		super( context, R.layout.row, list );
	}

	@Override
	public View getView( int position, View view, ViewGroup parent )
	{
		if ( view == null )
		{
			view = LayoutInflater.from( getContext( ) ).inflate( R.layout.row, parent, false );
		}
		( (TextView) view.findViewById( R.id.english ) ).setText( getItem( position ).getEnglish( ) );
		( (TextView) view.findViewById( R.id.hindi ) ).setText( getItem( position ).getHindi( ) );
		// The colour is set on every call because a recycled row still carries the colour of the
		// position it showed before; even positions get white and odd ones the other colour.
		view.setBackgroundColor( position % 2 == 0 ? Color.WHITE : 0xFFE3F2FD );
		return view;
	}
}
