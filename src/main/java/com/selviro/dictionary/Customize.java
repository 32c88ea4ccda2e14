/*
 * Runs a timed multiple-choice quiz on one screen. start reads the settings panel, builds the
 * questions into StaticDataModel from the shuffled word list, swaps the settings panel for the
 * quiz panel and posts a timer. Each option tap scores the current question and moves to the next
 * one. showResult ends the quiz after the last answer or when the timer fires. Score, question
 * count and elapsed time are kept in StaticDataModel's static fields.
 */
package com.selviro.dictionary;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selviro.dictionary.datamodel.StaticDataModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The quiz: the user chooses how many questions and minutes, picks the meaning of each word shown,
 * and sees the score when all are answered or the time runs out.
 */
public class Customize extends AppCompatActivity implements View.OnClickListener
{
	private EditText questions;
	private EditText minutes;
	private LinearLayout settings;
	private LinearLayout quiz;
	private TextView result;
	/**
	 * Index into StaticDataModel.questionList of the question on screen; start resets it to 0.
	 */
	private int current;
	/**
	 * Uptime in milliseconds when the quiz began; showResult uses it to work out the elapsed time.
	 */
	private long startTime;
	/**
	 * Posted on the quiz view for the chosen minutes; ends the quiz with whatever has been
	 * answered so far.
	 */
	private final Runnable timeUp = new Runnable( )
	{
		@Override
		public void run( )
		{
			showResult( );
		}
	};

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.customize );
		questions = findViewById( R.id.questions );
		minutes = findViewById( R.id.minutes );
		settings = findViewById( R.id.settings );
		quiz = findViewById( R.id.quiz );
		result = findViewById( R.id.result );
		// The quiz panel holds the question, then the four options.
		for ( int i = 1; i <= 4; i++ )
		{
			// The activity itself handles taps on all four options, in onClick.
			quiz.getChildAt( i ).setOnClickListener( this );
		}
		findViewById( R.id.start ).setOnClickListener( new View.OnClickListener( )
		{
			@Override
			public void onClick( View v )
			{
				start( );
			}
		} );
	}

	private void start( )
	{
		try
		{
			StaticDataModel.questionsNo = Integer.parseInt( questions.getText( ).toString( ) );
			StaticDataModel.timeMin = Integer.parseInt( minutes.getText( ).toString( ) );
		} catch ( NumberFormatException e )
		{
			// Any parse failure zeroes questionsNo, whichever field failed, so the check below
			// rejects the input.
			StaticDataModel.questionsNo = 0;
		}
		if ( StaticDataModel.questionsNo <= 0 || StaticDataModel.timeMin <= 0 )
		{
			Toast.makeText( this, "Enter the number of questions and the minutes", Toast.LENGTH_SHORT ).show( );
			return;
		}
		DataBaseHandler db = new DataBaseHandler( this );
		ArrayList< ListModel > words = DataBaseHandler.toList( db.getAllWord( ) );
		db.close( );
		Collections.shuffle( words );
		StaticDataModel.questionList = new ArrayList<>( );
		// There is at most one question per word: asking for 50 with 30 words gives 30 questions.
		for ( int i = 0; i < Math.min( StaticDataModel.questionsNo, words.size( ) ); i++ )
		{
			// The word's own meaning and those of the three words after it in the shuffled list.
			ArrayList< String > options = new ArrayList<>( );
			for ( int j = 0; j < 4; j++ )
			{
				// Indices wrap past the end: with 30 words, i = 28 takes the meanings at 28, 29, 0
				// and 1.
				options.add( words.get( ( i + j ) % words.size( ) ).getHindi( ) );
			}
			// Shuffled so that the right meaning is not always the first option.
			Collections.shuffle( options );
			StaticDataModel.questionList.add( new QuestionDataModel( words.get( i ).getEnglish( ), options, words.get( i ).getHindi( ) ) );
		}
		StaticDataModel.CompletionCorrectAnswerCount = 0;
		current = 0;
		startTime = SystemClock.uptimeMillis( );
		settings.setVisibility( View.GONE );
		quiz.setVisibility( View.VISIBLE );
		// The L suffix does the multiplication in long; 2 minutes posts the timer 120000 ms ahead.
		quiz.postDelayed( timeUp, StaticDataModel.timeMin * 60000L );
		showQuestion( );
	}

	private void showQuestion( )
	{
		QuestionDataModel question = StaticDataModel.questionList.get( current );
		( (TextView) quiz.getChildAt( 0 ) ).setText( question.question );
		for ( int i = 0; i < 4; i++ )
		{
			( (Button) quiz.getChildAt( i + 1 ) ).setText( question.options.get( i ) );
		}
	}

	@Override
	public void onClick( View v )
	{
		// The tapped button's text is compared with the stored answer string, so a match goes by
		// meaning text, not by option position.
		if ( ( (Button) v ).getText( ).toString( ).equals( StaticDataModel.questionList.get( current ).answer ) )
		{
			StaticDataModel.CompletionCorrectAnswerCount++;
		}
		current++;
		if ( current < StaticDataModel.questionList.size( ) )
		{
			showQuestion( );
		} else
		{
			showResult( );
		}
	}

	private void showResult( )
	{
		// Cancels the timer so that it cannot fire again after the last answer has ended the quiz.
		quiz.removeCallbacks( timeUp );
		quiz.setVisibility( View.GONE );
		long seconds = ( SystemClock.uptimeMillis( ) - startTime ) / 1000;
		// Counts every question built, including those left unanswered when time runs out.
		StaticDataModel.CompletionQuestion = StaticDataModel.questionList.size( );
		// Minutes, then seconds padded to two digits: 75 seconds give 1:15 and 60 seconds give
		// 1:00.
		StaticDataModel.CompletionTime = seconds / 60 + ":" + String.format( "%02d", seconds % 60 );
		result.setText( StaticDataModel.CompletionCorrectAnswerCount + " of " + StaticDataModel.CompletionQuestion + " right\nTime: " + StaticDataModel.CompletionTime );
	}
}
