/*
 * Holds one title's details as a read-only value: identity, cover, story, genre list, credits,
 * rating, and counts such as chapters and comments.
 */
package com.cyvilix.mangawave.ui.main

/**
 * As a data class, equals, hashCode and copy() cover all twenty-five properties.
 */
data class Info(
    val id:Int,
    val name:String,
    val cover:String,
    val team:Int,
    val story:String,
    val type:String,
    val status:Int,
    val releaseDate:String,
    val releaseDays:String,
    val relatedNames:String,
    val genre:List<String>,
    val artist:String,
    val author:String,
    val raw:String,
    val rating:Double,
    val ratingSize:Int,
    val inListSize:Int,
    val followSize:Int,
    val chaptersSize:Int,
    val commentsSize:Int,
    val charactersSize:Int,
    val isAdult:Boolean,
    val teamAvatar:String,
    val teamName:String,
    val postId:Long,
)
