/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyvilix.mangawave.ui.admins;

public class CountingRequestBody {
}
