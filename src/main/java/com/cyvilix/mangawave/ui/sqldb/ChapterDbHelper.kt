package com.cyvilix.mangawave.ui.sqldb

import android.content.Context

/**
 * The ch_co table of unlocked chapters lives in wave.db beside the downloads, so this opens the
 * same database, with the same version and tables, as DbHelper.
 */
class ChapterDbHelper(context: Context) : DbHelper(context)
