/*
 * Declares an empty public class with no fields or methods.
 */
package com.welvono.fsci.view.themes.answerMode;

public class SliderAnswerMode {

}
