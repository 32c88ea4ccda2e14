/*
 * Drives the app through Robolectric from its launcher entry. launch builds MainActivity and waits
 * for its data, and small helpers read views, type search text and click. next builds whichever
 * activity the last click started, so a test can carry on in that screen. The results are checked
 * against the 30 seeded words.
 */
package com.selviro.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selviro.dictionary.datamodel.StaticDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest
{
	private MainActivity main;

	// Starts the app from its launcher entry and waits for the word list to load.
	private void launch( )
	{
		Intent launcher = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ).setPackage( "com.selviro.dictionary" );
		// Resolving the launcher intent first also checks that MainActivity is the app's launcher
		// entry.
		String name = RuntimeEnvironment.getApplication( ).getPackageManager( ).resolveActivity( launcher, 0 ).activityInfo.name;
		assertEquals( MainActivity.class.getName( ), name );
		main = Robolectric.buildActivity( MainActivity.class, launcher ).setup( ).get( );
		// Polls MainActivity's private isDataLoadComplete field by reflection, yielding between
		// checks, then idles the main looper so that work posted after loading has run.
		while ( !(Boolean) ReflectionHelpers.getField( main, "isDataLoadComplete" ) )
		{
			Thread.yield( );
		}
		shadowOf( Looper.getMainLooper( ) ).idle( );
	}

	private View view( Activity activity, int id )
	{
		return activity.findViewById( id );
	}

	private String text( Activity activity, int id )
	{
		return ( (TextView) activity.findViewById( id ) ).getText( ).toString( );
	}

	private void click( int id )
	{
		main.findViewById( id ).performClick( );
	}

	private int shown( int id )
	{
		return main.findViewById( id ).getVisibility( );
	}

	private void type( String text )
	{
		( (TextView) main.findViewById( R.id.box ) ).setText( text );
	}

	// Starts the activity that the last tap on the main screen asked for.
	private < T extends Activity > T next( Class< T > type )
	{
		Intent intent = shadowOf( main ).getNextStartedActivity( );
		assertEquals( type.getName( ), intent.getComponent( ).getClassName( ) );
		// The started class is checked first, then the activity is built from the same intent so
		// that it sees the intent's extras.
		return Robolectric.buildActivity( type, intent ).setup( ).get( );
	}

	private String words( ListView list )
	{
		String words = "";
		for ( int i = 0; i < list.getCount( ); i++ )
		{
			words += ( (ListModel) list.getItemAtPosition( i ) ).getEnglish( ) + " ";
		}
		return words;
	}

	private String listed( Activity activity )
	{
		// FavActivity and HistoryActivity use a ListView as their whole content, so it is the
		// content frame's first child.
		return words( (ListView) ( (ViewGroup) activity.findViewById( android.R.id.content ) ).getChildAt( 0 ) );
	}

	private Meaning open( String prefix, int position )
	{
		launch( );
		type( prefix );
		( (ListView) main.findViewById( R.id.list ) ).performItemClick( null, position, 0 );
		return next( Meaning.class );
	}

	@Test
	public void launch_opensMainScreenWithBannerOnline( )
	{
		launch( );
		// All 30 seeded words are loaded, although the list stays hidden until text is typed.
		assertEquals( 30, ( (ListView) main.findViewById( R.id.list ) ).getCount( ) );
		assertEquals( View.GONE, shown( R.id.list ) );
		assertEquals( View.GONE, shown( R.id.back ) );
		assertFalse( main.findViewById( R.id.sound ).isEnabled( ) );
		assertEquals( View.VISIBLE, shown( R.id.advt ) );
	}

	@Test
	public void offline_hidesBanner( )
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication( ).getSystemService( Context.CONNECTIVITY_SERVICE );
		// With no active network, the main screen must hide the ad banner.
		shadowOf( cm ).setActiveNetworkInfo( null );
		launch( );
		assertEquals( View.GONE, shown( R.id.advt ) );
	}

	@Test
	public void backKey_finishes( )
	{
		launch( );
		main.onBackPressed( );
		assertEquals( true, main.isFinishing( ) );
	}

	@Test
	public void wordOfTheDay_isShownAndSpoken( )
	{
		launch( );
		String word = text( main, R.id.wod );
		// Typing the word itself puts it first among the matches, so the meaning shown can be
		// checked against it.
		type( word );
		ListModel found = (ListModel) ( (ListView) main.findViewById( R.id.list ) ).getItemAtPosition( 0 );
		assertEquals( word, found.getEnglish( ) );
		assertEquals( found.getHindi( ), text( main, R.id.wodMean ) );
		// The pronunciation is shown in parentheses with no spaces inside, as in (kat).
		assertEquals( true, text( main, R.id.voice ).matches( "\\(\\S+\\)" ) );
		// The shadow engine needs US English marked as available, then the init callback is fired
		// by hand with SUCCESS so that the sound button speaks.
		ShadowTextToSpeech.addLanguageAvailability( Locale.US );
		ShadowTextToSpeech tts = shadowOf( ShadowTextToSpeech.getLastTextToSpeechInstance( ) );
		tts.getOnInitListener( ).onInit( TextToSpeech.SUCCESS );
		click( R.id.sound );
		assertEquals( word, tts.getLastSpokenText( ) );
	}

	@Test
	public void search_listsWordsStartingWithTheTextInAnyCase( )
	{
		launch( );
		ListView list = main.findViewById( R.id.list );
		type( "CA" );
		// Matching ignores case and looks only at the start of a word: scar contains "ca" but is
		// left out.
		assertEquals( "cable car cat ", words( list ) );
		assertEquals( View.VISIBLE, shown( R.id.list ) );
		assertEquals( View.INVISIBLE, shown( R.id.rels ) );
		// Adjacent rows must have different background colours.
		assertNotEquals( ( (ColorDrawable) list.getAdapter( ).getView( 0, null, list ).getBackground( ) ).getColor( ),
				( (ColorDrawable) list.getAdapter( ).getView( 1, null, list ).getBackground( ) ).getColor( ) );
		type( "c" );
		assertEquals( "cable car cat cold ", words( list ) );
		click( R.id.searchBoxCancel );
		assertEquals( "", text( main, R.id.box ) );
		assertEquals( View.GONE, shown( R.id.list ) );
		assertEquals( View.VISIBLE, shown( R.id.relw ) );
	}

	@Test
	public void searchMode_swapsSearchAndBack( )
	{
		launch( );
		click( R.id.search );
		assertEquals( View.GONE, shown( R.id.search ) );
		assertEquals( View.VISIBLE, shown( R.id.back ) );
		click( R.id.rels );
		assertEquals( View.VISIBLE, shown( R.id.search ) );
		assertEquals( View.GONE, shown( R.id.back ) );
		click( R.id.back );
		// The back button must start MainActivity again, which next checks.
		next( MainActivity.class );
	}

	@Test
	public void openWord_showsItAndHistoryListsLatestFirst( )
	{
		Meaning meaning = open( "ca", 2 );
		assertEquals( "cat", text( meaning, R.id.word ) );
		assertEquals( ListModel.meanMean, text( meaning, R.id.mean ) );
		open( "sc", 0 );
		click( R.id.history );
		// History lists the later word first: scar, opened second, comes before cat.
		assertEquals( "scar cat ", listed( next( HistoryActivity.class ) ) );
	}

	@Test
	public void favouriteButton_addsAndRemovesTheWord( )
	{
		View favourite = view( open( "ca", 0 ), R.id.favourite );
		// Tapping the button on the still-open Meaning screen adds cable; the main screen from
		// open then starts FavActivity to check it.
		favourite.performClick( );
		click( R.id.fav );
		assertEquals( "cable ", listed( next( FavActivity.class ) ) );
		// The second tap removes cable, leaving the favourites empty.
		favourite.performClick( );
		click( R.id.fav );
		assertEquals( "", listed( next( FavActivity.class ) ) );
	}

	@Test
	public void share_offersTheLinkAndLabelledApps( )
	{
		launch( );
		ResolveInfo whatsapp = new ResolveInfo( );
		whatsapp.activityInfo = new ActivityInfo( );
		whatsapp.activityInfo.packageName = "com.whatsapp";
		whatsapp.activityInfo.name = "com.whatsapp.Share";
		whatsapp.nonLocalizedLabel = "WhatsApp";
		// Registers one app that handles plain-text sends, so the share chooser has an app to
		// offer as a labelled initial intent.
		shadowOf( main.getPackageManager( ) ).addResolveInfoForIntent( new Intent( Intent.ACTION_SEND ).setType( "text/plain" ), whatsapp );
		click( R.id.share );
		Intent chooser = shadowOf( main ).getNextStartedActivity( );
		Intent base = chooser.getParcelableExtra( Intent.EXTRA_INTENT );
		assertEquals( "https://play.google.com/store/apps/details?id=com.selviro.dictionary", base.getStringExtra( Intent.EXTRA_TEXT ) );
		LabeledIntent offered = (LabeledIntent) chooser.getParcelableArrayExtra( Intent.EXTRA_INITIAL_INTENTS )[0];
		assertEquals( "WhatsApp", offered.getNonLocalizedLabel( ) );
		assertEquals( "com.whatsapp", offered.getComponent( ).getPackageName( ) );
	}

	@Test
	public void rate_opensTheStorePage( )
	{
		launch( );
		click( R.id.rateus );
		( (AlertDialog) ShadowDialog.getLatestDialog( ) ).getButton( DialogInterface.BUTTON_POSITIVE ).performClick( );
		// Idling lets the dialog's click handler run before the started activity is read.
		shadowOf( Looper.getMainLooper( ) ).idle( );
		assertEquals( "market://details?id=com.selviro.dictionary", shadowOf( main ).getNextStartedActivity( ).getDataString( ) );
	}

	@Test
	public void privacyButton_showsThePolicy( )
	{
		launch( );
		click( R.id.share1 );
		privatepolicy policy = next( privatepolicy.class );
		// The policy screen's only content child is its TextView, which must hold the whole
		// privacy_policy string.
		assertEquals( policy.getString( R.string.privacy_policy ), ( (TextView) ( (ViewGroup) policy.findViewById( android.R.id.content ) ).getChildAt( 0 ) ).getText( ).toString( ) );
	}

	private Customize play( String questions )
	{
		launch( );
		click( R.id.play );
		Customize quiz = next( Customize.class );
		( (TextView) quiz.findViewById( R.id.questions ) ).setText( questions );
		( (TextView) quiz.findViewById( R.id.minutes ) ).setText( "1" );
		view( quiz, R.id.start ).performClick( );
		return quiz;
	}

	// Taps the right option of the question, or a wrong one.
	private void answer( Customize quiz, int question, boolean right )
	{
		ViewGroup options = quiz.findViewById( R.id.quiz );
		// Starts at child 1, since child 0 is the question text, and stops at the first option
		// whose match with the answer equals right, so a false right taps the first wrong option.
		for ( int i = 1; ; i++ )
		{
			if ( ( (TextView) options.getChildAt( i ) ).getText( ).toString( ).equals( StaticDataModel.questionList.get( question ).answer ) == right )
			{
				options.getChildAt( i ).performClick( );
				return;
			}
		}
	}

	@Test
	public void play_scoresTheAnswers( )
	{
		Customize quiz = play( "2" );
		answer( quiz, 0, true );
		answer( quiz, 1, false );
		// Answering both questions ends the quiz with one right out of two.
		assertEquals( View.GONE, view( quiz, R.id.quiz ).getVisibility( ) );
		assertEquals( true, text( quiz, R.id.result ).startsWith( "1 of 2 right" ) );
	}

	@Test
	public void play_refusesAnEmptyNumber( )
	{
		Customize quiz = play( "" );
		// An empty question count is refused: the toast shows and the quiz panel stays hidden.
		assertEquals( View.GONE, view( quiz, R.id.quiz ).getVisibility( ) );
		assertEquals( "Enter the number of questions and the minutes", ShadowToast.getTextOfLatestToast( ) );
	}

	@Test
	public void play_endsWhenTimeRunsOut( )
	{
		Customize quiz = play( "3" );
		answer( quiz, 0, true );
		// Idling a minute runs the posted timer and moves uptime on by 60 seconds, so the result
		// reads 1:00 with 1 of 3 answered right.
		shadowOf( Looper.getMainLooper( ) ).idleFor( Duration.ofMinutes( 1 ) );
		assertEquals( "1 of 3 right\nTime: 1:00", text( quiz, R.id.result ) );
	}
}
