/*
 * Holds a user's profile text, level and XP progress and coin balance as one record that
 * kotlinx.serialization can encode and decode.
 */
package com.cyvilix.mangawave.auth

import kotlinx.serialization.Serializable

/**
 * Every field except stats has a default, so stats must be supplied when constructing or decoding;
 * avatar and cover are the only fields that can be reassigned.
 */
@Serializable
data class User(
    var avatar: String = "",
    var cover: String = "",
    val name:String = "",
    val email:String ="",
    val desc:String = "",
    val wId:String = "",
    val userName:String = "",
    val providerId:String = "",
    val creatingDate:String = "",
    val id:String = "",
    val roles:String = "",
    val signInMethode:String = "",
    val subStr:String = "",
    val subEd:String = "",
    val xp: Int = 0,
    val level: Int = 0,
    val nextLevel: Int = 0,
    val requiredXp: Int = 0,
    val reward: Int = 0,
    val initialXp: Int = 0,
    val coins: Int = 0,
    val stats: Statistics
)
