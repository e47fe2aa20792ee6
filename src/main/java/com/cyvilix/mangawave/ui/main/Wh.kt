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
    fun getChapters(): List<Chapter>? = res?.chapters
    /**
     * Also null when a response exists but its comments are null.
     */
    fun getComments(): List<Comment>? = res?.comments
    fun getCharacters(): List<Character>? = res?.characters
}
