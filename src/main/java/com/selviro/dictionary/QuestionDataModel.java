package com.selviro.dictionary;

import java.util.List;

/**
 * One quiz question: an English word, four meanings to choose from and the right one.
 */
public class QuestionDataModel
{
	public final String question;
	public final List< String > options;
	public final String answer;

	public QuestionDataModel( String question, List< String > options, String answer )
	{
		this.question = question;
		this.options = options;
		this.answer = answer;
	}
}
