/*
 * Shows the chapter download queue from DbHelper rows, held in six parallel string lists that
 * share one index per chapter. loadData rebuilds the lists from the database. moveItemToTop,
 * removeItem, pauseCurrentDownload and resumeDownload change the database first, then the lists,
 * then notify RecyclerView and call listener.onQueueUpdated. Position 0 is the head of the queue:
 * pause acts on it, and only it can show as downloading. Row buttons pass their bound position to
 * QueueItemListener instead of changing data themselves; delete first asks for confirmation.
 */
package com.cyvilix.mangawave.ui.downloads.queue

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.ui.downloads.DownloadService
import com.cyvilix.mangawave.ui.sqldb.DbHelper
import java.io.File

class ChapterQueueAdapter(
    private val context: Context,
    private val listener: QueueItemListener
) : RecyclerView.Adapter<ChapterQueueAdapter.DownViewHolder>() {

    private val dbHelper = DbHelper(context)
    /**
     * Every add, remove and reorder touches all six lists at the same index, so they stay the same
     * length and aligned; getItemCount and bind rely on this.
     */
    private val chaptersNumbers = ArrayList<String>()
    private val workChapter = ArrayList<String>()
    private val imagesDb = ArrayList<String>()
    private val progress = ArrayList<String>()
    private val progressMax = ArrayList<String>()
    private val downloadStatus = ArrayList<String>() // تتبع حالة كل عنصر

    /**
     * The adapter calls onQueueUpdated after each change to the lists; the other callbacks come
     * from row buttons with the position captured at bind time.
     */
    interface QueueItemListener {
        fun onItemPause(position: Int, chapterNumber: String, workName: String)
        fun onItemResume(position: Int, chapterNumber: String, workName: String)
        fun onItemMoveToTop(position: Int)
        fun onItemDelete(position: Int, chapterNumber: String, workName: String)
        fun onQueueUpdated()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_download, parent, false)
        return DownViewHolder(view)
    }

    override fun onBindViewHolder(holder: DownViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = chaptersNumbers.size

    /**
     * Replaces the lists with cursor columns 2, 3, 5, 6, 7 and 8, kept as raw strings. When the
     * cursor is null, the lists stay as they were and nothing is notified.
     */
    fun loadData() {
        val cursor = dbHelper.getDownloadChapters()
        if (cursor != null) {
            chaptersNumbers.clear()
            workChapter.clear()
            imagesDb.clear()
            progress.clear()
            progressMax.clear()
            downloadStatus.clear()

            while (cursor.moveToNext()) {
                chaptersNumbers.add(cursor.getString(2))
                workChapter.add(cursor.getString(3))
                imagesDb.add(cursor.getString(5))
                progress.add(cursor.getString(6))
                progressMax.add(cursor.getString(7))
                downloadStatus.add(cursor.getString(8))
            }
            cursor.close()
            notifyDataSetChanged()
            listener.onQueueUpdated()
        }
    }

    /**
     * Position 0 and out-of-range positions are ignored. The database is reordered before the
     * in-memory lists.
     */
    fun moveItemToTop(fromPosition: Int) {
        if (fromPosition > 0 && fromPosition < chaptersNumbers.size) {
            val chapterNumber = chaptersNumbers[fromPosition]
            val workName = workChapter[fromPosition]
            dbHelper.moveChapterToTop(chapterNumber, workName)

            // Each removed value is reinserted at index 0, so the rows that were at 0 to
            // fromPosition-1 shift down by one.
            val chapter = chaptersNumbers.removeAt(fromPosition)
            val work = workChapter.removeAt(fromPosition)
            val images = imagesDb.removeAt(fromPosition)
            val prog = progress.removeAt(fromPosition)
            val progMax = progressMax.removeAt(fromPosition)
            val status = downloadStatus.removeAt(fromPosition)

            chaptersNumbers.add(0, chapter)
            workChapter.add(0, work)
            imagesDb.add(0, images)
            progress.add(0, prog)
            progressMax.add(0, progMax)
            downloadStatus.add(0, status)

            notifyItemMoved(fromPosition, 0)
            // Rebinding is needed because click listeners capture positions; for fromPosition 3
            // this rebinds rows 0 to 3 (count 4).
            notifyItemRangeChanged(0, fromPosition + 1)
            listener.onQueueUpdated()
        }
    }

    /**
     * Nothing changes until the user confirms; the chapter and work name are read now, before the
     * dialog opens.
     */
    fun removeItem(position: Int) {
        if (position >= 0 && position < chaptersNumbers.size) {
            val chapterNumber = chaptersNumbers[position]
            val workName = workChapter[position]

            AlertDialog.Builder(context)
                .setTitle("حذف التحميل")
                .setMessage("هل تريد حذف هذا الفصل من قائمة التحميل؟\nسيتم حذف الملفات المحملة أيضاً.")
                .setPositiveButton("حذف") { _, _ ->
                    deleteChapterFiles(workName, chapterNumber)
                    dbHelper.deleteChapterDownloaded(workName, chapterNumber)

                    chaptersNumbers.removeAt(position)
                    workChapter.removeAt(position)
                    imagesDb.removeAt(position)
                    progress.removeAt(position)
                    progressMax.removeAt(position)
                    downloadStatus.removeAt(position)

                    notifyItemRemoved(position)
                    // Rebinds the rows from the removed index onward so their captured positions
                    // match the shifted lists.
                    notifyItemRangeChanged(position, chaptersNumbers.size)
                    listener.onQueueUpdated()
                }
                .setNegativeButton("إلغاء", null)
                .show()
        }
    }

    /**
     * The path is downloadPath plus the work name with ":" replaced by "xzd-", then "/" and the
     * chapter; work "A:B" with chapter "12" gives "Axzd-B/12". A missing folder is a no-op.
     */
    private fun deleteChapterFiles(workName: String, chapterNumber: String) {
        try {
            val sanitizedWorkName = workName.replace(":", "xzd-")
            val baseFolder = "${WaveInfos.getInstance().downloadPath}$sanitizedWorkName/$chapterNumber"
            val folder = File(baseFolder)
            if (folder.exists() && folder.isDirectory) {
                folder.deleteRecursively()
                Log.d("DeleteFiles", "Deleted folder: $baseFolder")
            }
        } catch (e: Exception) {
            Log.e("DeleteFiles", "Error deleting files: ${e.message}")
        }
    }

    /**
     * Always acts on the head of the queue; a non-numeric progress value is saved as 0. loadData
     * then shows the database state after the service stops.
     */
    fun pauseCurrentDownload() {
        if (chaptersNumbers.isNotEmpty()) {
            val chapterNumber = chaptersNumbers[0]
            val workName = workChapter[0]
            val currentProgress = progress[0].toIntOrNull() ?: 0

            dbHelper.updateChapterProgress(chapterNumber, workName, "paused", currentProgress, "")

            context.stopService(Intent(context, DownloadService::class.java))
            loadData()
        }
    }

    fun resumeDownload(position: Int) {
        if (position >= 0 && position < chaptersNumbers.size) {
            val chapterNumber = chaptersNumbers[position]
            val workName = workChapter[position]
            // Read before the move, since moving shifts the lists
            val currentProgress = progress[position].toIntOrNull() ?: 0

            // moveItemToTop ignores position 0, and the head is already in place.
            if (position > 0) {
                moveItemToTop(position)
            }

            // Marking the chapter "progress" while it sits at the head makes bind show it as
            // downloading.
            dbHelper.updateChapterProgress(chapterNumber, workName, "progress", currentProgress, "")

            context.startService(Intent(context, DownloadService::class.java))
            // The reload replaces the local reorder with the database order that moveChapterToTop
            // already updated.
            loadData()
        }
    }

    /**
     * Inner class so that bind and the dialogs read the adapter's lists and context directly.
     */
    inner class DownViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val queueWorkName: TextView = itemView.findViewById(R.id.queueWorkName)
        private val queueChapterNumber: TextView = itemView.findViewById(R.id.queueChapterNumber)
        private val queueTexProgress: TextView = itemView.findViewById(R.id.queueTexProgress)
        private val queueChapterProgress: ProgressBar = itemView.findViewById(R.id.queueChapterProgress)
        private val pauseResumeButton: ImageView = itemView.findViewById(R.id.pauseResumeButton)
        private val moveToTopButton: ImageView = itemView.findViewById(R.id.moveToTopButton)
        private val deleteButton: ImageView = itemView.findViewById(R.id.deleteButton)

        private val controlsLayout: LinearLayout = itemView.findViewById(R.id.controlsLayout)

        fun bind(position: Int) {
            queueWorkName.text = workChapter[position]
            queueChapterNumber.text = "الفصل ${chaptersNumbers[position]}"

            // Unparseable progress becomes 0 and max becomes 100; "7" and "20" show "7/20" with
            // the bar at 7 of 20.
            val currentProgress = progress[position].toIntOrNull() ?: 0
            val maxProgress = progressMax[position].toIntOrNull() ?: 100

            queueTexProgress.text = "$currentProgress/$maxProgress"
            queueChapterProgress.max = maxProgress
            queueChapterProgress.progress = currentProgress

            // Status values handled below are "progress", "paused" and "pending"; a missing entry
            // counts as "pending".
            val status = downloadStatus.getOrNull(position) ?: "pending"
            val isFirstItem = (position == 0)
            // A "progress" status away from position 0 counts as neither downloading nor paused,
            // so that row falls into the disabled branch.
            val isCurrentlyDownloading = isFirstItem && status == "progress"
            val isPaused = status == "paused"

            // عرض منطقة التحكم
            controlsLayout.visibility = View.VISIBLE

            // زر الإيقاف/التشغيل
            if (isCurrentlyDownloading) {
                pauseResumeButton.setImageResource(R.drawable.baseline_pause_24)
                pauseResumeButton.isEnabled = true
                pauseResumeButton.alpha = 1f
                pauseResumeButton.setOnClickListener {
                    listener.onItemPause(position, chaptersNumbers[position], workChapter[position])
                }
            } else if (isPaused || status == "pending") {
                pauseResumeButton.setImageResource(R.drawable.play_ic)
                pauseResumeButton.isEnabled = true
                pauseResumeButton.alpha = 1f
                pauseResumeButton.setOnClickListener {
                    listener.onItemResume(position, chaptersNumbers[position], workChapter[position])
                }
            } else {
                // Any other status, including "progress" below the head, shows a dimmed, disabled
                // play icon.
                pauseResumeButton.setImageResource(R.drawable.play_ic)
                pauseResumeButton.isEnabled = false
                pauseResumeButton.alpha = 0.5f
            }

            // زر نقل للأعلى
            if (position != 0 && !isCurrentlyDownloading) {
                // Hidden for the head and for the active download, since moveItemToTop would
                // ignore position 0.
                moveToTopButton.visibility = View.VISIBLE
                moveToTopButton.setOnClickListener {
                    listener.onItemMoveToTop(position)
                }
            } else {
                moveToTopButton.visibility = View.GONE
            }

            // زر الحذف
            deleteButton.setOnClickListener {
                // Goes through this holder's own confirmation and then listener.onItemDelete, not
                // through removeItem.
                showDeleteConfirmation(position)
            }

            // تحديث شفافية العنصر
            itemView.alpha = when {
                // The active download is fully opaque, paused rows are dimmer than pending ones,
                // and every other row is 0.85.
                isCurrentlyDownloading -> 1f
                isPaused -> 0.7f
                else -> 0.85f
            }

            val backgroundColor = when {
                isCurrentlyDownloading -> context.getColor(android.R.color.transparent)
                // Only paused rows get a tint: the light orange color with alpha 30 of 255, about
                // 12% opacity.
                isPaused -> context.getColor(android.R.color.holo_orange_light).let {
                    Color.argb(30, Color.red(it), Color.green(it), Color.blue(it))
                }
                else -> context.getColor(android.R.color.transparent)
            }
            itemView.setBackgroundColor(backgroundColor)
        }

        /**
         * The message reads the names when the dialog is built; on confirm they are read again
         * from the lists at the same captured position.
         */
        private fun showDeleteConfirmation(position: Int) {
            AlertDialog.Builder(context)
                .setTitle("حذف التحميل")
                .setMessage("هل تريد حذف هذا الفصل من قائمة التحميل؟\n\nالعمل: ${workChapter[position]}\nالفصل: ${chaptersNumbers[position]}\n\nسيتم حذف جميع الملفات المحملة.")
                .setPositiveButton("حذف") { _, _ ->
                    listener.onItemDelete(position, chaptersNumbers[position], workChapter[position])
                }
                .setNegativeButton("إلغاء", null)
                .setCancelable(true)
                .show()
        }
    }
}
