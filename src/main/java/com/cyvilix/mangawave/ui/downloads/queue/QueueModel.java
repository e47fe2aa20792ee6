/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.cyvilix.mangawave.ui.downloads.queue;

public class QueueModel {

}
