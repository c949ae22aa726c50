/*
 * Declares an empty class with no fields or methods.
 */
package com.galsario.galsario.view.edittext.span;

public class Placeholder {

}
