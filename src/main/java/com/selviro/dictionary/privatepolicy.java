/*
 * Shows the privacy_policy string resource in a padded TextView, built in code and set as the
 * whole content view.
 */
package com.selviro.dictionary;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy.
 */
public class privatepolicy extends AppCompatActivity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		TextView text = new TextView( this );
		text.setPadding( 32, 32, 32, 32 );
		text.setText( R.string.privacy_policy );
		setContentView( text );
	}
}
