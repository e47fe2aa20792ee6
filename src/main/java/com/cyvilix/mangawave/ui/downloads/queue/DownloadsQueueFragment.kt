/*
 * Shows the chapter download queue in a list and lets the user pause, resume, reorder,
 * swipe-delete and start or stop DownloadService from a floating button. The adapter owns the
 * queue data and calls back into this fragment through QueueItemListener. The fragment keeps a
 * cached isServiceRunning flag, read from ActivityManager and then flipped locally by button
 * presses and queue changes. That flag gates the one-second refresh loop, the swipe lock on the
 * top row and whether the service is restarted. chapterQueueAdapter is lateinit, so
 * setupRecyclerView must run before any other method that touches it.
 */
package com.cyvilix.mangawave.ui.downloads.queue

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.ui.downloads.DownloadService
import com.cyvilix.mangawave.ui.sqldb.DbHelper
import java.io.File
import kotlin.jvm.JvmStatic

class DownloadsQueueFragment : Fragment(), ChapterQueueAdapter.QueueItemListener {

    private lateinit var downloadsQueueRecyclerView: RecyclerView
    private lateinit var startOrResumeButton: FloatingActionButton
    private lateinit var chapterQueueAdapter: ChapterQueueAdapter
    private lateinit var downloadOnGoing: TextView
    private lateinit var dbHelper: DbHelper

    /**
     * Cached guess of whether DownloadService is running; it is set right after start or stop
     * calls without waiting for the service to confirm.
     */
    private var isServiceRunning = false
    /**
     * Bound to the main looper, so every queued refresh runs loadData on the UI thread.
     */
    private val updateHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the single polling loop so that onPause, onDestroyView and a later startPeriodicUpdate
     * can remove it.
     */
    private var updateRunnable: Runnable? = null

    companion object {
        @JvmStatic
        fun newInstance() = DownloadsQueueFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, before any view exists; only onItemDelete uses it.
        dbHelper = DbHelper(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_downloads_queue, container , false)
        downloadsQueueRecyclerView = view.findViewById(R.id.downloadsQueueRecyclerView)
        startOrResumeButton = view.findViewById(R.id.startOrResumeButton)
        downloadOnGoing = view.findViewById(R.id.downloadOnGoing)

        // setupRecyclerView must come first because it creates chapterQueueAdapter.
        // checkServiceStatus must come before startPeriodicUpdate, because the loop ends at once
        // if the flag is false.
        setupRecyclerView()
        setupSwipeToDelete()
        checkServiceStatus()
        startPeriodicUpdate()
        chapterQueueAdapter.loadData()
        return view
    }

    private fun setupRecyclerView() {
        chapterQueueAdapter = ChapterQueueAdapter(requireContext(), this)

        downloadsQueueRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = chapterQueueAdapter
            setHasFixedSize(false)
        }
        chapterQueueAdapter.loadData()
    }

    private fun setupSwipeToDelete() {
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The adapter position at swipe time, which can differ from the bind-time position
                // if the list changed in between.
                val position = viewHolder.adapterPosition
                chapterQueueAdapter.removeItem(position)
            }

            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val position = viewHolder.adapterPosition
                // While the service runs, row 0 is the item the adapter treats as the current
                // download (see onItemPause). Returning 0 here makes that row unswipeable; every
                // other row can be swiped left or right.
                return if (position == 0 && isServiceRunning) {
                    0
                } else {
                    super.getSwipeDirs(recyclerView, viewHolder)
                }
            }
        })
        itemTouchHelper.attachToRecyclerView(downloadsQueueRecyclerView)
    }

    private fun startPeriodicUpdate() {
        // Drop any loop already posted so only one keeps running
        updateRunnable?.let { updateHandler.removeCallbacks(it) }
        updateRunnable = object : Runnable {
            // Reloads and re-posts itself every 1000 ms only while the fragment is added and the
            // flag is true. For example, after the stop button clears the flag, the next tick
            // neither reloads nor re-posts, so the loop ends by itself.
            override fun run() {
                if (isAdded && isServiceRunning) {
                    chapterQueueAdapter.loadData()
                    updateHandler.postDelayed(this, 1000)
                }
            }
        }
        // Posted with no delay, so the first refresh happens on the next main-loop pass rather
        // than one second later.
        updateHandler.post(updateRunnable!!)
    }

    private fun checkServiceStatus() {
        isServiceRunning = isServiceRunning(requireContext(), DownloadService::class.java)
        updateServiceButton()

    }

    private fun updateServiceButton() {
        // One intent is built here and captured by whichever click listener is installed below;
        // each call replaces the previous listener.
        val intent = Intent(requireContext(), DownloadService::class.java)
        if (!isServiceRunning) {
            startOrResumeButton.setImageResource(R.drawable.media_playback_start_svgrepo_com)
            startOrResumeButton.setOnClickListener {
                // With an empty queue, the service is not started; only a short toast is shown.
                if (chapterQueueAdapter.itemCount == 0) {
                    Toast.makeText(requireContext(), "لا توجد أي تحميلات جارية", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                requireContext().startForegroundService(intent)
                isServiceRunning = true
                // Calling this again swaps the icon and listener to the stop state, and
                // startPeriodicUpdate then begins polling with the flag already true.
                updateServiceButton()
                startPeriodicUpdate()
            }
        } else {
            startOrResumeButton.setImageResource(R.drawable.media_pause_svgrepo_com)
            startOrResumeButton.setOnClickListener {
                requireContext().stopService(intent)
                isServiceRunning = false
                updateServiceButton()
            }
        }
    }

    private fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE asks for the whole list. A match is decided by the fully qualified
        // class name alone.
        return manager.getRunningServices(Integer.MAX_VALUE).any {
            serviceClass.name == it.service.className
        }
    }

    override fun onItemPause(position: Int, chapterNumber: String, workName: String) {
        // Only the running top item is paused through the adapter; for any other row, the list is
        // simply reloaded.
        if (position == 0 && isServiceRunning) {
            chapterQueueAdapter.pauseCurrentDownload()
        }
        chapterQueueAdapter.loadData()
    }

    override fun onItemResume(position: Int, chapterNumber: String, workName: String) {
        // A non-top item is moved to position 0 first, so resumeDownload always works on index 0.
        if (position != 0) {
            chapterQueueAdapter.moveItemToTop(position)
        }
        chapterQueueAdapter.resumeDownload(0)
    }

    override fun onItemDelete(position: Int, chapterNumber: String, workName: String) {
        // Deleting the top row stops the service before its files and database row are removed.
        if (position == 0) {
            val intent = Intent().setClass(requireActivity(), DownloadService::class.java)
            context?.stopService(intent)
        }

        deleteChapterFiles(workName, chapterNumber)
        dbHelper.deleteChapterDownloaded(workName , chapterNumber)
        chapterQueueAdapter.loadData()
        // Resume download service only if there are remaining items
        if (position == 0 && isServiceRunning) {
            if (chapterQueueAdapter.itemCount > 0) {
                val intent = Intent().setClass(requireActivity(), DownloadService::class.java)
                context?.startService(intent)
            }
        }

    }

    override fun onItemMoveToTop(position: Int) {
        // The service is stopped around the reorder and started again only if the flag is set; the
        // flag itself is left unchanged.
        val intent = Intent().setClass(requireActivity(), DownloadService::class.java)
        context?.stopService(intent)
        chapterQueueAdapter.moveItemToTop(position)
        if (isServiceRunning) context?.startService(intent)
    }

    /**
     * Called by the adapter after the queue changes. An empty queue shows the empty label and, if
     * the service was marked running, stops it and flips the button back to start.
     */
    override fun onQueueUpdated() {
        if (chapterQueueAdapter.itemCount == 0) {
            downloadOnGoing.visibility = View.VISIBLE
            if (isServiceRunning) {
                val intent = Intent(requireContext(), DownloadService::class.java)
                requireContext().stopService(intent)
                isServiceRunning = false
                updateServiceButton()
            }
        } else {
            downloadOnGoing.visibility = View.GONE
        }
    }


    private fun deleteChapterFiles(workName: String, chapterNumber: String) {
        try {
            // Every ':' in the work name becomes "xzd-". downloadPath is joined directly, so with
            // downloadPath "/d/", work "A:B" and chapter "12", the folder is "/d/Axzd-B/12".
            val workDir = workName.replace(":", "xzd-")
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
            val chapterDir = "${WaveInfos.getInstance().downloadPath}$workDir/$chapterNumber"

            File(chapterDir).also { dir ->
                if (dir.exists() && dir.isDirectory) {
                    if (dir.deleteRecursively()) {
                        Log.d("DeleteFiles", "Successfully deleted: $chapterDir")
                    } else {
                        Log.e("DeleteFiles", "Failed to delete: $chapterDir")
                    }
                }
            }

        } catch (e: Exception) {
            Log.e("DeleteFiles", "Error deleting files: ${e.message}")
            e.printStackTrace()
        }
    }


    /**
     * Reloads the adapter on any intent it receives, without checking the action.
     */
    private val downloadUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            chapterQueueAdapter.loadData()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the pending loop so it cannot run against a destroyed view.
        updateRunnable?.let { updateHandler.removeCallbacks(it) }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the real service state, because the service may have stopped while the fragment
        // was paused; polling restarts only if it is running.
        checkServiceStatus()
        chapterQueueAdapter.loadData()
        if (isServiceRunning) {
            startPeriodicUpdate()
        }
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the fragment is not in front; onResume decides whether to start it
        // again.
        updateRunnable?.let { updateHandler.removeCallbacks(it) }
    }
   }
