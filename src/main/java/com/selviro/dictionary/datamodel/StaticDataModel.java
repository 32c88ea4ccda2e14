/*
 * Keeps app-wide state in public static fields, so every class in the process reads and writes the
 * same category, quiz results, question list, ad and purchase settings.
 */
package com.selviro.dictionary.datamodel;

import com.selviro.dictionary.QuestionDataModel;

import java.util.ArrayList;

public class StaticDataModel {
    public static String categoryName;
    public static String categoryID;
    public static int CompletionQuestion,CompletionCorrectAnswerCount;
    public static String CompletionTime;
    /**
     * Stays null until some code assigns a list, so it must be set before it is read or iterated.
     */
    public static ArrayList<QuestionDataModel> questionList;
    public static boolean isTablet;


    public static String shareAppLink = "https://play.google.com/store/apps/details?id=com.selviro.dictionary";
    public static String facebookLink;


    public static String interstitialID;

    public static int launchMode;

    public static int questionsNo,timeMin;

    /**
     * These are boxed Boolean fields, so they start as null rather than false, and unboxing one
     * before it is assigned throws NullPointerException.
     */
    public static Boolean buyThisApp,functionLock;







}
