/*
 * Shows a dialog whose Rate button opens this app's store page through a market URI built from its
 * own package name; Later only dismisses the dialog, since its listener is null.
 */
package com.selviro.dictionary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to rate the app on its store page.
 */
public class RateThisApp
{
	public static void showRateDialog( final Context context )
	{
		new AlertDialog.Builder( context )
				.setTitle( "Rate this app" )
				.setMessage( "If you like this dictionary, please rate it." )
				.setPositiveButton( "Rate", new DialogInterface.OnClickListener( )
				{
					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						context.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + context.getPackageName( ) ) ) );
					}
				} )
				.setNegativeButton( "Later", null )
				.show( );
	}
}
