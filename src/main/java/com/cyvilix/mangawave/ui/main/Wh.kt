package com.cyvilix.mangawave.ui.main

object Wh {
    var res: WorkRes? = null
        private set

    fun updateResponse(newResponse: WorkRes) {
        res = newResponse
    }

    fun clear() {
        res = null
    }

    // Доступ к частям текущего ответа, null если ответа нет
    // Gson fills the lists as ArrayLists, so callers can add pages to them.
    val chapters: MutableList<Chapter>? get() = res?.chapters as MutableList<Chapter>?
    /**
     * Also null when a response exists but its comments are null.
     */
    fun getComments(): List<Comment>? = res?.comments
    val characters: MutableList<Character>? get() = res?.characters as MutableList<Character>?
}
