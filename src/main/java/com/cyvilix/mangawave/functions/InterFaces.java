/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyvilix.mangawave.functions;

public class InterFaces {

}
