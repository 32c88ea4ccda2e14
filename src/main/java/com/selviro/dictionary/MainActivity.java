/*
 * Runs the main screen of a word dictionary. It shows a word of the day with its meaning and
 * pronunciation, lets the user search a word list, and links to the favourites, history,
 * customise, privacy and share screens. onCreate binds the views and starts loadData, whose thread
 * calls infoListDetails; that method posts the database rows into listModels on the main thread.
 * The text watcher filters listModels by prefix into searchModel. A tapped row is handed to
 * Meaning through static ListModel fields. Text-to-speech turns the sound button on only after
 * onInit accepts the US English voice.
 */
package com.selviro.dictionary;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selviro.dictionary.datamodel.StaticDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
	private TextView textViewWod;
	private TextView textViewWodMean;
	private TextView voice;
	private TextView fav;
	private TextView his;
	private TextView daydate;
	private TextView woday;
	private TextView descriptionText;
	private ImageButton sound;
	private ImageButton rateus;
	private ImageButton favorite;
	private ImageButton share;
	private ImageButton history;
	private ImageButton next;
	private ImageButton privacyPolicyButton;
	private Button actionButton;
	private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar toolbar;
	private ImageButton play;
	public EditText searchBox;
	private EditText box;
	private TextView shareapp;
	private Button search;
	private Button back;
	private RelativeLayout rels;
	private RelativeLayout relw;
	private RelativeLayout extraLayout;
	FrameLayout frameContainer;
	private ListView listView;
	private TextToSpeech tts;
	private Button searchCancel;
	/**
	 * Created with the activity as its context. It is shown only through displayInterstitial, and
	 * only once one of the load requests has finished.
	 */
	private InterstitialAd interstitial = new InterstitialAd(this);
	private KeyListener originalKeyListener;
	private Animation blinkAnimation;
	/**
	 * searchModel holds the prefix matches for the current search text and is rebuilt on every
	 * text change. listModels holds every row added by infoListDetails.
	 */
	private ArrayList< ListModel > searchModel = new ArrayList<>( );
	private ArrayList< ListModel > listModels = new ArrayList<>( );
	/**
	 * Set to true when the background load ends, whether it succeeded or threw, and also by
	 * onBackPressed.
	 */
	private boolean isDataLoadComplete = false;
	private AdView advt;
	/**
	 * Counts list item taps. It goes back to 0 on the fifth tap, after a new interstitial load is
	 * requested.
	 */
	int countclick = 0;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_main );

		textViewWod = findViewById( R.id.wod );
		textViewWodMean = findViewById( R.id.wodMean );
		voice = findViewById( R.id.voice );
		sound = findViewById( R.id.sound );
		// Stays disabled until onInit confirms the US English voice can be used.
		sound.setEnabled( false );
		favorite = findViewById( R.id.fav );
		rateus = findViewById( R.id.rateus );
		share = findViewById( R.id.share );
		history = findViewById( R.id.history );
		play = findViewById( R.id.play );
		privacyPolicyButton = findViewById( R.id.share1 );
		toolbar = findViewById(R.id.toolbar);
		searchBox = findViewById( R.id.box );
		listView = findViewById( R.id.list );
		searchCancel = findViewById( R.id.searchBoxCancel );
		rels = findViewById( R.id.rels );
		relw = findViewById( R.id.relw );
		interstitial.setAdUnitId( "ca-app-pub-0000000000000000/0000000000" );
		searchCancel.setVisibility( View.INVISIBLE );
		advt = findViewById( R.id.advt );
		search = findViewById( R.id.search );
		back = findViewById( R.id.back );

		// The adapter is bound to listModels before loadData reads the words on a background
		// thread and hands them to that list on the main thread.
		AlternateRowCursorAdapter adapter = new AlternateRowCursorAdapter( getApplicationContext( ), listModels );
		listView.setAdapter( adapter );
		// Runs before the word-of-the-day views are filled from ListModel's static wod fields at
		// the end of onCreate.
		new DataBaseHandler( this ).wordOfTheDay( );
		loadData( );

		search.setOnClickListener( new View.OnClickListener( )
		{

			@Override
			public void onClick( View v )
			{
				search.setVisibility( View.GONE );
				back.setVisibility( View.VISIBLE );
				searchBox.setCursorVisible( true );
				searchBox.setHintTextColor( getResources( ).getColor( R.color.trans ) );

				InputMethodManager imm = (InputMethodManager) getApplicationContext( ).getSystemService( Context.INPUT_METHOD_SERVICE );
				// toggleSoftInput switches the keyboard's current state, so tapping while it is
				// already shown hides it.
				imm.toggleSoftInput( InputMethodManager.SHOW_IMPLICIT, 0 );

			}
		} );

		// Banner and interstitial requests are made only with an active connection. Offline, the
		// banner is set to GONE so it takes no space in the layout.
		if ( isOnline( ) )
		{
			AdRequest.Builder builder = new AdRequest.Builder( );
			builder.addTestDevice( "DCAF78B2CE47C7139F7A17319FF14023" );
			builder.addTestDevice( "F2E2197159EDA00D7EE0F7BC66340893" );
			builder.addTestDevice( "3EB2BBE0EC31342D58526894ED855AC7" );
			builder.addTestDevice( "9D7AB3F47C8B4E4A0DEAF564686C5B4F" );
			AdRequest adRequest = builder.build();
			advt.loadAd( adRequest );
			interstitial.loadAd( adRequest );
			advt.setVisibility( View.VISIBLE );
			Log.i( "net ", "Avalable" );
		} else
		{
			Log.i( "net ", "Not Avalable" );
			advt.setVisibility( View.GONE );
		}

		searchBox.addTextChangedListener( new TextWatcher( )
		{
			@Override
			public void beforeTextChanged( CharSequence charSequence, int start, int count, int after )
			{

			}

			@Override
			public void onTextChanged( CharSequence charSequence, int start, int before, int count )
			{
				// Reads the whole box rather than the changed span, so every edit filters the full
				// list again from scratch.
				String text = searchBox.getText( ).toString( );
				int textlength = text.length( );
				searchModel.clear( );
				// Any text switches to results mode and hides both word-of-the-day panels. Empty
				// text brings the panels back and removes the list.
				if ( textlength > 0 )
				{
					searchCancel.setVisibility( View.VISIBLE );
					listView.setVisibility( View.VISIBLE );
					rels.setVisibility( View.INVISIBLE );
					relw.setVisibility( View.INVISIBLE );

				} else
				{
					searchCancel.setVisibility( View.INVISIBLE );
					listView.setVisibility( View.GONE );
					rels.setVisibility( View.VISIBLE );
					relw.setVisibility( View.VISIBLE );
				}
				// The length check keeps substring from throwing. Example: with text "ab" (length
				// 2), "Able" matches because "Ab" equalsIgnoreCase "ab", while "A" is skipped
				// because its length of 1 is under 2.
				for ( int i = 0; i < listModels.size( ); i++ )
				{

					String englishData = listModels.get( i ).getEnglish( );
					if ( textlength <= englishData.length( ) )
					{
						if ( text.equalsIgnoreCase( englishData.substring( 0, textlength ) ) )
						{
							searchModel.add( listModels.get( i ) );
						}
					}
				}
				// A new adapter over searchModel is set on every keystroke, so list positions
				// match the searchModel indices that the item click handler reads.
				AlternateRowCursorAdapter adapter = new AlternateRowCursorAdapter( getApplicationContext( ), searchModel );
				listView.setAdapter( adapter );

			}

			@Override
			public void afterTextChanged( Editable editable )
			{

			}
		} );

		listView.setOnItemClickListener( new AdapterView.OnItemClickListener( )
		{
			@Override
			public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
			{

				// Shows any interstitial that has already loaded before counting the tap. On the
				// fifth tap a fresh load is requested and display is tried again, which shows only
				// if an ad is already loaded at that moment.
				displayInterstitial( );
				countclick++;
				if ( countclick == 5 )
				{
					AdRequest.Builder builder = new AdRequest.Builder( );
					builder.addTestDevice( "DCAF78B2CE47C7139F7A17319FF14023" );
					builder.addTestDevice( "F2E2197159EDA00D7EE0F7BC66340893" );
					builder.addTestDevice( "3EB2BBE0EC31342D58526894ED855AC7" );
					builder.addTestDevice( "613425D4820D7A9F7A2DDF60F709D888" );
					AdRequest adRequest = builder.build();
					interstitial.loadAd( adRequest );
					displayInterstitial( );
					countclick = 0;
				}
				Intent intent = new Intent( );
				intent.setClass( getApplicationContext( ), Meaning.class );

				// The source list is chosen the same way the adapters were set. An empty box means
				// the list is showing listModels; otherwise it is showing searchModel. Either way,
				// position indexes the list on screen.
				if ( searchBox.getText( ).length( ) == 0 )
				{
					int id1 = listModels.get( position ).getId( );
					// The chosen row reaches Meaning through static ListModel fields rather than
					// intent extras, so these must be set before startActivity.
					ListModel.TableId = id1;
					ListModel.meanEnglish = listModels.get( position ).getEnglish( );
					ListModel.meanMean = listModels.get( position ).getHindi( );
					Log.i( "data ", "   " + id1 );

				} else
				{
					int id2 = searchModel.get( position ).getId( );
					ListModel.TableId = id2;
					ListModel.meanEnglish = searchModel.get( position ).getEnglish( );
					ListModel.meanMean = searchModel.get( position ).getHindi( );
					Log.i( "data ", "   " + id2 );
				}

				startActivity( intent );
			}
		} );

		searchCancel.setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View view )
			{
				// Clearing the text fires onTextChanged with length 0, which also hides the list
				// and cancel button and shows the panels again.
				searchBox.setText( "" );
				searchCancel.setVisibility( View.INVISIBLE );
				listView.setVisibility( View.GONE );

			}
		} );

		searchBox.setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View view )
			{
				search.setVisibility( View.GONE );
				back.setVisibility( View.VISIBLE );
				searchBox.setHintTextColor( getResources( ).getColor( R.color.trans ) );
				searchBox.setCursorVisible( true );

				
			}
		} );

		back.setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View view )
			{
				// Starts a new MainActivity in place of this one, so the search box opens empty.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),MainActivity.class);
				startActivity(intent);
				finish( );
			}
		} );

		favorite.setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View v )
			{
				Intent intent = new Intent( );
				intent.setClass( getApplicationContext( ), FavActivity.class );
				startActivity( intent );
			}
		} );

		privacyPolicyButton.setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View v )
			{
				Intent intent = new Intent( );
				intent.setClass( getApplicationContext( ), privatepolicy.class );
				startActivity( intent );
			}
		} );

		play.setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View v )
			{
				Intent intent = new Intent( );
				intent.setClass( getApplicationContext( ), Customize.class );
				startActivity( intent );
			}
		} );

		rateus.setOnClickListener( new View.OnClickListener( )
		{

			@Override
			public void onClick( View v )
			{
				RateThisApp.showRateDialog( MainActivity.this );
			}
		} );

		share.setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View v )
			{
				shareApp( );
			}
		} );

		history.setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View v )
			{
				Intent intent = new Intent( );
				intent.setClass( getApplicationContext( ), HistoryActivity.class );
				startActivity( intent );
			}
		} );

		blinkAnimation = AnimationUtils.loadAnimation( getApplicationContext( ), R.anim.blink );
		sound.setOnClickListener( new View.OnClickListener( )
		{
			public void onClick( View v )
			{
				sound.startAnimation( blinkAnimation );
				if ( v == sound )
				{
					speakOut( );
				}
			}
		} );

		// Tapping either word-of-the-day panel leaves search mode. It hides the keyboard if a view
		// has focus, hides the cursor and swaps the back button for the search button.
		rels.setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View view )
			{
				InputMethodManager imm = (InputMethodManager) getApplicationContext( ).getSystemService( Context.INPUT_METHOD_SERVICE );
				View v = getCurrentFocus( );
				if ( v != null )
				{
					// The null check is needed because getCurrentFocus returns null when no view
					// has focus, and getWindowToken would then throw.
					imm.hideSoftInputFromWindow( getCurrentFocus( ).getWindowToken( ), InputMethodManager.HIDE_NOT_ALWAYS );
				}
				searchBox.setCursorVisible( false );
				// White makes the hint visible again.
				searchBox.setHintTextColor( Color.WHITE );
				search.setVisibility( View.VISIBLE );
				back.setVisibility( View.GONE );
			}
		} );

		relw.setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View view )
			{
				InputMethodManager imm = (InputMethodManager) getApplicationContext( ).getSystemService( Context.INPUT_METHOD_SERVICE );
				View v = getCurrentFocus( );
				if ( v != null )
				{
					imm.hideSoftInputFromWindow( getCurrentFocus( ).getWindowToken( ), InputMethodManager.HIDE_NOT_ALWAYS );
				}
				searchBox.setCursorVisible( false );
				search.setVisibility( View.VISIBLE );
				back.setVisibility( View.GONE );
				searchBox.setHintTextColor( Color.WHITE );

			}
		} );

		// Loaded from the app's assets and applied only to the meaning text.
		Typeface meaningFont = Typeface.createFromAsset( getAssets( ), "font.ttf" );

		// Initialisation is asynchronous. The engine reports back through this activity's onInit,
		// which is what enables the sound button.
		tts = new TextToSpeech( getApplicationContext( ), this );
		// Concatenating with an empty string turns the static values into text. A value that was
		// never set shows as "null".
		textViewWod.setText( "" + ListModel.wodEnglish );
		textViewWodMean.setText( ListModel.wodMean + "" );
		voice.setText( "(" + ListModel.wodvoice + ")" );
		textViewWodMean.setTypeface( meaningFont );

	}

	/**
	 * Builds a chooser whose main target is the plain-text intent i carrying the share link and
	 * subject. Selected installed apps are added to the chooser as extra labelled entries.
	 */
	private void shareApp( )
	{
		Intent i = new Intent( );
		i.setAction( Intent.ACTION_SEND );

		String txt = StaticDataModel.shareAppLink + "";
				i.putExtra( Intent.EXTRA_TEXT, txt );
		i.putExtra( Intent.EXTRA_SUBJECT, "Try this app" );
		i.setType( "text/plain" );
		/** PackageManager contains all packages */
		final PackageManager pm = getApplicationContext( ).getPackageManager( );

		// Used only to ask the package manager which activities accept a plain-text ACTION_SEND.
		Intent sendIntent = new Intent( Intent.ACTION_SEND );
		sendIntent.setType( "text/plain" );

		Intent openInChooser = Intent.createChooser( i, "Share via" );

		List< ResolveInfo > resInfo = pm.queryIntentActivities( sendIntent, 0 );
		List< LabeledIntent > intentList = new ArrayList<>( );
		for ( int i1 = 0; i1 < resInfo.size( ); i1++ )
		{
			// Repackage matching apps in a LabeledIntent with their own label and icon
			ResolveInfo ri = resInfo.get( i1 );
			String packageName = ri.activityInfo.packageName;

			// A package matching the first name is applied to i with setPackage; if several match,
			// the last one is kept. Packages matching the other listed names each get an explicit
			// intent with the same text and subject. All other packages are skipped.
			if ( packageName.contains( "com.google.android.gm" ) )
			{
				i.setPackage( packageName );
			} else if ( packageName.contains( "com.whatsapp" ) || packageName.contains( "com.google.android.apps.plus" ) || packageName.contains( "twitter" ) || packageName.contains( "facebook" ) )
			{
				Intent intent = new Intent( );
				intent.setComponent( new ComponentName( packageName, ri.activityInfo.name ) );
				intent.setAction( Intent.ACTION_SEND );
				intent.setType( "text/plain" );
				intent.putExtra( Intent.EXTRA_TEXT, txt );
				intent.putExtra( Intent.EXTRA_SUBJECT, "Try this app" );
				intentList.add( new LabeledIntent( intent, packageName, ri.loadLabel( pm ), ri.icon ) );
			}
		}

		// convert intentList to array
		LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[intentList.size( )] );

		// EXTRA_INITIAL_INTENTS places these labelled intents in the chooser alongside its normal
		// targets.
		openInChooser.putExtra( Intent.EXTRA_INITIAL_INTENTS, extraIntents );
		startActivity( openInChooser );
	}

	@Override
	public void onBackPressed( )
	{
		// The flag is set just before it is tested, so back always reaches super.onBackPressed,
		// whatever the load state.
		isDataLoadComplete = true;
		if ( isDataLoadComplete )
		{
			super.onBackPressed( );
		}
	}

	@Override
	protected void onDestroy( )
	{
		// Releases the speech engine before the activity is torn down.
		tts.shutdown( );
		super.onDestroy( );
	}

	private void speakOut( )
	{

		String text = textViewWod.getText( ).toString( );
		// QUEUE_FLUSH drops any utterance still playing, so repeated taps restart the word instead
		// of queueing it.
		tts.speak( text, TextToSpeech.QUEUE_FLUSH, null );
		tts.setSpeechRate( -1f );
	}

	/**
	 * Runs on the thread started by loadData. It reads the English, Id and Hindi columns by name
	 * for every row, then closes the cursor and the handler. It returns the field itself, which
	 * holds the new rows only after the posted runnable has run on the main thread.
	 */
	public ArrayList< ListModel > infoListDetails( )
	{

		final ArrayList< ListModel > rows = new ArrayList<>( );
		DataBaseHandler db = new DataBaseHandler( getApplicationContext( ) );

		db.opendb( );

		Cursor c = db.getAllWord( );
		// moveToFirst returns false for an empty result, so no rows are built and an empty list is
		// posted.
		if ( c.moveToFirst( ) )
		{
			do
			{
				ListModel list = new ListModel( );
				list.setEnglish( c.getString( c.getColumnIndex( "English" ) ) );
				list.setId( c.getInt( c.getColumnIndex( "Id" ) ) );
				list.setHindi( c.getString( c.getColumnIndex( "Hindi" ) ) );

				rows.add( list );

			} while ( c.moveToNext( ) );
		}
		c.close( );
		db.close( );
		// The rows reach the field, and the adapter that shows it, on the main thread. They are
		// appended without clearing it first, so each call adds the whole table again.
		runOnUiThread( new Runnable( )
		{
			@Override
			public void run( )
			{
				listModels.addAll( rows );
				( (AlternateRowCursorAdapter) listView.getAdapter( ) ).notifyDataSetChanged( );
			}
		} );
		return listModels;
	}

	/**
	 * The database read runs off the main thread. Loading finishes asynchronously after onCreate
	 * returns, and the list fills in once the rows are posted.
	 */
	private void loadData( )
	{
		try
		{
			new Thread( new Runnable( )
			{

				@Override
				public void run( )
				{
					try
					{
						infoListDetails( );
						Log.i( "Thread", "Load complete" );
					} catch ( Exception e1 )
					{
						// A failure is only logged. The finally block still marks loading as
						// complete.
						Log.i( "Thread Error", "Load data not completed" );

					} finally
					{
						Log.i( "Thread", "Load complete in FINALLY" );
						isDataLoadComplete = true;

					}
				}
			} ).start( );
		} catch ( Exception e )
		{

		}
	}

	/**
	 * Returns true only when an active network exists and reports connected-or-connecting,
	 * available and connected. With no active network, getActiveNetworkInfo returns null and the
	 * result is false.
	 */
	private boolean isOnline( )
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService( CONNECTIVITY_SERVICE );
		NetworkInfo netInfo = cm.getActiveNetworkInfo( );
		if ( netInfo != null && netInfo.isConnectedOrConnecting( ) && cm.getActiveNetworkInfo( ).isAvailable( ) && cm.getActiveNetworkInfo( ).isConnected( ) )
		{
			return true;
		}
		return false;
	}

	/**
	 * Does nothing when no interstitial has finished loading, so callers can call it freely.
	 */
	public void displayInterstitial( )
	{
		if ( interstitial.isLoaded( ) )
		{
			interstitial.show( );
		}
	}

	@Override
	public void onInit( int status )
	{
		if ( status == TextToSpeech.SUCCESS )
		{
			int result = tts.setLanguage( Locale.US );
			// Either failure code leaves the sound button disabled. Any other result enables it.
			if ( result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED )
			{
				Log.e( "TTS", "This Language is not supported" );
			} else
			{
				sound.setEnabled( true );
			}
		} else
		{
			Log.e( "TTS", "Initilization Failed!" );
		}
	}

}
