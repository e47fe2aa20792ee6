/*
 * Keeps the app's local SQLite store of saved works, download chapters and a key-value table on
 * top of SQLiteOpenHelper. Works and chapters are linked only by text: a chapter's workChapter
 * holds the work's title, and chapter lookups filter on that together with chapterNumber. A
 * chapter row is added once, with queue_order one above the current maximum. updateChapterProgress
 * then appends finished image paths to finalImages and sets status; once status reads 'completed',
 * the row leaves the download queue. Methods returning a Cursor hand it to the caller to read and
 * close, while write methods catch and log failures of the write itself instead of throwing.
 */
package com.cyvilix.mangawave.ui.sqldb

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import android.widget.Toast
import com.cyvilix.mangawave.functions.http.toListString

/**
 * Opens wave.db at version 3; the framework calls onCreate on first open and onUpgrade when the
 * stored version is lower.
 */
open class DbHelper(private val context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION){
   companion object{
       const val DATABASE_NAME = "wave.db"
       /**
        * Raising this number makes onUpgrade drop and recreate every table, erasing saved works
        * and chapter rows.
        */
       const val DATABASE_VERSION = 3
       const val TABLE_NAME = "saved_works"

//     work
       const val COLUMN_NAME_TITLE = "workname"
       const val COLUMN_NAME_IMAGE_URI = "image"
       /**
        * Ratings are stored as TEXT; addWork writes the Double's toString, e.g. 4.5 becomes "4.5".
        */
       const val COLUMN_RATING = "rating"
       const val COLUMN_STORY = "story"
       const val COLUMN_WORK_YEAR = "workYear"
       const val COLUMN_WORK_GENRES = "genres"
       const val COLUMN_WORK_TYPE = "type"
       /**
        * addWork seeds this column with an empty string rather than NULL.
        */
       const val COLUMN_CONTINUE_READING = "continueReading"

       // SQL queries to create and delete a table
       private const val SQL_CREATE_ENTRIES =
           "CREATE TABLE $TABLE_NAME (" +
                   "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                   "$COLUMN_NAME_TITLE TEXT," +
                   "$COLUMN_NAME_IMAGE_URI TEXT," +
                   "$COLUMN_RATING TEXT," +
                   "$COLUMN_STORY TEXT," +
                   "$COLUMN_WORK_YEAR TEXT," +
                   "$COLUMN_WORK_TYPE TEXT," +
                   "$COLUMN_WORK_GENRES TEXT," +
                    "status TEXT,"+
                   "$COLUMN_CONTINUE_READING TEXT)"

//     ---------------------------------------chapter

       // SQL query to create the table for downloaded chapters
       private const val SQL_CREATE_ENTRIES_DOWN =
           "CREATE TABLE downloaded_chapters (" +
                   "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                   "keyChapter TEXT," +
                   "chapterNumber TEXT," +
                   "workChapter TEXT," +
                   "isWatched TEXT,"+
                   "chapterImages TEXT," +
                   "progress INTEGER," +
                   "progressMax INTEGER," +
                   "status TEXT," +
                   "finalImages TEXT DEFAULT '[]'," +  // Initialize with empty JSON array
                   "queue_order INTEGER DEFAULT 0)"

       /**
        * Key-value table whose text id is the primary key, so each id can hold only one value.
        */
       private const val SQL_CREATE_TABLE_CH_CO = "CREATE TABLE ch_co (" +
               "id TEXT PRIMARY KEY," +
               "value TEXT" +
               ")"

       //       delete all
       private const val SQL_DELETE_ENTRIES= "DROP TABLE IF EXISTS $TABLE_NAME"
       private const val SQL_DELETE_CREATE_ENTRIES_DOWN = "DROP TABLE IF EXISTS downloaded_chapters"


   }

    /**
     * Creates all three tables in one pass; rows that do not set them get finalImages '[]' and
     * queue_order 0 from the column defaults.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_ENTRIES)
        db.execSQL(SQL_CREATE_ENTRIES_DOWN)
        db.execSQL(SQL_CREATE_TABLE_CH_CO)

    }


    /**
     * Ignores oldVersion and newVersion: any upgrade drops all three tables and rebuilds them
     * through onCreate, so every saved work and chapter row is lost. IF EXISTS lets the drops
     * succeed even when a table is absent.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS downloaded_chapters")
        db.execSQL("DROP TABLE IF EXISTS saved_works")
        db.execSQL("DROP TABLE IF EXISTS ch_co")
        onCreate(db)
    }

//------------------------------------------------

// Interface for callbacks
interface DbListener {
    fun onSuccess()
}

    /**
     * Reads the status of the first row matching the chapter and work, and returns true only when
     * it equals 'completed'. No matching row or a query error gives false. Arguments are bound as
     * chapterNumber, then workName, to match the placeholder order.
     */
    @SuppressLint("Range")
    fun isChapterCompleted(workName: String, chapterNumber: String): Boolean {
        val db = this.readableDatabase
        var cursor: Cursor? = null
        var isCompleted = false

        try {
            val selection = "chapterNumber = ? AND workChapter = ?"
            val selectionArgs = arrayOf(chapterNumber, workName)
            cursor = db.rawQuery("SELECT status FROM downloaded_chapters WHERE $selection", selectionArgs)

            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is status, the only selected column; a NULL status compares unequal and
                // yields false.
                isCompleted = cursor.getString(0) == "completed"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return isCompleted
    }


//--------------------------------------------------------------------
//     works

    fun addWork(title: String?, image: String?, rating: Double?, story: String?, workYear: String?, type: String?, genres: String?, status: String?) {
        // A null, empty or whitespace-only title is rejected before any database access; e.g. "
        // " logs an error and inserts nothing.
        if (title.isNullOrBlank()) {
            Log.e("Insert", "Invalid title provided")
            return
        }

        // Titles are checked and stored trimmed, so " Naruto " and "Naruto" count as the same
        // work; getWorkByTitle matches exactly and so needs the trimmed form.
        val trimmedTitle = title.trim()

        // Check if a row with the same title already exists
        readableDatabase.use { db ->
            db.rawQuery("SELECT COUNT(*) FROM $TABLE_NAME WHERE $COLUMN_NAME_TITLE = ?", arrayOf(trimmedTitle)).use { cursor ->
                if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
                    // Title already exists, skip insertion


                    Log.d("Insert", "A row with the title \"$trimmedTitle\" already exists. Skipping insertion.")
                    // Returning from inside the use lambdas still closes the cursor and the
                    // database before addWork exits.
                    return
                }
            }
        }

        // If title does not exist, proceed with insertion
        val values = ContentValues().apply {
            put(COLUMN_NAME_TITLE, trimmedTitle)
            put(COLUMN_NAME_IMAGE_URI, image)
            // A null rating stays NULL in the row; otherwise it is saved as text.
            put(COLUMN_RATING, rating?.toString())
            put(COLUMN_STORY, story)
            put(COLUMN_WORK_YEAR, workYear)
            put(COLUMN_WORK_TYPE, type)
            put(COLUMN_WORK_GENRES, genres)
            put("status", status)
            put(COLUMN_CONTINUE_READING, "")
        }

        // insert reports failure by returning -1 rather than throwing, so both outcomes are
        // checked.
        writableDatabase.use { database ->
            try {
                val newRowId = database.insert(TABLE_NAME, null, values)
                if (newRowId == -1L) {
                    Log.e("Insert", "Failed to insert work into database")
                } else {
                    Log.d("Insert", "Successfully inserted work with id: $newRowId")
                }
            } catch (e: Exception) {
                Log.e("Insert", "Exception occurred: ${e.message}")
            }
        }
    }








//   -----------------------------------------------------------------------------------
//chapters
fun  addDownloadedChapter(key: String,chapterNumber: String, workChapter: String, isWatched:String,status: String, progress:Int,progressMax:Int, imagesString: String) {
    // Duplicates are detected by the workChapter and chapterNumber pair, the key every other
    // chapter method filters on. A second call for an existing pair changes nothing, even if its
    // status or images differ.
    val db = writableDatabase
    db.use { database ->
        val sql = "SELECT 1 FROM downloaded_chapters WHERE workChapter = ? AND chapterNumber = ?"
        val args = arrayOf(workChapter, chapterNumber)

        database.rawQuery(sql, args).use { cursor ->
            if (cursor.moveToFirst()) {
                Log.d("InsertSkipped", "Chapter already exists: $workChapter, Chapter: $chapterNumber")
                return
            }
        }

        // Appends the chapter to the end of the queue: with existing queue_order values 1, 2 and 5
        // it gets 6. MAX spans all rows, completed ones included.
        val currentMax = database.rawQuery("SELECT MAX(queue_order) FROM downloaded_chapters", null).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }

        val values = ContentValues().apply {
            put("keyChapter", key)
            put("chapterNumber", chapterNumber)
            put("workChapter", workChapter)
            put("isWatched", isWatched)
            put("chapterImages", imagesString)
            put("status",status)
            put("progress",progress)
            put("progressMax",progressMax)
            // Starts empty; updateChapterProgress appends to this list as images finish.
            put("finalImages","[]")
            put("queue_order", currentMax + 1)
        }

        try {
            val newRowId = database.insert("downloaded_chapters", null, values)
            if (newRowId == -1L) {
                Log.e("InsertError", "Failed to add chapter. Key: $key")
            } else {
                Log.d("InsertSuccess", "Chapter added successfully. Row ID: $newRowId")
            }
        } catch (e: Exception) {
            Log.e("DatabaseError", "Error adding chapter: ${e.message}")
        }
    }
}


    /**
     * Merges one finished image into the chapter's finalImages list and overwrites status and
     * progress in the same update. An empty path or one starting with "FAILED:" is not added, but
     * status and progress are still written. For example, with two stored paths, "p3.jpg" makes
     * three, while "FAILED:p3" leaves two. A missing row yields an empty list, and the update then
     * affects no rows, which is logged.
     */
    fun updateChapterProgress(
        chapterNumber: String,
        workTitle: String,
        status: String,
        progress: Int,
        imagePath: String
    ) {
        val db = writableDatabase

        db.use { database ->
            // Load current finalImages JSON
            val currentFinal = getFinalImages(database, workTitle, chapterNumber)
            val finalList = currentFinal?.toListString() ?: mutableListOf()

            // Add image if it's valid and not a failure marker
            if (imagePath.isNotEmpty() && !imagePath.startsWith("FAILED:")) {
                finalList.add(imagePath)
            }

            // Log the values for debugging
            android.util.Log.e("UpdateProgress", "Status: $status, Progress: $progress, Path: $imagePath")

            val values = ContentValues().apply {
                put("status", status)
                put("progress", progress)
                // Stored through the list's toString form, which is the text the next call reads
                // back with toListString.
                put("finalImages", finalList.toString())
            }

            val whereClause = "chapterNumber = ? AND workChapter = ?"
            val whereArgs = arrayOf(chapterNumber, workTitle)

            // Perform the update and check affected rows
            try {
                val rowsUpdated = database.update(
                    "downloaded_chapters",
                    values,
                    whereClause,
                    whereArgs
                )
                // Zero rows means no chapter matched the pair; this is only logged and not
                // reported to the caller.
                if (rowsUpdated == 0) {
                    android.util.Log.e(
                        "UpdateError",
                        "No rows affected for chapter: $chapterNumber, work: $workTitle"
                    )
                }
            } catch (e: Exception) {
                android.util.Log.e("UpdateException", "Error: ${e.message}")
            }
        }
    }

    /**
     * Returns the raw chapterImages text of the first matching row, or null when none matches; it
     * uses the caller's database and closes only its own cursor.
     */
    @SuppressLint("Range")
    fun getChapterImages(db: SQLiteDatabase, workName: String, chapterNumber: String): String? {
        val query = "SELECT chapterImages FROM downloaded_chapters WHERE chapterNumber = ? AND workChapter = ?"
        db.rawQuery(query, arrayOf(chapterNumber, workName)).use { cursor ->
            return if (cursor != null && cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndex("chapterImages"))
            } else {
                null
            }
        }
    }



    /**
     * Same lookup as getChapterImages but for finalImages, the starting list that
     * updateChapterProgress extends.
     */
    @SuppressLint("Range")
    fun getFinalImages(db: SQLiteDatabase, workName: String, chapterNumber: String): String? {
        val query = "SELECT finalImages FROM downloaded_chapters WHERE chapterNumber = ? AND workChapter = ?"
        db.rawQuery(query, arrayOf(chapterNumber, workName)).use { cursor ->
            return if (cursor != null && cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndex("finalImages"))
            } else {
                null
            }
        }
    }





    /**
     * Builds the download queue: every chapter whose status is not 'completed', lowest queue_order
     * first, so rows moved by moveChapterToTop lead. Rows with a NULL status are excluded too,
     * because a comparison with NULL is never true. The caller must close the cursor; null means
     * the query threw SQLException.
     */
    fun getDownloadChapters(): Cursor? {
        return try {
            val db = this.readableDatabase
            db.rawQuery(
                "SELECT * FROM downloaded_chapters WHERE status != 'completed' ORDER BY queue_order ASC",
                null
            )
        }catch (e: SQLException){
            Log.e("QueryError", "Error getting download chapters: ${e.message}")
            null
        }
    }

    /**
     * Sets one chapter's queue_order to an explicit value. Other rows are not renumbered, so ties
     * are possible, and SQL then leaves the order of tied rows unspecified.
     */
    fun updateQueueOrder(chapterNumber: String, workTitle: String, newOrder: Int) {
        val db = writableDatabase
        db.use { database ->
            val values = ContentValues().apply {
                put("queue_order", newOrder)
            }
            val whereClause = "chapterNumber = ? AND workChapter = ?"
            val whereArgs = arrayOf(chapterNumber, workTitle)
            try {
                database.update(
                    "downloaded_chapters",
                    values,
                    whereClause,
                    whereArgs
                )
            } catch (e: Exception) {
                Log.e("UpdateQueueOrder", "Error: ${e.message}")
            }
        }
    }

    /**
     * Puts a chapter ahead of all others by giving it one less than the current minimum: with
     * orders 3, 4 and 7 it gets 2, and repeated moves continue to 1, 0 and -1. The read and the
     * update share one transaction. An exception skips setTransactionSuccessful, so endTransaction
     * rolls the work back.
     */
    fun moveChapterToTop(chapterNumber: String, workTitle: String) {
        val db = writableDatabase
        db.use { database ->
            database.beginTransaction()
            try {
                // Get the current MIN(queue_order)
                val minOrder = database.rawQuery(
                    "SELECT MIN(queue_order) FROM downloaded_chapters",
                    null
                ).use { cursor ->
                    if (cursor.moveToFirst()) cursor.getInt(0) else 1
                }

                // Update the selected chapter's order to MIN - 1
                val values = ContentValues().apply {
                    put("queue_order", minOrder - 1)
                }

                database.update(
                    "downloaded_chapters",
                    values,
                    "chapterNumber = ? AND workChapter = ?",
                    arrayOf(chapterNumber, workTitle)
                )
                database.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.e("MoveToTop", "Error: ${e.message}")
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * Lists one work's chapters newest first. The FLOAT cast sorts numerically, giving "10", "9",
     * "2.5" instead of the text order "9", "2.5", "10". The caller must close the cursor.
     */
    fun getDownloadedWorkChapters(workChapter: String): Cursor? {
        val db = this.readableDatabase
        val c: Cursor? = db.rawQuery("SELECT * FROM downloaded_chapters WHERE workChapter = ? ORDER BY CAST(chapterNumber AS FLOAT) DESC", arrayOf(workChapter))
       c?.let{
           Log.d("cursor","Count: ${it.count}")
       }

        return c
    }


    /**
     * Same rows as getDownloadedWorkChapters in ascending order, so each chapter is followed by
     * the next one in reading order.
     */
    fun getWorkChapterForNavigating(workChapter: String): Cursor? {
        val db = this.readableDatabase
        val c: Cursor? = db.rawQuery("SELECT * FROM downloaded_chapters WHERE workChapter = ? ORDER BY CAST(chapterNumber AS FLOAT) ASC", arrayOf(workChapter))
        c?.let{Log.d("cursor","Count: ${it.count}")}
        return c
    }



    /**
     * Removes the chapter row matched by work and number; a miss deletes zero rows and is only
     * logged.
     */
    fun deleteChapterDownloaded(workChapter:String, chapterNumber:String) {
        val db = this.writableDatabase // Create or open your database
        db.use{
            try {
                // Call the delete method and get the number of rows affected
                val rowsAffected = it.delete("downloaded_chapters", "workChapter = ? AND chapterNumber = ?", arrayOf(workChapter, chapterNumber))
                Log.d("DeleteOperation", "Rows deleted: $rowsAffected")
            } catch (e: Exception) {
                Log.e("DeleteError", "Error deleting row", e) // Log the exception
            }
        }

    }





    /**
     * Deletes saved_works rows whose title equals workName exactly; chapter rows in
     * downloaded_chapters that carry the same title are left in place.
     */
    fun deleteWork(workName: String) {
        val db = this.writableDatabase // Create or open your database
        db.use{
            try {
                // Call the delete method and get the number of rows affected
                val rowsAffected = it.delete(TABLE_NAME, "workname = ?", arrayOf(workName))
                Log.d("DeleteOperation", "Rows deleted: $rowsAffected")
            } catch (e: Exception) {
                Log.e("DeleteError", "Error deleting row", e) // Log the exception
            }
        }

    }





    /**
     * Marks a chapter as read by writing the text "true" into isWatched, the column getChsByTitle
     * returns alongside chapterNumber.
     */
    fun saveReading(chapterNumber: String, workNameChapter: String) {

        // Update the specific row
        val db = this.writableDatabase
        db.use { database ->
            val values = ContentValues().apply {
                put("isWatched", "true")
            }

            val whereClause = "chapterNumber = ? AND workChapter = ?"
            val whereArgs = arrayOf(chapterNumber, workNameChapter)

            try {
                val rowsUpdated = database.update(
                    "downloaded_chapters",
                    values,
                    whereClause,
                    whereArgs
                )
                // When no chapter matches, a long Toast is shown through the stored context
                // instead of a log entry.
                if (rowsUpdated == 0) {
                    // Show a toast if no rows were updated
                    Toast.makeText(context, "Failed", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.e("SaveReadingError", "Error: ${e.message}")
            }
        }
    }


    //----------------------------------------------------
//    get all works
fun readAllData(): Cursor {
    // Returns every column of every saved work in no set order; the caller must close the cursor.
    val db = this.readableDatabase
    return db.rawQuery("SELECT * FROM $TABLE_NAME", null)
}

    //read work details
    fun getWorkByTitle(title: String): Cursor {
        // Exact, case-sensitive match on the title column. The cursor holds only the six detail
        // columns, in projection order, so image is at index 0.
        val db = this.readableDatabase

        val projection = arrayOf(
            COLUMN_NAME_IMAGE_URI,    // Projeção inclui a coluna 'image'
            COLUMN_RATING,
            COLUMN_STORY,
            COLUMN_WORK_YEAR,
            COLUMN_WORK_TYPE,
            COLUMN_WORK_GENRES

        )
        val selection = "${COLUMN_NAME_TITLE} = ?"  // Filtro para o título
        val selectionArgs = arrayOf(title)

        return db.query(
            TABLE_NAME,       // Tabela em que procuramos
            projection,       // A projeção que escolhemos (incluindo 'image')
            selection,        // Onde clause
            selectionArgs,    // Argumentos para a where clause
            null,             // Não agrupar os resultados
            null,             // Não aplicar filtros
            null              // Não definir a ordem
        )
    }

    /**
     * Returns chapterNumber and isWatched for each downloaded chapter of a work, in no set order.
     */
    fun getChsByTitle(title: String?): Cursor {
        // A null title throws IllegalArgumentException before the database is opened.
        requireNotNull(title) { "Title cannot be null" }  // Check for null title early

        val db = this.readableDatabase

        val projection = arrayOf(
            "chapterNumber",
            "isWatched"
        )

        val selection = "workChapter = ?"
        val selectionArgs = arrayOf(title)

        return db.query(
            "downloaded_chapters",  // Table name
            projection,             // Columns to return
            selection,              // WHERE clause
            selectionArgs,          // WHERE clause arguments
            null,                   // No grouping
            null,                   // No filtering
            null                    // No sorting
        )
    }

}
