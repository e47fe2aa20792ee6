/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.cyvilix.mangawave.functions.time;

public class TimeDate {
}
